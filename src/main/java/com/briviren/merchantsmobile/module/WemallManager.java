package com.briviren.merchantsmobile.module;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.bean.mall.GoodsWrapBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupBaseDataBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderAppraiseWrapBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderDetailBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderWrapBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupRebateBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupRebateItemBean;

import java.util.List;

import rx.Observable;

/**
 * 微信商城数据处理类。
 */
public interface WemallManager {

    /*************************基础操作模块************************/

    /**
     * 获取微信商城基础信息。
     */
    Observable<WesupBaseDataBean> getWemallBaseData();

    /**
     * 搜索商品列表。
     *
     * @param keyword   搜索关键词。
     * @param pageIndex 页码。
     */
    Observable<GoodsWrapBean> searchGoodsList(String keyword, int pageIndex);

    /**
     * 获取Banner列表。
     */
    Observable<List<GoodsBean>> getBannerList();

    /**
     * 获取推荐商品列表。
     */
    Observable<List<GoodsBean>> getRecommendList();

    /*************************结算管理模块************************/

    /**
     * 获取服务订单列表。
     *
     * @param ordType   订单类型。
     * @param page      页码。
     */
    Observable<WesupOrderWrapBean> getOrderList(String ordType, String page);

    /**
     * 获取返佣列表。
     */
    Observable<List<WesupRebateItemBean>> getWithdrawList();

    /**
     * 获取提现信息。
     */
    Observable<WesupRebateBean> getRebateInfo();

    /**
     * 绑定银行卡。
     */
    Observable<Void> bindBank(String cardNo, String bankCode, String username, String phone);

    /**
     * 提现确认。
     *
     * @param rebateId         返佣ID。
     * @param smsCode          验证码。
     */
    Observable<Void> confirmWithdraw(String rebateId, String smsCode);

    /************************订单处理模块************************/

    /**
     * 获取订单详情。
     *
     * @param orderId 订单ID。
     */
    Observable<WesupOrderDetailBean> getOrderDetail(String orderId);

    /**
     * 确认收货。
     */
    Observable<Void> confirmReceiptGoods(String orderId);


    /**
     * 订单中商品的上架功能
     */
    Observable<Void> getGoodsShelvesOn(String wareNum);

    /**
     * 订单中商品的下架功能
     */
    Observable<Void> getGoodsShelvesOff(String wareNum);

    /************************商品处理模块************************/

    /**
     * 获取商品详情。
     */
    Observable<GoodsDetailBean> getGoodsDetail(String goodsId);

    /**
     * 获取商品评价列表。
     *
     * @param goodsId   商品ID。
     * @param pageIndex 页码。
     * @param pageSize  条数。
     */
    Observable<WesupOrderAppraiseWrapBean> getAppraiseList(String goodsId, String pageIndex, String pageSize);
}
