/*
 * Holds one goods line with its count, unit price, sequence, gift flag, supplier and return
 * reason. It is Serializable.
 */
package com.briviren.merchantsmobile.bean.mall;

import java.io.Serializable;

public class GoodsInfoBean implements Serializable {
    public String fid;
    public String goodsId;
    public String goodsName;
    public int count;
    public double price; // 单价
    public int seq; // 序号
    public boolean gift; // 是否是赠品
    public String supplierId;
    public String returnReason;
    @Override
    public String toString() {
        // toString prints every field except gift, starting with seq. For example, with seq 2 the
        // text begins GoodsInfoBean{seq=2, fid=' and later shows count=3 for a count of 3.
        return "GoodsInfoBean{" +
                "seq=" + seq +
                ", fid='" + fid + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", count=" + count +
                ", price=" + price +
                ", supplierId='" + supplierId + '\'' +
                ", returnReason='" + returnReason + '\'' +
                '}';
    }
}
