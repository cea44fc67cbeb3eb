/*
 * Declares a type with no fields or methods, so instances carry no data.
 */
package com.briviren.merchantsmobile.bean.saleorder;

public class VehicleDeepInfoBean {
}
