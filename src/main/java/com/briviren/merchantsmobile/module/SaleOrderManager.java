package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.construction.ConstructionPackageBean;
import com.briviren.merchantsmobile.bean.jx.JXChooseBean;
import com.briviren.merchantsmobile.bean.marketing.MarketingClaimBean;
import com.briviren.merchantsmobile.bean.marketing.MarketingStatisticsPackageBean;
import com.briviren.merchantsmobile.bean.payorder.CompanyBean;
import com.briviren.merchantsmobile.bean.payorder.CooperBean;
import com.briviren.merchantsmobile.bean.payorder.CouponBean;
import com.briviren.merchantsmobile.bean.payorder.DepositUploadBean;
import com.briviren.merchantsmobile.bean.payorder.OrderAmountBean;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypeBean;
import com.briviren.merchantsmobile.bean.payorder.PayOrderUploadBean;
import com.briviren.merchantsmobile.bean.payorder.RelationGoodsBean;
import com.briviren.merchantsmobile.bean.payorder.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.saleorder.OrderDetailBean;
import com.briviren.merchantsmobile.bean.saleorder.OrderProjectBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectChooseUpload;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.ServiceFeedback;
import com.briviren.merchantsmobile.bean.saleorder.TimesCardCouponListBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCouponBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;

import java.util.List;

import rx.Observable;

/**
 * 销售订单Web服务
 */
public interface SaleOrderManager {

    /**
     * 获取车辆详细信息
     *
     * @param id 销售订单标识
     * @return 车辆详细信息
     */
    Observable<OrderDetailBean> getOrderDetail(@NonNull String id);

    /**
     * 所有项目
     *
     * @return 所有项目
     */
    Observable<List<OrderProjectBean>> getAllOrderProject(String name);

    /**
     * 所有项目
     *
     * @return 所有项目
     */
    Observable<List<ProjectItemBean>> searchOrderProject(String name);

    /**
     * 门店所有项目
     *
     * @param id 门店标识
     * @return 门店所有项目
     */
    Observable<List<OrderProjectBean>> getAllProjects(String id);

    /**
     * 获取所有项目(新的)
     *
     * @return 获取所有项目
     */
    Observable<List<OrderProjectBean>> getAllProjectsNew();

    /**
     * 根据条件查询会员下可用库存列表
     *
     * @param memberId 会员标识
     * @return 根据条件查询会员下可用库存列表
     */
    Observable<List<CouponBean>> getCouponList(@NonNull String memberId);

    /**
     * 根据条件查询会员下一次卡项目项次下的可用库存数量
     *
     * @param memberId 会员标识
     * @param couponId 可用库存标识 为商品标识 goodsId 项次卡此字段传空
     * @return 根据条件查询会员下一次卡项目项次下的可用库存数量
     */
    Observable<TimesCardCouponListBean> getTimescardCouponList(String couponId, String memberId);

    /**
     * 向销售订单增加项目
     *
     * @param saleOrderId 销售订单标识
     * @param couponId    可用库存标识
     * @param itemId      销售订单项目标识 销售订单标识在开卡后有多张充值卡（充值卡标识为可用库存标识）时必传
     * @param couponCode  充值卡号
     * @param times       使用次数（多次卡项目需要 该字段无需传入 积分卡/代金券传入使用积分/面额）
     * @return 会话结果
     */
    Observable<OrderAmountBean> addCoupon(@NonNull String saleOrderId, @NonNull String couponId, @NonNull String itemId, @NonNull String couponCode, double times);

    /**
     * 增加余额 （暂未适用）
     *
     * @param saleOrderId 销售订单标识
     * @param memberId    会员标识
     * @param itemId      使用积分
     * @return 订单金额
     */
    Observable<OrderAmountBean> addCredit(@NonNull String saleOrderId, @NonNull String memberId, @NonNull String itemId);

    /**
     * 提交销售订单中已支付项
     *
     * @param saleOrderId     销售订单标识
     * @param payOrderUpload 支付方式
     * @param remark          备注
     * @return 会话结果
     */
    Observable<Void> confirmBuyOrder(@NonNull String saleOrderId, @NonNull List<PayOrderUploadBean> payOrderUpload, @Nullable String remark, boolean filed4);

