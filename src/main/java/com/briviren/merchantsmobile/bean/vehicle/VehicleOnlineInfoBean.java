/*
 * Holds four vehicle lists as public fields, each null until assigned.
 */
package com.briviren.merchantsmobile.bean.vehicle;

import java.util.List;

public class VehicleOnlineInfoBean {
    public List<VehicleInfoBean> bxlplist;//保险理赔车
    public List<VehicleInfoBean> bylist;//保养车
    public List<VehicleInfoBean> mrlist;//默认车
    public List<VehicleInfoBean> jxlist;//机修车
}
