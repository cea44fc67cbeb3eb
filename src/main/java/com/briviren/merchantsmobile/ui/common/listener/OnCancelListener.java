/*
 * Single no-argument callback, onCancel, for reporting a cancellation.
 */
package com.briviren.merchantsmobile.ui.common.listener;

public interface OnCancelListener {

    void onCancel();
}
