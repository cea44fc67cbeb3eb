/*
 * Holds one goods entry as shown in lists. Its public fields are mapped from JSON by Gson.
 */
package com.briviren.merchantsmobile.bean.mall;

import com.google.gson.annotations.SerializedName;

public class GoodsBean {
    public int status; // 0: 查看详情 1：加入购物车 2：已抢光
    public String imgUrl;
    public String goodsId;
    public String goodsName;
    public String goodsModel;
    public int count;
    public boolean gift;
    public int scanNum; // 入库二维码
    public String fid;
    public int minOrderCount;
    public int promoType;
    public double rebateAmount;
    public int seq; // 序号
    public String shareUrl;
    public double price; // 单价
    @SerializedName("return")
    public boolean returnX; // 是否允许无理由退货
}
