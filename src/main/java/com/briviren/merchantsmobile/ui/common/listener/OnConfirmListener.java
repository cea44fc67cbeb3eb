/*
 * Callback that receives an int type code whenever a confirmation is reported.
 */
package com.briviren.merchantsmobile.ui.common.listener;

public interface OnConfirmListener {

    void onConfirm(int type);
}
