/*
 * Class with no fields or methods, so its instances carry no data.
 */
package com.briviren.merchantsmobile.bean.payorder;

public class UnitInfoBean {
}
