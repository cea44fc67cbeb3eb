/*
 * Pairs the remark screen's view, which supplies the text and shows success, with a presenter that
 * saves it.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface ModifyRemarkContract {

	interface View extends IView {

		void showModifySucc();

		String getRemark();

	}

	interface Presenter extends IPresenter {

		void save();
	}
}
