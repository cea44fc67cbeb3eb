/*
 * Callback with one method, onTokenSuccess, for reporting a successful token step.
 */
package com.briviren.merchantsmobile.ui.common.listener;

public interface TokenCallBack {
    void onTokenSuccess();
}
