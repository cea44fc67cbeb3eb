package com.briviren.merchantsmobile.ui.myself;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * Empty View/Presenter contract for the settings screen. It only ties the pair to the base MVP
 * types.
 */
interface SettingsContract {

    interface View extends IView {

    }

    interface Presenter extends IPresenter {

    }

}