    /**
     * 获取销售订单支付方式、金额信息
     *
     * @param saleOrderId 销售订单标识
     * @return 获取销售订单支付方式、金额信息
     */
    Observable<OrderPayTypeBean> getPayType(String saleOrderId);

    /**
     * 获取销售订单消费项目
     *
     * @param saleOrderId 销售订单标识
     * @param fieldIds    支付方式
     * @return 获取销售订单消费项目
     */
    Observable<SaleOrderDetailBean> addPayType(String saleOrderId, String fieldIds, String filed1, @Nullable String filed2, @Nullable String filed3);

    /**
     * 获取销售订单消费项目
     *
     * @param saleOrderId 销售订单标识
     * @param fieldIds    销售项标识
     * @param filed2      支付方式
     * @return 获取销售订单消费项目
     */
    Observable<SaleOrderDetailBean> removePayType(String saleOrderId, String fieldIds, String filed2, String... filed3);

    /**
     * 获取销售订单消费项目
     *
     * @param saleOrderId 销售订单标识
     * @param fieldIds    销售项标识
     * @return 获取销售订单消费项目
     */
    Observable<SaleOrderDetailBean> removePayType(String saleOrderId, String fieldIds, String... field3);

    /**
     * 投保会员卡
     *
     * @return 投保会员卡
     */
    Observable<Void> payDeposit(List<DepositUploadBean> fields);

    /**
     * 退保会员卡
     *
     * @return 退保会员卡
     */
    Observable<Void> returnDeposit(List<DepositUploadBean> fields);

    /**
     * 转向预约单
     *
     * @param id id
     * @param alertdate 预约日期
     * @param alerttime 预约时间
     * @param alertRemark 预约备注
     * @param returnType 预约回访标签
     * @return 转向预约单
     */
    Observable<Void> setOrderAlertTime(String id, String alertdate, String alerttime, String alertRemark, String returnType);

    /**
     * 修改回访日期
     *
     * @param id id
     * @param transferTime 修改回访日期
     * @param costContentType 修改回访进度
     * @param costRemark 修改回访结果
     * @return 修改回访日期
     */
    Observable<Void> setOrderVisitTime(String id, String transferTime, String costContentType, String costRemark);

    /**
     * 关闭客单
     *
     * @param id id
     * @return 关闭客单
     */
    Observable<Void> closeSaleOrder(String id);

    /**
     * 标志完工
     *
     * @param id id
     */
    Observable<ServiceFeedback> markOrderComplete(String id);

    /**
     * 取消完工
     *
     * @param id        订单id
     * @return 取消完工 结果
     */
    Observable<Void> cancelOrderComplete(String id);

    /**
     * 全部完工
     *
     * @param id id
     */
    Observable<List<VehicleDetailItem>> completeAllOrderItem(String id);

    /**
     * 标志项目为完工
     *
     * @param id id
     */
    Observable<VehicleDetailItem> markOrderItemComplete(String id, String orderItemId);

    /**
     * 取消项目完工
     *
     * @param id id
     */
    Observable<VehicleDetailItem> cancelComplete(String id, String orderItemId);

    /**
     * 取消销售项完工
     *
     * @param id id
     */
    Observable<Void> cancelSaleComplete(String id, String orderItemId);

    /**
     * 批量标志完工
     *
     * @param id id
     */
    Observable<Void> markSaleComplete(String... id);

    /**
     * 标志项目为完工
     *
     * @param id id
     */
    Observable<Void> markSaleComplete(String id, String orderItemId);

    /**
     * 获取服务描述
     *
     * @return 服务描述
     */
    Observable<ConstructionPackageBean> getServiceDetailsList();

    /**
     * 根据条件查询销售单可用商品库存列表(车品、充值卡除外)
     *
     * @param keyword 查询条件
     * @return 根据条件查询销售单可用商品库存列表(车品、充值卡除外)
     */
    Observable<TimesCouponBean> getQuickOrderGoodsList(String id, String keyword);

    /**
     * 获取关联合作方商品
     *
     * @param id 标识
     * @return 关联商品列表
     */
    Observable<List<RelationGoodsBean>> getRelationCooper(@NonNull String id);

    /**
     * 获取促销单详细信息
     *
     * @return 促销单列表
     */
    Observable<List<MarketingClaimBean>> getSalesClaimList();

