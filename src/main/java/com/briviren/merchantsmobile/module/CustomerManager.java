package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.cm.AppraiseBean;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.cm.CustomerServiceBean;
import com.briviren.merchantsmobile.bean.cm.VisitBean;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.crm.ActivityInfoBean;
import com.briviren.merchantsmobile.bean.crm.CouponInfoBean;
import com.briviren.merchantsmobile.bean.crm.CrmStatisticsBean;
import com.briviren.merchantsmobile.bean.crm.CustomerInfoBean;
import com.briviren.merchantsmobile.bean.customer.AlertBean;
import com.briviren.merchantsmobile.bean.customer.AlertWrapperBean;
import com.briviren.merchantsmobile.bean.customer.CustomerServiceWrapperBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.bean.customer.SubscribeBean;
import com.briviren.merchantsmobile.bean.customer.SubscribeWrapperBean;

import java.util.List;

import rx.Observable;

public interface CustomerManager {
	/**
	 * 上传商品位置图片
	 *
	 * @param path
	 * @param ossImageKey
	 * @param isCompress
	 *
	 * @return
	 */
	Observable<String> uploadLocImage(String path, String ossImageKey, boolean isCompress);

	/**
	 * 根据车辆关键字查询最近车辆服务记录
	 *
	 * @param carLicense
	 *
	 * @return
	 */
	Observable<List<com.briviren.merchantsmobile.bean.cm.CustomerInfoBean>> searchMyServiceHistory(String carLicense);

	/**
	 * 根据联系人关键字搜索客户信息
	 *
	 * @param keyword
	 *
	 */
	Observable<List<com.briviren.merchantsmobile.bean.cm.CustomerInfoBean>> searchCustomer(String keyword);

	/**
	 * 根据车架号获取款型
	 * @param vin
	 * @return
	 */
	Observable<CarModelBean> getCarModelByVin(String vin);

	/**
	 * 添加客户详情
	 *
	 * @return
	 */
	Observable<Void> addCustomer(CustomerBean customerBean);

	/**
	 * 获取客户详情
	 *
	 * @param customerId
	 *
	 * @return
	 */
	Observable<CustomerBean> getCustomerInfo(String customerId);

	/**
	 * 更新客户详情
	 *
	 * @return
	 */
	Observable<Void> updateCustomerInfo(CustomerBean customerBean);


	/**
	 * 获取客户回访列表
	 *
	 * @param customerId
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<VisitBean> getCustomerVisitList(String customerId, String shopId, int pageIndex);

	/**
	 * 获取客户商机列表
	 *
	 * @param customerId
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<OpportunityBean> getCustomerOpportunityList(String customerId, String shopId, int pageIndex);

	/**
	 * 获取客户预约列表
	 *
	 * @param customerId
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<SubscribeWrapperBean> getCustomerSubscribeList(String customerId, String shopId, int pageIndex);

	/**
	 * 获取客户提醒列表
	 *
	 * @param customerId
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<AlertWrapperBean> getCustomerAlertList(String customerId, String shopId, int pageIndex);

	/**
	 * 获取客户点评列表
	 *
	 * @param customerId
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<AppraiseBean> getCustomerAppraiseList(String customerId, String shopId, int pageIndex);

	/**
	 * 额度提醒(待处理)
	 * @return
	 */
	Observable<Integer> getServiceCount(String shopId);

	/**
	 * 客户回访列表搜索
	 * @param beginTime
	 * @param status
	 * @return
	 */
	Observable<VisitBean> getShopVisitList(String beginTime, int status, String endTime, String shopId);

	/**
	 * 商机列表搜索
	 * @param beginTime
	 * @param status
	 * @return
	 */
	Observable<OpportunityBean> getShopOpportunityList(String beginTime, int status, String endTime, String shopId);

	/**
	 * 预约列表搜索
	 * @param beginTime
	 * @param shopId
	 * @return
	 */
	Observable<SubscribeWrapperBean> getShopSubsriceList(String beginTime, int status, String endTime, String shopId);

	/**
	 * 提醒列表搜索
	 * @param beginTime
	 * @param shopId
	 * @return
	 */
	Observable<AlertWrapperBean> getShopAlertList(String beginTime, int status, String endTime, String shopId, String type);

	/**
	 * 点评列表搜索
	 * @param beginTime
	 * @param shopId
	 * @return
	 */
	Observable<AppraiseBean> getShopAppraiseList(String beginTime, int status, String endTime, String shopId);

	/**
	 * 添加跟进
	 *
	 * @return
	 */
	Observable<Void> addCommunication(String customerId, String content);


	/**
	 * 修改跟进
	 * @param communicationId 跟进ID
	 * @param content 修改后的内容
	 * @param communicationType 1-跟进，2-回访，3-商机，4-预约，5-提醒，6-点评
	 * @return
	 */
	Observable<Void> modifyCommunication(String communicationId, String content, int communicationType);


