/*
 * Serializable grouping of red-packet orders by goods: a goods id, name and count, with the orders
 * for that goods held in orderList.
 */
package com.briviren.merchantsmobile.bean.redpacket;

import java.io.Serializable;
import java.util.List;

public class RedPacketGoodsBean implements Serializable {
    public String goodsId;
    public String goodsName;
    public int count;
    public List<OrderListBean> orderList;

    /**
     * This class also implements Serializable because serializing the outer bean fails with
     * NotSerializableException if orderList holds elements that are not serializable.
     */
    public static class OrderListBean implements Serializable{
        public String orderNo;
        public String createTime;
        public String supplierId;
        public String personId;
        public String phone;
        public int count;
        public String goodsId;
        public String goodsName;
        public String goodsCode;
        public String goodsModel;
        public String goodsPrice;
        public List<String> imgUrlList;
        public String orderEntryId;
        public double amount;
        public int checkStatus;
    }
}
