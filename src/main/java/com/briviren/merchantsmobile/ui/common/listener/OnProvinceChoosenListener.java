/*
 * Callback that hands the chosen province to its implementer as a String.
 */
package com.briviren.merchantsmobile.ui.common.listener;

public interface OnProvinceChoosenListener {

    void onProvinceChoose(String province);
}
