/*
 * Callbacks for finishing or cancelling a QC step, each with a position and a remark.
 */
package com.briviren.merchantsmobile.ui.common.listener;

public interface OnQCFinishListener {

    void onQCFinish(int position, String remark);

    void onCancelQCFinish(int position, String remark);

}