    /**
     * 获取促销单详细信息
     *
     * @return 促销单详细信息
     */
    Observable<MarketingStatisticsPackageBean> getSalesClaimDetailsList();

    /**
     * 是否存在小车洗车
     *
     * @return 是否存在
     */
    Observable<Boolean> isExistsWashSmallCar();

    /**
     * 是否存在大车洗车
     *
     * @return 是否存在
     */
    Observable<Boolean> isExistsWashBigCar();

    /**
     * 修改整单价格
     *
     * @param id id
     * @return 车辆详细信息
     */
    Observable<VehicleDetailBean> modifyWholePrice(String id, String price);

    /**
     * 增加或者取消挂单标识，同时更新预计完成时间
     *
     * @param cardNo 充值卡卡号
     * @return 开单
     */
    Observable<Void> addModifyingOrderFlag(String cardNo);

    /**
     * 取消 增加或者取消挂单标识，同时更新预计完成时间
     *
     * @param cardNo 充值卡卡号
     * @return 开单
     */
    Observable<Void> cancelModifyingOrderFlag(String cardNo);

    /**
     * 获取拼车方代码
     *
     * @return 获取拼车方代码
     */
    Observable<List<CompanyBean>> queryCompanyByFilter(@NonNull String name, @Nullable String businessType);

    /**
     * 获取服务提供方代码
     *
     * @return 服务提供方代码
     */
    Observable<List<CooperBean>> queryCooperByFilter(@Nullable String businessType);

    /**
     * 添加项目
     *
     * @return 添加项目
     */
    Observable<String> openSaleOrder(CustomerBean customerBaseInfo, List<ProjectChooseUpload> projectChooses, JXChooseBean jxChooseBean);

    /**
     * 添加项目
     *
     * @return 添加项目
     */
    Observable<String> openWashOrder(String mbrId, CustomerBean customerBaseInfo, JXChooseBean jxChooseBean);

    /**
     * 添加项目
     *
     * @return 添加项目
     */
    Observable<String> openWashOrder(String mbrId, int memberType, CustomerBean customerBaseInfo, CarCheckInfoBean jxChooseBean, CarBaseInfoBean carBaseInfoBean);

    /**
     * 添加项目
     *
     * @return 添加项目
     */
    Observable<String> openSaleOrder(CustomerBean customerBaseInfo, List<ProjectChooseUpload> projectChooses, CarCheckInfoBean jxChooseBean, CarBaseInfoBean carBaseInfoBean, boolean isQuotation);

    /**
     * 获取单位列表
     *
     * @return 获取单位列表
     */
    Observable<List<UnitBean>> getUnitList();

    /**
     * 获取所有单位
     *
     * @return 获取所有单位
     */
    Observable<List<UnitBean>> getAllUnits();

    /**
     * 销售单转报价单
     *
     * @param id 销售单号
     * @param cartNo 车牌
     * @return 报价单号
     */
    Observable<String> order2Quotation(String id, String cartNo);

    /**
     * 修改销售单备注
     *
     * @param saleOrderId 销售订单标识
     * @return 保存成功提示
     */
    Observable<Void> modifyOrderRemark(String saleOrderId, String jjh);

    /**
     * 修改销售单备注
     *
     * @param saleOrderId 销售订单标识
     * @return 保存成功提示
     */
    Observable<Void> modifyOrderRemark(String saleOrderId, String jjh, String goodsUnit, String num, String principal, String mchNo);

    /**
     * 修改销售订单
     *
     * @param saleOrderId 销售订单标识
     * @return 保存成功提示
     */
    Observable<Void> modifyOrder(String saleOrderId, List<ProjectChooseUpload> projectChooses, JXChooseBean jxChooseBean);

    /**
     * 获取销售单二维码提示语
     *
     * @param saleOrderId 销售订单标识
     * @param sendEmail 发送邮箱
     * @return 二维码提示语
     */
    Observable<Void> sendEOrder(String saleOrderId, String sendEmail);

    /**
     * 修改单个商品项目信息
     *
     * @param orderId 销售订单标识
     * @return 保存成功提示
     */
    Observable<VehicleDetailItem> modifyItemPrice(String orderId, String orderItemId, String price);


}
