package com.briviren.merchantsmobile.bean.kpinew;

public class KpiWrapBean {
}
