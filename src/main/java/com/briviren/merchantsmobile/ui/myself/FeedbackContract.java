/*
 * Defines the feedback screen's contract: the presenter takes a label, a description and three
 * image slots, and the view exposes upload progress and the form values.
 */
package com.briviren.merchantsmobile.ui.myself;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface FeedbackContract {

    interface Presenter extends IPresenter {

        void commit(String label, String desc, String img1, String img2, String img3);
    }

    interface View extends IView {

        void showUploadProgress(int progress);

        void hideUploadProgress();

        String getLabel();

        String getDesc();
    }
}
