package com.briviren.merchantsmobile.bean.inventory;

public class SupplierItemBean {
}
