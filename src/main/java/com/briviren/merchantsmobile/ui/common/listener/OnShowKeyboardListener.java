/*
 * Single no-argument callback, onShowKeyboard, for asking that a keyboard be shown.
 */
package com.briviren.merchantsmobile.ui.common.listener;

public interface OnShowKeyboardListener {

    void onShowKeyboard();
}
