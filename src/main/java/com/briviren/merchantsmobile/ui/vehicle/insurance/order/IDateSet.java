/*
 * Lets the order screen push a chosen start and end date to each of its page fragments.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.order;

interface IDateSet {

    void onDateSet(String startDate, String endDate);
}
