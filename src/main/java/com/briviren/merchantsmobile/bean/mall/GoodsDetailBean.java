package com.briviren.merchantsmobile.bean.mall;

import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderAppraiseBean;

import java.util.List;

/**
 * Full product page data; the prices are doubles while rebateAmount is a string.
 */
public class GoodsDetailBean {
    public String goodsId;//商品主键
    public String goodsName;//商品名称
    public String brandName;//品牌名称
    public String groupName;//品牌分类
    public String goodsDes;//商品描述
    public String goodsModel;//商品型号
    public String supplierId;//供应商Id
    public String supplierName;
    public String supplierLogoUrl;//商品所属供应商logo
    public String supplierPhone;
    public String shareUrl;//分享链接
    public String number;//商品编号
    public double salePrice;//售价
    public double fullPrice;//原价
    public int minOrderCount;//最小订货量
    public int soldCount;//月销量
    public int inventoryCount;//库存
    public String shopPhone;//商家电话
    public int status; // 0:查看商品详情;1:加入购物车;2:商品已抢光
    public boolean collection;//是否已收藏
    public List<PromoBean> promoList;
    public String goodAppraisePercentage;// 好评率
    public List<String> smallImgUrlList;//（小）图片
    public List<String> bigImgUrlList;//（大）图片
    public String rebateAmount;
    /**
     * Reuses the appraisal type from the wechatmall package.
     */
    public WesupOrderAppraiseBean appraise;
}
