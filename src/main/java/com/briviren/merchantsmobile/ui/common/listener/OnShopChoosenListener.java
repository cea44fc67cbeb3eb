/*
 * Callback that passes the id of the chosen shop as an int.
 */
package com.briviren.merchantsmobile.ui.common.listener;

public interface OnShopChoosenListener {

    void onShopChoose(int shopId);
}