	/**
	 * 获取客户预约列表
	 *
	 * @param keyword
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<CustomerServiceWrapperBean<SubscribeBean>> getSubscribeManagerList(@Nullable String keyword, int pageIndex, @Nullable String result, @Nullable Integer type);

	/**
	 * 获取预约列表
	 *
	 * @param customerId
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<CustomerServiceWrapperBean<SubscribeBean>> getSubscribeList(@NonNull String customerId, @Nullable String status, int pageIndex);

	/**
	 * 添加预约
	 *
	 * @return
	 */
	Observable<Void> addSubscribe(String customerId, String subscribeTime, String remark);

	/**
	 * modify subscribe
	 *
	 * @return
	 */
	Observable<Void> modifySubscribe(String subscribeId, String customerId, String serviceBeginTime, String remark, int type);

	/**
	 * 修改预约状态
	 *
	 * @return
	 */
	Observable<Void> modifySubscribeStatus(String resId, int status);

	/**
	 * 获取客户统计信息
	 *
	 * @return
	 */
	Observable<CrmStatisticsBean> getCrmStatisticsInfo();

	/**
	 * 根据店铺搜索客户信息
	 *
	 * @param shopId
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<List<CustomerInfoBean>> getCrmCustomerList(@NonNull String shopId, int pageIndex);

	/**
	 * crm应用中心发布活动
	 *
	 * @param shopId
	 * @param type
	 * @param cashCoupon
	 * @param realPriceCoupon
	 *
	 * @return
	 */
	Observable<ActivityInfoBean> publishActivity(@NonNull String shopId, int type, @Nullable CouponInfoBean.CashCouponBean cashCoupon, @Nullable CouponInfoBean.RealPriceCouponBean realPriceCoupon,
	                                             @NonNull String title, @NonNull String content);

	/**
	 * 添加提醒
	 *
	 * @return
	 */
	Observable<Void> addAlert(String alertDate, String propertyName, String remark);

	/**
	 * 获取提醒列表
	 *
	 * @param customerId
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<CustomerServiceWrapperBean<AlertBean>> getAlertList(@NonNull String customerId, @Nullable String status, int pageIndex);

	/**
	 * 额度提醒(提醒管理 搜索)
	 *
	 * @param keyword
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<CustomerServiceWrapperBean<AlertBean>> getAlertManagerList(@Nullable String keyword, int pageIndex, @Nullable String result, @Nullable Integer type);

	/**
	 * modify alert status
	 *
	 * @return
	 */
	Observable<Void> modifyAlert(String alertId, int status);

	/**
	 * modify alert status
	 *
	 * @return
	 */
	Observable<Void> modifyAlert(String alertId, int status, String propertyName, String remark);

	/**
	 * get Visit Resolved
	 *
	 * @return
	 */
	Observable<String> visitResovled(@NonNull String className);

	/**
	 * 修改回访内容
	 *
	 * @return
	 */
	Observable<Void> modifyVisitContent(@NonNull String visitId, String content, String visitType, String remark);

	/**
	 * get opportunityFollowupContent
	 *
	 * @return
	 */
	Observable<Void> modifyOpportunityFollowupContent(@NonNull String className, String remark);

	/**
	 * 更新跟进状态
	 *
	 * @return
	 */
	Observable<Void> modifyOpportunityStatus(@NonNull String className, int status);

	/**
	 * 修改提醒备注
	 *
	 * @return
	 */
	Observable<Void> modifyAlertFollowupContent(String alertId, String remark);

	/**
	 * 获取提醒详情
	 *
	 * @param className
	 *
	 * @return
	 */
	Observable<CustomerServiceBean> getCustomerServiceDetail(String className, String ref);

	/**
	 * 获取优惠券详情
	 *
	 * @param className
	 *
	 * @return
	 */
	Observable<CouponInfoBean> getCouponInfo(@NonNull String className);

	/**
	 * 更新临时客户
	 * @param customerId
	 * @param customerName
	 * @param customerPhoneNo
	 * @return
	 */
	Observable<Void> updateCustomerNew(String customerId, String customerName, String customerPhoneNo);

	/**
	 * 添加预约
	 * @param customerId
	 * @param subscribeTime
	 * @param subscribeProject
	 * @param subscribeContent
	 * @param subscribeCarType
	 * @return
	 */
	Observable<Void> addSubscribeNew(String customerId, String subscribeTime, String subscribeProject, String subscribeContent, String subscribeCarType);

	/**
	 * 添加商机
	 * @param customerId
	 * @param followupType
	 * @param followupContent
	 * @param nextFollowupTime
	 * @param followupList
	 * @return
	 */
	Observable<Void> addOpportunityNew(String customerId, String followupType, String followupContent, String nextFollowupTime, @NonNull List<OpportunityContentBean> followupList);

	/**
	 * 添加提醒
	 * @param customerId
	 * @param alertContent
	 * @return
	 */
	Observable<Void> addAlertNew(String customerId, String alertType, String alertContent, String alertTarget, String licensePlate, String shopName, String alertTime, String vin);


	/**
	 * 已解决
	 * @param appraiseId
	 * @return
	 */
	Observable<String> appraiseResovled(@NonNull String appraiseId);

	/**
	 * 修改点评回复
	 * @param appraiseId
	 * @return
	 */
	Observable<Void> modifyAnswerContent(@NonNull String appraiseId, String content, String answeredUserId, String shopName);




}
