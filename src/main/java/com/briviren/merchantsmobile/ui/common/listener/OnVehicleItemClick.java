/*
 * Click callback that carries a customer car id and a customer id.
 */
package com.briviren.merchantsmobile.ui.common.listener;

public interface OnVehicleItemClick {

    void oncick(int customerCarId, int customerId);
}
