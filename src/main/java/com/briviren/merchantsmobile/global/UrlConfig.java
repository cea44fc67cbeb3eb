/*
 * Builds one shared catalogue of server endpoints for the app and hands it out. The private
 * constructor first picks apiRoot, resStore and wechatStore from ApplicationConfig.APP_Model. It
 * then creates one UrlBean per API endpoint from a root and a path, and joins apiRoot or
 * wechatStore with page paths to form plain String addresses. Each UrlBean here is built with
 * false as its first argument and 0 as its last, so only the root and path differ. getInstance
 * creates the object on first use and caches it; setNullInstance discards it so the next
 * getInstance rebuilds everything from the APP_Model value of that moment.
 */
package com.briviren.merchantsmobile.global;

import android.content.Context;

import com.briviren.merchantsmobile.bean.common.UrlBean;
import com.briviren.merchantsmobile.config.AppModel;
import com.briviren.merchantsmobile.config.ApplicationConfig;

/**
 * URL 配置类
 */

public class UrlConfig {

    /**
     * The single shared object. It stays null until the first getInstance call and becomes null
     * again after setNullInstance. A reference kept by a caller across a reset still points at the
     * old object, so callers should go back through getInstance to see the rebuilt endpoints.
     */
    private static UrlConfig instance = null;

    /**
     * Root for the cloud goods query alone. Being a static final constant, it ignores APP_Model,
     * so that one endpoint keeps the same host in every build mode while every other UrlBean moves
     * with apiRoot.
     */
    private static final String SZYT_HOST = "http://partner-goods.example:8089";
    /**
     * Base for every UrlBean other than the cloud goods query, and the prefix of most String page
     * addresses. The APP_Model branch at the top of the constructor must set it before any
     * endpoint is assigned, because each assignment reads its current value; a read before that
     * point would see null.
     */
    private String apiRoot;
    /**
     * Gets the same value in all four APP_Model branches, so switching mode never changes it.
     * Callers read it back only through getResStore.
     */
    private String resStore;//资源图片
    /**
     * Varies by APP_Model like apiRoot, with Test and InnerTest sharing one value. The constructor
     * reads it once, to build urlFunctionalHighlights, and no getter exposes it directly.
     */
    private String wechatStore;
    //接口地址
    private UrlBean urlSendVerifyCode;
    /**
     * The access entries from here to urlLogin all sit under the same /api/access prefix on
     * apiRoot, so they change together when APP_Model changes.
     */
    private UrlBean urlCheckVerifyCode;
    /**
     * Reset-password has its own endpoint, separate from the verify-code pair above it, although
     * all three share the access prefix.
     */
    private UrlBean urlResetPassword;
    private UrlBean urlRegister;
    /**
     * urlLogout and urlCheckToken, declared further down, use this same access prefix.
     */
    private UrlBean urlLogin;
    /**
     * Although it sits among the access entries, this one is built under the /api/activity prefix,
     * the same prefix as urlGetActivityList.
     */
    private UrlBean urlGetWechatQrCode;
    /**
     * Create and check form a pair in the access group, each with its own path and its own getter.
     */
    private UrlBean urlCreateQrCode;
    private UrlBean urlCheckQrCode;
    /**
     * This shop list comes from the basedata group. urlBossShopList, near the end, is a different
     * basedata path.
     */
    private UrlBean urlShoplist;
    private UrlBean urlCitylist;
    /**
     * A lookup by plate under the service group. urlCheckPlateLicense and
     * urlGetPhoneByLicensePlate are separate endpoints under the customer group.
     */
    private UrlBean urlMemberByPlate;
    /**
     * Wash and other bills use the older open-sale paths. urlOpenSaleCarWashNew and urlOpenSaleNew
     * are separate endpoints on new paths, so moving a caller to them means calling a different
     * getter.
     */
    private UrlBean urlWashBill;
    private UrlBean urlOtherBill;
    /**
     * The completion entries from here to urlCompleteCancel share the service group, and each has
     * its own getter.
     */
    private UrlBean urlCompleteVehiclelist;
    private UrlBean urlCompleteVehicleDetail;
    private UrlBean urlCompleteMark;
    private UrlBean urlCompleteCancel;
    /**
     * The older quality-check pair. urlOrderQcNew and urlCancelOrderQcNew point at different
     * paths, so each pair is reached only through its own getters.
     */
    private UrlBean urlOrderQC;
    private UrlBean urlCancelOrderQC;
    /**
     * The take-vehicle entries from here to urlForceTakeVehicle all sit under the service group
     * with a takecar path segment.
     */
    private UrlBean urlTakeVehiclelist;
    private UrlBean urlTakeVehicleDetail;
    private UrlBean urlTakeVerifyCode;
    /**
     * Resend has its own path, distinct from urlTakeVerifyCode.
     */
    private UrlBean urlResendTakeVerifyCode;
    private UrlBean urlForceTakeVehicle;
    private UrlBean urlLogout;
    /**
     * The plain list and its new variant below are distinct basedata paths. The getter for this
     * one is getCarBrandList, without the Url prefix that the other getters carry.
     */
    private UrlBean urlGetCarBrandList;
    private UrlBean urlGetCarBrandListNew;
    private UrlBean urlGetMrItemList;
    /**
     * Service details and the two sales lists below are all service-group paths.
     */
    private UrlBean urlGetServiceDetailsList;
    private UrlBean urlGetSalesClaimList;
    private UrlBean urlGetSalesDetailsList;
    /**
     * Mark and cancel below are two separate paths in the service group, not one path with a flag.
     */
    private UrlBean urlCompleteSaleMark;
    private UrlBean urlCancelSaleMark;
    /**
     * The province list is a basedata path. urlCitylist and urlGetCityLocationList are further
     * basedata lists with their own paths.
     */
    private UrlBean urlGetProvinceList;
    private UrlBean urlCheckVehicleOnline;
    /**
     * The plain and new vehicle detail entries are distinct paths, each with its own getter.
     */
    private UrlBean urlGetVehicleDetail;
    private UrlBean urlGetVehicleNewDetail;
    /**
     * The service-group close path. Closing a quotation goes through urlCloseQuotation, which has
     * a separate path.
     */
    private UrlBean urlCloseSaleOrder;
    /**
     * The new remark path. urlModifyOrderRemark, declared further down, keeps the older one.
     */
    private UrlBean urlModifyOrderRemarkNew;
    /**
     * Built under the service group, not under the vip member prefix that the card entries use.
     */
    private UrlBean urlMemberConsumptionList;//会员消费记录
    /**
     * First of the entries built under /api/parts. That prefix runs through
     * urlGetWechatRechargeInfo.
     */
    private UrlBean urlGetEndingDate;//获取到期时间
    private UrlBean urlQueryCarModel;//车机型分类查询
    private UrlBean urlQueryCarOeByName;//车机型件的商品
    private UrlBean urlQueryCarOeByNo;//OE分类查询
    private UrlBean urlQueryCarOePriceByOeNos;//OE码组查询兼容车的商品
    private UrlBean urlWechatRecharge;//微信充值
    private UrlBean urlGetWechatRechargeInfo;//查询微信充值状态
    /**
     * Data entry for car checks. The image upload for the same check, urlCarCheck, is built under
     * the upload-images prefix instead.
     */
    private UrlBean urlModifyCarCheck;//车检数据录入
    private UrlBean urlCarCheck;
    /**
     * The new open-sale paths. The older urlOpenSale and urlWashBill stay as separate fields with
     * their own getters.
     */
    private UrlBean urlOpenSaleNew;//开单
    private UrlBean urlOpenSaleCarWashNew;//洗车开单
    /**
     * Series by brand under basedata. urlGetSeriesList is a second, different series-by-brand
     * path.
     */
    private UrlBean urlGetCarSeriesByBrandId;//获取车系列表
    private UrlBean urlGetBankInfo;//获取银行列表


    /**
     * The insurance entries from here to urlGetWithdrawalsDetail share the /api/insurance prefix.
     * The first three add an order segment, the last six add a shop segment, and urlGetTotalAmount
     * sits directly under the prefix.
     */
    private UrlBean urlGetOrderList;// 获取保险列表接口
    private UrlBean urlGetPayUrl;// 获取支付链接接口
    private UrlBean urlGetOrderDetail;// 获取订单详情
    private UrlBean urlGetTotalAmount;// 获取累计金额
    private UrlBean urlInsuranceBank;// 保险网点银行卡
    private UrlBean urlBindingBank;// 绑定银行卡
    private UrlBean urlUpdateBindingBank;// 修改绑定银行卡
    /**
     * Insurance withdrawals are separate from the wemall withdraw entries, which have their own
     * prefix.
     */
    private UrlBean urlWithdrawals;// 提现
    private UrlBean urlGetWithdrawalsList;// 获取提现列表
    private UrlBean urlGetWithdrawalsDetail;// 查询提现详情


    /**
     * The opportunity, subscribe and alert entries down to urlGetAlertManagerList belong to the
     * /api/cm group, except this upload, which is built under /api/uploadfiles.
     */
    private UrlBean urlUploadOpportunityByType;
    private UrlBean urlCreateOpportunity;
    private UrlBean urlAddOpportunity;
    private UrlBean urlGetOpportunityList;
    private UrlBean urlGetOpportunityDetail;
    private UrlBean urlModifyOpportunityAlert;
    private UrlBean urlModifyOpportunityStatus;
    /**
     * Conversion from opportunity to subscribe is its own endpoint in the opportunity path.
     */
    private UrlBean urlOpportunityToSubscribe;
    /**
     * The manager variants in this block add a manager segment to the path. The manager lists with
     * a new suffix, declared later, are separate endpoints.
     */
    private UrlBean urlGetOpportunityManagerList;
    private UrlBean urlGetSubscribeList;
    private UrlBean urlGetSubscribeManagerList;
    private UrlBean urlGetAlertList;
    private UrlBean urlGetAlertManagerList;


    /**
     * The merchant code and register entries use their own access paths, separate from
     * urlSendVerifyCode and urlRegister.
     */
    private UrlBean urlSendMerchantsVerifyCode;//商户发送短信验证码
    private UrlBean urlMerchantsRegister;//商户名称注册返回账套编码
    private UrlBean urlGetManagerFlag;//获取权限标识


    /**
     * The mall entries from here to urlGetShopCity are built under /api/mall, except the city
     * location list, which is built under /api/basedata.
     */
    private UrlBean urlSearchGoodsFuzzy; //搜索商品-模糊搜索
    private UrlBean urlGetMallBannerList; //获取商城 banner列表
    private UrlBean urlGetMallPromoList; //获取商城 活动商品列表
    private UrlBean urlGetMallRecommendList; //获取商城 精选配件列表
    private UrlBean urlSearchGoodsList; //获取商城商品列表
    private UrlBean urlGetGoodsDetail; //获取商品详情
    /**
     * Create, delete, modify, list and lookup by ID are five separate consignee paths. The
     * default-consignee and by-order-number lookups add two more.
     */
    private UrlBean urlCreateConsignee; // 创建收货人接口
    private UrlBean urlDeleteConsignee; //删除收货人
    private UrlBean urlModifyConsignee; //修改收货人
    private UrlBean urlGetConsigneeList; //获取收货人列表
    private UrlBean urlGetConsigneeById; //根据ID获取收货人信息接口
    private UrlBean urlGetGoodsCategoryList; //获取商品分类列表
    /**
     * Cart list, add, delete and modify each have their own path. The add getter is named
     * getUrlGetAddShoppingCart.
     */
    private UrlBean urlGetShoppingCartList;// 获取购物车列表接口
    private UrlBean urlGetAddShoppingCart;// 添加商品到购物车
    private UrlBean urlDeleteShoppingCart; // 删除购物车内商品
    private UrlBean urlModifyShoppingCart;//修改购物车
    /**
     * Open, list, lookup by number, buy and cancel are separate order paths under the mall prefix.
     */
    private UrlBean urlOpenMallOrder;// 创建商品订单
    private UrlBean urlGetMallOrderList;//获取订单列表
    private UrlBean urlGetMallOrderByNo;//根据订单编号获取订单详情
    private UrlBean urlBuyMallOrder;//购买订单
    private UrlBean urlCancelMallOrderByNo;//取消商城订单
    private UrlBean urlGetSupplierDetailById;//根据Id获取供应商信息
    private UrlBean urlSearchSupplierGoodsList;//搜索供应商商品列表
    /**
     * Collection list, add and cancel are three separate paths.
     */
    private UrlBean urlGetGoodsCollectionList;//获取商品收藏列表
    private UrlBean urlAddGoodsCollection;//商品收藏
    private UrlBean urlCancelGoodsCollection;//取消商品收藏
    /**
     * The return-order entries are spread across this block: list, confirm, cancel, logistics
     * commit, detail by number, refund confirm and goods list each have a path.
     */
    private UrlBean urlGetMallReturnOrderList;//获取退换货列表
    private UrlBean urlGetDefaultConsignee;//获取默认地址
    private UrlBean urlConfirmMallReturnOrder;//确认生成退货单
    private UrlBean urlCancelMallReturnOrder;//取消退货
    /**
     * Appraise labels and order appraise are mall paths, unlike the /api/appraise entries used for
     * the shop and customer appraise lists.
     */
    private UrlBean urlGetMallAppraiseLabelList;//获取评价标签列表
    private UrlBean urlConfirmMallOrderAppraise;//订单评价
    private UrlBean urlGetLogisticsCompanyList;//获取物流公司列表
    private UrlBean urlCommitMallReturnOrderLogistics;//提交退货物流
    private UrlBean urlGetConsigneeByOrderNo;//根据订单号获取收货人信息
    /**
     * The one entry in this block that is built under /api/basedata rather than /api/mall.
     */
    private UrlBean urlGetCityLocationList;//获取全国城市列表 不分页
    private UrlBean urlGetReturnOrderDetailByNo;//获取退货单信息
    private UrlBean urlConfirmReturnOrderReceivables;//确认退款
    private UrlBean urlConfirmGoodsReceipt;//确认收货
    private UrlBean urlGetMallPushMessageList;//获取商城推送消息
    private UrlBean urlMallBuyAgain;//再次购买
    private UrlBean urlGetReturnOrderGoodsList;//获取退货单管理的商品
    private UrlBean urlGetRefundInfo;//获取退款信息
    /**
     * A mall path. The supplier management entries further down use /api/inventory instead.
     */
    private UrlBean urlGetSupplierAccount;//获取供应商总运费运费
    private UrlBean urlGetShopCity;//设置商城城市


    /**
     * The CRM entries down to urlRequestCrmAuth are built under /api/crm. The /api/crmnew entries
     * near the end are a separate set.
     */
    private UrlBean urlGetCrmCustomerInfo;//获取CRM客户信息
    private UrlBean urlGetCrmCustomerDetail;//获取CRM客户详情
    private UrlBean urlGetCouponInfoByCategoryId;//根据客户分类获取优惠券
    /**
     * The older activity publish path. urlPublishActivity uses the crmnew prefix.
     */
    private UrlBean urlPublishCrmActivity;//发布活动
    private UrlBean urlRequestCrmAuth;//申请CRM全部权限


    /**
     * The staff and position entries down to urlUpdatePersonInfo are built under /api/kpi. The
     * staff entries with a new suffix come later, and the /api/kpinew entries form the performance
     * set.
     */
    private UrlBean urlGetPersonList;//获取员工列表
    private UrlBean urlGetPersonDetail;//获取员工详情
    private UrlBean urlDeletePerson;//删除员工
    private UrlBean urlGetPositionList;//获取岗位列表
    private UrlBean urlCreatePosition;//创建新岗位
    private UrlBean urlGetAuthorityList;//获取权限列表
    private UrlBean urlUpdatePersonInfo;//更新员工信息
    /**
     * This entry and the next two are built under /api/basedata, not /api/kpi.
     */
    private UrlBean urlLikeLicensePlate;//搜索相似车牌
    private UrlBean urlFeedback;//用户反馈
    private UrlBean urlCreateCustomGoods;//创建自定义项目

    /**
     * Home-page data comes from a basedata path.
     */
    private UrlBean urlGetAppHomeData;//获取APP首页数据

    /**
     * Built under /api/activity, the same prefix as urlGetWechatQrCode.
     */
    private UrlBean urlGetActivityList; // 获取活动列表接口


    /**
     * The red-bag and warranty-code entries are built under the mall prefix.
     */
    private UrlBean urlGetRedBagList; //获取红包列表
    private UrlBean urlGetRedBagDetail; //获取原红包详情
    private UrlBean urlGetWarrantyQRCode; //获取三包码
    private UrlBean urlGetRedBagGoodsList; //获取红包商品列表

    /**
     * The company and cooperator filter queries sit under a service members path. The credit and
     * relation entries below use /api/sale.
     */
    private UrlBean urlQueryCompanyByFilter;//按筛选条件获取公司列表
    private UrlBean urlQueryCooperByFilter;//按筛选条件获取协作人列表
    private UrlBean urlAddCredit;//开单赊账
    private UrlBean urlGetRelationCooper;//获取协作人关系

    /**
     * Built under a crm couponbag path, while urlAddCoupon sits under the sale open-sale path.
     */
    private UrlBean urlGetCouponList;//获取优惠券列表（领取优惠券页面）
    private UrlBean urlAddCoupon;//添加优惠券
    /**
     * The new settlement path under /api/sale. The older urlConfirmBuyOrder stays under
     * /api/service with its own getter.
     */
    private UrlBean urlConfirmBuyOrderNew;//新增结算接口

    /**
     * Built under the mall prefix, although it is used for coupon ranges.
     */
    private UrlBean urlGetWmsRedGoods;//获取仓库中所有商品列表(获取优惠券使用范围适用)


    //会员
    private UrlBean urlGetMembercardList;  //获取会员卡列表
    /**
     * The card entries down to urlAdjustTimescard are built under /api/vip, most with a member
     * segment. The freeze, both refunds, the list by member ID and the card detail use a members
     * segment instead.
     */
    private UrlBean urlGetTimescardList; //获取会员时效卡列表接口
    private UrlBean urlOpenVipCard; //开通会员办卡接口
    private UrlBean urlOpenTimescard; //开通时效办卡接口
    private UrlBean urlGetVipCardDetail; //获取会员卡详情接口
    private UrlBean urlFillCard; //卡填充接口
    private UrlBean urlVipAdjust; //余额调整接口
    private UrlBean urlLevelAdjust; //等级调整接口
    private UrlBean urlMemberForzencard; //冻结会员卡接口
    private UrlBean urlRefundCardMoney; //退余额接口
    private UrlBean urlRefundCard; //退卡接口
    private UrlBean urlGetTimescardListByMemberId;  //根据会员ID获取关联次卡列表接口
    /**
     * This detail uses the members segment. urlGetTimesCardDetail, whose name differs only in
     * letter case, is a separate endpoint under the plain vip prefix.
     */
    private UrlBean urlGetTimescardDetail; //获取次卡详情接口
    private UrlBean urlSetMemberRelCarNum; //设置或取消车辆与次卡关联接口
    /**
     * Refunding a times card uses the member segment, while urlRefundCard uses members; they are
     * separate endpoints.
     */
    private UrlBean urlRefundTimescard; //退次卡操作接口
    private UrlBean urlAdjustTimescard; //次卡调整接口

    //扫码安装
    private UrlBean urlGetVersionList;//获取更新版信息
    /**
     * This entry and the maintenance recharge below share basedata with the version list. The
     * relation car list and the phone check go back to the vip member prefix.
     */
    private UrlBean urlGetServiceDetail;//根据shopId获取店铺联系方式
    private UrlBean urlServiceWechatRecharge;//硬件维护微信充值
    private UrlBean urlGetRelationCarList;//查询会员已关联车辆信息
    private UrlBean urlCheckMemberByMobilePhone;//根据手机号 申请码 判断要不要做APP登录


    //云搜索商品
    private UrlBean urlSZYTQueryGoods;//云搜索商品查询



    /**
     * Order detail by ID under the service group. urlOrderInfoByOrderId is a different path under
     * /api/inventory.
     */
    private UrlBean urlGetOrderDetailByOrderId;//根据工单ID获取工单详情
    //商务报表接口
    private UrlBean urlGetMainReport;//获取主界面报表数据
    /**
     * The report entries from urlGetMainReport to urlGetCustomerReportDetail are all built under
     * /api/report.
     */
    private UrlBean urlGetBusinessSummary;//获取经营概况(默认日统计）
    /**
     * A separate path from the default summary, so callers pick the variant by which getter they
     * call.
     */
    private UrlBean urlGetBusinessSummaryDate;//获取经营概况(带时间查询参数））
    private UrlBean urlGetFinanceSummary;//财务分析
    private UrlBean urlGetInventorySummary;//采购分析
    private UrlBean urlGetMemberSummary;//会员分析
    private UrlBean urlGetCustomerSummary;//客户分析
    private UrlBean urlGetBusinessSummaryDetail;//经营概况详情
    /**
     * The member and other detail variants of the business summary have their own paths and
     * getters.
     */
    private UrlBean urlGetBusinessMemberDetail;
    private UrlBean urlGetBusinessOtherDetail;
    private UrlBean urlGetFinanceSummaryDetail;//财务概况详情
    /**
     * Current inventory detail and in-out inventory detail are two different report paths.
     */
    private UrlBean urlGetCurinventorySummaryDetail;
    private UrlBean urlGetInventoryIOSummaryDetail;
    private UrlBean urlGetMemberInComeDetail;
    private UrlBean urlGetMemberBalanceDetail;
    private UrlBean urlGetCustomerReportDetail;

    //商品管理
    private UrlBean urlGetMemberLevelList; //获取会员等级列表
    /**
     * The goods-group and goods lists each come in a plain and a with-search basedata path. The
     * level and card-package entries are under /api/vip.
     */
    private UrlBean urlGetGoodsGroupList; //获取商品分类列表
    private UrlBean urlGetGoodsGroupListWithSearch; //获取商品分类列表(带搜索)
    private UrlBean urlGetGoodsList; //获取商品列表
    private UrlBean urlGetGoodsListWithSearch; //获取商品列表(带搜索)
    private UrlBean urlCreateMemberLevel; //创建会员等级接口
    private UrlBean urlGetMemberLevelDetail; //获取会员等级详情接口
    private UrlBean urlModifyMemberLevel; //修改会员等级接口
    private UrlBean urlDeleteMemberLevel; //删除会员等级接口
    /**
     * Card-package detail under the plain vip prefix. The member-side urlGetTimescardDetail uses a
     * different path.
     */
    private UrlBean urlGetTimesCardDetail;//获取次卡套餐详情接口
    private UrlBean urlCreateTimesCard;//创建次卡套餐接口
    private UrlBean urlModifyTimesCard;//修改次卡套餐接口
    private UrlBean urlDeleteTimesCard;//删除次卡套餐接口

    /**
     * Built under the customer group, not the service group used by most order entries.
     */
    private UrlBean urlGetPhoneByLicensePlate;//根据车牌号搜索手机号


    /**
     * Photo upload and delete use the upload-images and delete-images prefixes.
     * urlUploadCertificates is a second upload-images path.
     */
    private UrlBean urlUploadOrderPhoto;//上传工单照片
    private UrlBean urlDeleteOrderPhoto;//删除工单照片
    /**
     * Goods group, quick order list, card coupon list, quick goods settings and goods create,
     * modify and delete all sit under basedata.
     */
    private UrlBean urlGetGoodsGroup;//获取商品分组
    private UrlBean urlGetQuickOrderGoodsList;//快速开单商品列表
    private UrlBean urlUploadCertificates;//照片上传
    private UrlBean urlGetTimescardCouponList;//获取次卡套餐列表
    private UrlBean urlSetQuickGoods;//设置商品为快速开单
    private UrlBean urlModifyQuickGoods;//修改商品在快速开单中的排序
    private UrlBean urlCreateGoods;//创建商品
    private UrlBean urlModifyGoods;//修改商品
    private UrlBean urlDeleteGoods;//删除商品
    /**
     * Leaf groups have their own basedata path, distinct from urlGetGoodsGroup.
     */
    private UrlBean urlGetLeafGoodsGroup;//获取末级分类产品


    /**
     * Both this entry and the discount entry below are service paths.
     */
    private UrlBean urlSendEOrder;//电子工单
    private UrlBean urlMultitermDiscount;//双重折扣


    /**
     * Quick projects use a basedata path, distinct from urlGetQuickOrderGoodsList.
     */
    private UrlBean urlGetQuickProjects;//快速开单
    /**
     * The new quality-check pair. urlOrderQC and urlCancelOrderQC stay on the older paths.
     */
    private UrlBean urlOrderQcNew;//工单质检
    private UrlBean urlCancelOrderQcNew;//取消工单质检
    /**
     * Alert time, visit time and advice are three separate service paths.
     */
    private UrlBean urlSetOrderAlertTime;//设置提醒时间
    private UrlBean urlSetOrderVisitTime;//设置回访时间
    private UrlBean urlOperationAdvice;//修改推进建议


    /**
     * Customer coupon info and detail use /api/customer, the all-coupon and disposable lists use
     * /api/crm, creating and sending disposable coupons go back to /api/customer, and the shop
     * coupon entries use /api/shop.
     */
    private UrlBean urlGetCouponCustInfo;//获取客户优惠券
    private UrlBean urlGetCouponCustDetail;//获取优惠券详情
    private UrlBean urlGetAllCouponList;//获取商城所有优惠券
    private UrlBean urlGetDisposableCouponList;//获取可发放的优惠券
    private UrlBean urlCreateDisposableCoupon;//创建一次性发放的优惠券
    private UrlBean urlSendCoupon;//发放优惠券
    private UrlBean urlGetShopCouponList;//获取店铺优惠券
    private UrlBean urlGetCouponUsedPersonList;//获取领取优惠券人数
    private UrlBean urlCreateShopCoupon;//创建优惠券
    /**
     * Customer search under /api/customer. The appoint and search-list entries near the end are
     * separate customer paths.
     */
    private UrlBean urlSearchCustomer;//根据车牌、手机号、车辆代号搜客户信息
    /**
     * Both operation reports are built under /api/crm, not /api/report.
     */
    private UrlBean urlDayOperation;//接待营业日报
    private UrlBean urlBossOperation;//老板运营分析
    /**
     * The new authority, detail and update entries are /api/kpi paths with a new suffix, separate
     * from urlGetAuthorityList, urlGetPersonDetail and urlUpdatePersonInfo.
     */
    private UrlBean urlGetNewAuthorityList;//获取新版权限列表
    private UrlBean urlGetNewPersonDetail;//获取新版员工详情
    private UrlBean urlUpdateNewPersonInfo;//更新及新建新版员工信息
    /**
     * Shop info read and update are both basedata paths.
     */
    private UrlBean urlShopInfo;//获取店铺信息（海康WEBSDK相关）
    private UrlBean urlUpdateShopInfo;//更新店铺信息（海康WEBSDK相关）


    /**
     * The manager alert list uses an alert manager path with a new suffix. urlGetAlertManagerList
     * keeps the older path.
     */
    private UrlBean urlShopAlertManagerList;//管家提醒列表
    /**
     * Built under /api/customer. urlAddAlert is the older customer path.
     */
    private UrlBean urlAddAlertNew;//添加提醒
    private UrlBean urlCustomerAlertList;//客户提醒列表
    /**
     * The only entry built under /api/coupon.
     */
    private UrlBean urlColseCoupon;//提醒关闭优惠券


    /**
     * Built under a subscribe customer path with a new suffix.
     */
    private UrlBean urlShopSubscribeManagerList;//获取管家预约列表
    private UrlBean urlCustomerSubscribeList;//客户预约列表
    /**
     * Creation goes under /api/cm/subscribe, while the status update below goes under
     * /api/customer.
     */
    private UrlBean urlAddSubscribeNew;//创建预约
    private UrlBean urlModifySubscribeStatus;//更新预约状态


    /**
     * In the newer opportunity set, the manager and customer lists use the cm prefix, creation
     * uses a create-new path, and the follow-up update uses /api/customer.
     */
    private UrlBean urlShopOpportunityManagerList;//获取管家作业机会列表
    private UrlBean urlCustomerOpportunityList;//客户作业机会列表
    private UrlBean urlAddOpportunityNew;//创建作业机会
    private UrlBean urlModifyOpportunityFollowupContent;//更新作业机会


    /**
     * The appraise entries use /api/appraise. Answer and resolved are separate paths.
     */
    private UrlBean urlShopAppraiseList;//获取作业客户评价列表
    private UrlBean urlCustomerAppraiseList;//获取客户评价列表
    private UrlBean urlModifyAnswerContent;//回复评价
    private UrlBean urlAppraiseResovled;//标识已解决

    /**
     * Built under /api/customer, separate from urlUpdateCustomerInfo, which has its own customer
     * path.
     */
    private UrlBean urlUpdateCustomerNew;//更新客户

    /**
     * The visit entries use /api/visit and mirror the appraise block's list, answer and resolved
     * paths.
     */
    private UrlBean urlShopVisitList;//获取管家回访列表
    private UrlBean urlCustomerVisitList;//客户回访列表
    private UrlBean urlModifyVisitContent;//回复用户回访
    private UrlBean urlVisitResovled;//标识已解决


    /**
     * Member list, member detail, car add and card stream all use the vip member prefix.
     */
    private UrlBean urlGetMemberList;//获取会员列表
    private UrlBean urlGetMemberDetail;//获取会员详情
    private UrlBean urlAddSlidCar;//添加计次车辆

    private UrlBean urlMemberCardStream;//消费流水


    /**
     * Series by brand and vehicle models by series are basedata paths. urlGetCarSeriesByBrandId is
     * a different series path.
     */
    private UrlBean urlGetSeriesList;//获取车系列表
    private UrlBean urlGetVehicleModelList;//获取车型列表

    /**
     * The wemall entries down to urlWemallWithdrawRecord are built under /api/wemall, separate
     * from the /api/mall storefront set.
     */
    private UrlBean urlWemallBannerList; //获取商城 banner列表
    private UrlBean urlWemallRecommandList; //获取商城 推荐商品列表
    private UrlBean urlWemallGoodsList; //获取商城商品列表
    private UrlBean urlWemallGoodsDetail; //获取商品详情
    /**
     * Shelving on and shelving off are two separate paths.
     */
    private UrlBean urlGoodsShelvesOn; //商品上架
    private UrlBean urlGoodsShelvesOff; //商品下架
    private UrlBean urlWemallAppraiseList; //评价列表
    private UrlBean urlWemallOrderList;//获取订单列表
    private UrlBean urlWemallOrderDetail;//获取订单详情
    private UrlBean urlWemallReceiptGoods;//确认收货
    /**
     * Base data, rebate info, bank binding, withdraw and withdraw list make up the wemall payout
     * set.
     */
    private UrlBean urlWemallBaseData; //提现基础数据
    private UrlBean urlWemallRebateData; //提现全部数据
    private UrlBean urlWemallBindBank; //绑定银行卡
    private UrlBean urlWemallWithdraw; //提现
    private UrlBean urlWemallWithdrawRecord; //提现记录


    //商城-供应商管理
    private UrlBean urlSupplierList; //供应商列表以及搜索接口
    /**
     * The supplier and inventory entries down to urlOrderInfoByOrderId are built under
     * /api/inventory, except urlUploadDeliveryNote, which uses the upload-images prefix.
     */
    private UrlBean urlCreateSupplier; //创建供应商接口
    private UrlBean urlSupplierGoodsList; //供应商商品列表
    private UrlBean urlCreateSupplierGoods; //创建供应商商品接口
    private UrlBean urlInventoryIn; //商品入库接口
    private UrlBean urlUploadDeliveryNote; //上传送货单接口
    private UrlBean urlInventoryFlow; //商品流水接口
    private UrlBean urlInventoryFlowDetail; //商品流水详情接口
    /**
     * A UrlBean under /api/inventory. urlInventorySearch is a different thing: a String page
     * address built on apiRoot.
     */
    private UrlBean urlInventorySearchNew; //库存商品搜索接口
    private UrlBean urlSupplierGoodsDetail; //供应商商品详情接口
    private UrlBean urlSupplierListByGoodsId; //库存供应商商品 -获取供应商列表
    private UrlBean urlReturnedGoods; //商品退货接口
    private UrlBean urlSupplierLossesProfit; //供应商-商品盈亏接口
    /**
     * Supplier search has its own path, apart from urlSupplierList.
     */
    private UrlBean urlSupplierSearch; //供应商搜索接口
    private UrlBean urlSupplierDetail; //供应商详情接口
    private UrlBean urlSupplierTransactionRecord; //供应商交易记录接口
    private UrlBean urlTransactionDetail; //交易记录详情接口
    private UrlBean urlSupplierBalanceRecord; //供应商结算记录接口
    private UrlBean urlBalanceDetail; //结算详情接口
    /**
     * Pay supplier list, balance order list and detail, and the balance action are four separate
     * inventory paths.
     */
    private UrlBean urlPaySupplierList; //付款供应商列表
    private UrlBean urlBalanceOrderList; //结算单列表
    private UrlBean urlBalanceOrderDetail; //结算单详情
    private UrlBean urlSupplierBalance; //结算
    private UrlBean urlModifySupplier; //编辑供应商
    /**
     * The inbound vehicle list, inbound goods by order and inbound entry. The outbound trio below
     * mirrors them with out paths.
     */
    private UrlBean urlInventoryInVehicleList; //入库车辆列表
    private UrlBean urlGoodsListByOrderId; //获取入库商品列表
    private UrlBean urlVehicleInventoryIn; //工单商品录入库存
    private UrlBean urlInventoryOutVehicleList;//出库车辆列表
    private UrlBean urlOutGoodsListByOrderId;//出库商品列表
    private UrlBean urlVehicleInventoryOut;//出库
    private UrlBean urlGoodsListByScanId;//库存查询
    /**
     * Order info under /api/inventory, distinct from urlGetOrderDetailByOrderId under
     * /api/service.
     */
    private UrlBean urlOrderInfoByOrderId;//查询工单信息

    //KPI
    private UrlBean urlKpiAssignListByDate;//根据日期获取工单派发记录列表
    /**
     * The KPI entries down to urlPersonGoodsKpiMonth use /api/kpinew. The daily and monthly
     * reports come in matching overall, person and person-goods paths.
     */
    private UrlBean urlKpiAssignDetailByOrderId;//工单派发详情
    private UrlBean urlKpiAssignSale;//认选销售人员
    private UrlBean urlKpiAssignCheck;//绩效核查
    private UrlBean urlKpiDate;//日绩效
    private UrlBean urlPersonKpiDate;//人员日绩效
    private UrlBean urlPersonGoodsKpiDate;//人员商品日绩效
    private UrlBean urlKpiMonth;//月绩效
    private UrlBean urlPersonKpiMonth;//人员月绩效
    private UrlBean urlPersonGoodsKpiMonth;//人员商品月绩效

    //crm营销
    private UrlBean urlShopRecommendActivity;//推荐活动列表
    /**
     * The marketing entries down to urlModifyCouponAmount use /api/crmnew.
     */
    private UrlBean urlShopRecommendDesc;//活动推荐说明
    private UrlBean urlPublishActivity;//发布活动
    private UrlBean urlActivityDetail;//活动详情
    private UrlBean urlActivitySendList;//发送列表
    private UrlBean urlAllActivity;//所有活动列表
    /**
     * SMS detail, top-up records and usage records are three separate paths.
     */
    private UrlBean urlSmsDetail;//短信详情
    private UrlBean urlSmsTopupRecordList;//短信充值列表
    private UrlBean urlSmsUsedRecordList;//短信充值使用列表
    private UrlBean urlCouponListByActivityId;//根据活动获取优惠券列表
    private UrlBean urlModifyCouponAmount;//修改优惠券

    //客户预约及搜索
    private UrlBean urlGetServiceProjectList;//获取服务项目列表
    /**
     * Service project list and server date use a customer common path. Appoint search, appoint
     * list and add customer use a customer appoint path, and search list and detail use a customer
     * search path.
     */
    private UrlBean urlGetServerDate;//获取服务器日期
    private UrlBean urlCustomerAppointSearch;//预约客户搜索
    private UrlBean urlGetCustomerAppointList;//预约客户列表
    private UrlBean urlAddNewCustomer;//新增客户
    private UrlBean urlCustomerSearchList;//客户搜索列表
    private UrlBean urlCustomerSearchDetail;//客户搜索详情
    /**
     * Customer info get and update sit directly under the customer prefix.
     */
    private UrlBean urlGetCustomerInfo;//获取客户信息
    private UrlBean urlUpdateCustomerInfo;//更新客户信息
    /**
     * Both shop entries are basedata paths.
     */
    private UrlBean urlBossShopList;//获取用户门店列表
    private UrlBean urlSwitchShop;//切换门店




    //wx页面资源
    private String urlAppraise;//评价
    /**
     * The String page fields down to urlAddInsurancePingan hold full addresses. The constructor
     * joins apiRoot with an /h5 path once, at build time, so callers get a ready string rather
     * than a UrlBean.
     */
    private String urlOperatingIncomeSummary;//运营收支汇总
    private String urlOperatingRevenues;//运营收入状况
    private String urlSalesPerformanceSummary;//营业员业绩汇总
    private String urlConstructionPerformanceSummary;//施工员业绩汇总
    private String urlCardSalesPerformanceSummary;//开卡员业绩汇总
    private String urlMarketingCampaignTracking;//营销活动跟踪
    /**
     * A String page under apiRoot, distinct from the UrlBean urlInventorySearchNew.
     */
    private String urlInventorySearch;//库存查询
    private String urlQueryCouponList;//优惠券列表
    private String urlQueryPartsList;//配件商城
    private String urlQueryInsuranceList;//保险中心
    private String urlAddInsurancePingan;//平安报价
    /**
     * The one String page built on wechatStore, so it follows wechatStore's per-mode value rather
     * than apiRoot.
     */
    private String urlFunctionalHighlights;//功能特长 跳wxfront 页面

    /**
     * Built under the access prefix, alongside login and logout.
     */
    private UrlBean urlCheckToken;//验证token是否过期
    /**
     * The condition query and the four existence checks below are service paths, each with its own
     * path.
     */
    private UrlBean urlVehicleCondition;//车况
    private UrlBean urlIsExistJX;//车况检查是否存在精细
    private UrlBean urlIsExistMR;//车况检查是否存在美容
    private UrlBean urlIsExistWashBigCar;//车况检查是否存在洗车大车
    private UrlBean urlIsExistWashSmallCar;//车况检查是否存在洗车小车


    /**
     * Plate check under /api/customer.
     */
    private UrlBean urlCheckPlateLicense;// 车牌查询客户 信息(先模糊再精准)

    //卡券
    private UrlBean urlCouponBag;//卡包
    private UrlBean urlSetMeal;//套餐接口
    /**
     * Stored card and push alert list are customer paths.
     */
    private UrlBean urlStoredCard;//储值卡
    private UrlBean urlPushAlertList;//蒲公英推送列表


    //正式开单
    private UrlBean urlGetAllProjects;// 添加项目页面
    /**
     * The plain and new all-projects entries are separate basedata paths.
     */
    private UrlBean urlGetAllProjectsNew;// 添加项目页面
    /**
     * The older open-sale path. urlOpenSaleNew is a separate field.
     */
    private UrlBean urlOpenSale;// 正式开单 提交工单
    private UrlBean urlProjectSearchResult;//项目搜索结果
    /**
     * The new search path, separate from urlProjectSearchResult.
     */
    private UrlBean urlProjectSearchResultNew;
    /**
     * Finish and claim below are separate service paths.
     */
    private UrlBean urlAllProjectsComplete;//项目完成
    private UrlBean urlCompleteAllSale;//赊账领料

    //车辆搜索
    private UrlBean urlVehicleHistorySearch;//车辆历史记录查询
    /**
     * The consumption record and the consumption search are separate service paths.
     */
    private UrlBean urlConsumptionServiceRecode;//消费服务记录
    private UrlBean urlConsumptionServiceSearch;//筛选记录
    /**
     * Built under /api/service, distinct from the customer-prefixed alert entries.
     */
    private UrlBean urlCustomerAlert;//消费者提醒列表
    private UrlBean urlGetVehicleInfo;//根据车牌 vin id获取车辆信息
    /**
     * The older remark path. urlModifyOrderRemarkNew is the new one.
     */
    private UrlBean urlModifyOrderRemark;//修改并锁定工单推进
    private UrlBean urlMemberCardInfo;//获取车辆会员卡信息接口
    private UrlBean urlVehicleFinished;// 车辆完工
    /**
     * The report list and unit list are basedata paths.
     */
    private UrlBean urlReportList;//常用报表列表
    private UrlBean urlUnitList;//单位列表
    /**
     * Service detail and service history are customer paths.
     */
    private UrlBean urlCustomerServiceDetail;//客户服务详情
    private UrlBean urlMyServiceHistory;//客户服务回顾
    /**
     * Add communication, subscribe and alert are customer paths. The constructor assigns subscribe
     * before alert, the reverse of this declaration order; this has no effect because each
     * assignment stands alone and reads only apiRoot.
     */
    private UrlBean urlAddCommunication;//客户列表添加沟通记录
    private UrlBean urlAddAlert;//客户列表添加提醒
    private UrlBean urlAddSubscribe;//客户列表添加预约
    /**
     * Modify communication, alert, subscribe, follow-up and custom are five customer paths.
     */
    private UrlBean urlModifyCommunication;//更新客户沟通记录(客户服务模块)
    private UrlBean urlModifyAlert;//更新客户提醒信息
    private UrlBean urlModifySubscribe;//更新预约状态
    private UrlBean urlModifyAlertFollowupContent;//更新提醒信息
    private UrlBean urlModifyAlertCustom;//延期提醒
    private UrlBean urlServiceCount;//服务次数统计


    /**
     * Lock and unlock are separate service paths, and urlConfirmModifyOrder is a third.
     */
    private UrlBean urlModifyingOrder;//订单锁定
    private UrlBean urlClearLockOrderByOrderId;//解除订单锁定
    private UrlBean urlConfirmModifyOrder;//确认修改工单


    /**
     * Item price and whole price changes are separate service paths.
     */
    private UrlBean urlModifyItemPrice;//修改项目售价
    private UrlBean urlModifyWholePrice;//折扣计算
    /**
     * Built on a service path with a new suffix.
     */
    private UrlBean urlGetPayTypeByOrderId;//根据工单号获取支付类型
    private UrlBean urlGetMemberPayInfo;//获取会员支付信息
    private UrlBean urlConfirmMemberRef;//会员消费
    /**
     * Adding and removing a pay type are two separate service paths.
     */
    private UrlBean urlAddPayType;//支付弹框添加新的支付方式
    private UrlBean urlRemovePayType;//支付弹框删除支付方式
    /**
     * The deposit add and the deposit return below are separate service paths.
     */
    private UrlBean urlPayDeposit;//新增定金支付接口


    private UrlBean urlReturnDeposit;// 先关闭工单自动新增一个开单并且作业机会 并且把定金克回到新单接口


    /**
     * The older settlement path under /api/service. urlConfirmBuyOrderNew is under /api/sale.
     */
    private UrlBean urlConfirmBuyOrder;//结算


    //报价单
    private UrlBean urlOpenQuotationOrder;//报价单开单
    /**
     * Built under basedata, unlike the quotation entries around it.
     */
    private UrlBean urlAllPerson;//获取人员属性
    /**
     * The vehicle and shop quotation searches differ only by a shop suffix on the path.
     */
    private UrlBean urlVehicleQuotationSearch;//车辆报价单筛选
    private UrlBean urlQuotationSearch;//门店报价单筛选
    private UrlBean urlModifyQuotationRemark;//修改报价单描述
    /**
     * Close, delete and modify are separate quotation paths.
     */
    private UrlBean urlCloseQuotation;//关闭报价单
    private UrlBean urlDeleteQuotation;//删除报价单
    private UrlBean urlModifyQuotation;//修改报价单
    /**
     * The conversions in each direction use separate paths.
     */
    private UrlBean urlQuotation2Order;//报价单转工单
    private UrlBean urlOrder2Quotation;//工单转报价单
    private UrlBean urlQuotationRecordDetail;//报价单明细


    /**
     * Reached only through getInstance, since it is private. It chooses the roots first and then
     * assigns the endpoints. That order is required: an endpoint assigned before the roots would
     * capture null, as apiRoot starts out null.
     */
    private UrlConfig(Context context) {
        // Enum constants are compared by identity. Any APP_Model other than Product, Test or
        // InnerTest, including null, falls to the final else branch.
        if (ApplicationConfig.APP_Model == AppModel.Product) {
            // The production API root. Every later UrlBean and /h5 String reads whatever value
            // this chain leaves in apiRoot.
            apiRoot = "http://app.shop-main.example:8082";
            // The same resource root as in the other three branches.
            resStore = "http://images.shop-main.example";

            // The production page root, read later only for urlFunctionalHighlights.
            wechatStore = "http://wx.shop-main.example:8083";
        } else if (ApplicationConfig.APP_Model == AppModel.Test) {
            // Example: with APP_Model set to Test, urlLogin is built from this root and the access
            // login path, and getUrlAppraise returns this root followed by the appraise view path.
            apiRoot = "http://test.shop-dev.example:8082";
            resStore = "http://images.shop-main.example";
            // Test and InnerTest assign the same wechatStore, so urlFunctionalHighlights is
            // identical in those two modes.
            wechatStore = "http://wxtest.shop-dev.example";

        } else if (ApplicationConfig.APP_Model == AppModel.InnerTest) {
            // InnerTest keeps the Test resource and page roots but points apiRoot at a private
            // network host, so only the apiRoot-based endpoints and pages differ from Test.
            apiRoot = "http://192.168.8.210:8082";
            resStore = "http://images.shop-main.example";
            // Matches the Test branch's page root.
            wechatStore = "http://wxtest.shop-dev.example";

        } else {
            // The fallback root for every mode not matched above.
            apiRoot = "http://192.168.8.25:18080";
            resStore = "http://images.shop-main.example";
            // The fallback page root, distinct from both the production value and the shared test
            // value.
            wechatStore = "http://wxdev.shop-dev.example";

        }

        //发送短信
        urlSendVerifyCode = new UrlBean(false, apiRoot, "/api/access/send-verifycode", 0);
        //校验验证码
        urlCheckVerifyCode = new UrlBean(false, apiRoot, "/api/access/validate-verifycode", 0);
        //重置密码
        urlResetPassword = new UrlBean(false, apiRoot, "/api/access/reset-password", 0);
        //注册
        urlRegister = new UrlBean(false, apiRoot, "/api/access/do-register", 0);
        //登陆
        urlLogin = new UrlBean(false, apiRoot, "/api/access/login", 0);
        //登陆-小程序二维码
        urlGetWechatQrCode = new UrlBean(false, apiRoot, "/api/activity/get-wechat-2dbarcode", 0);
        //生成二维码
        urlCreateQrCode = new UrlBean(false, apiRoot, "/api/access/generate-2dbarcode-permission", 0);
        //校验二维码
        urlCheckQrCode = new UrlBean(false, apiRoot, "/api/access/validate-2dbarcode-permission", 0);
        //获取门店列表
        urlShoplist = new UrlBean(false, apiRoot, "/api/basedata/get-service-shoplist", 0);
        //获取城市列表
        urlCitylist = new UrlBean(false, apiRoot, "/api/basedata/get-city-list", 0);
        //根据车牌获取会员卡信息
        urlMemberByPlate = new UrlBean(false, apiRoot, "/api/service/get-member-by-carno", 0);
        //洗车
        urlWashBill = new UrlBean(false, apiRoot, "/api/service/open-sale-carwash", 0);
        //其它工单
        urlOtherBill = new UrlBean(false, apiRoot, "/api/service/open-sale-other", 0);
        //获取完工车辆列表
        urlCompleteVehiclelist = new UrlBean(false, apiRoot, "/api/service/get-complate-carlist", 0);
        //获取完工车辆详情
        urlCompleteVehicleDetail = new UrlBean(false, apiRoot, "/api/service/get-complate-detail", 0);
        //手动标记完工
        urlCompleteMark = new UrlBean(false, apiRoot, "/api/service/mark-complate", 0);
        //取消标记完工
        urlCompleteCancel = new UrlBean(false, apiRoot, "/api/service/cancel-complate", 0);
        //工单质检
        urlOrderQC = new UrlBean(false, apiRoot, "/api/service/order-qc", 0);
        //取消工单质检
        urlCancelOrderQC = new UrlBean(false, apiRoot, "/api/service/cancel-order-qc", 0);
        //获取待提车车辆列表
        urlTakeVehiclelist = new UrlBean(false, apiRoot, "/api/service/get-takecar-carlist", 0);
        //获取提车车辆详细信息
        urlTakeVehicleDetail = new UrlBean(false, apiRoot, "/api/service/get-takecar-detail", 0);
        //获取提车短信校验码
        urlTakeVerifyCode = new UrlBean(false, apiRoot, "/api/service/get-takecar-verifycode", 0);
        //重新发送提车短信校验码
        urlResendTakeVerifyCode = new UrlBean(false, apiRoot, "/api/service/get-takecar-sendverifycdoe", 0);
        //强制提车
        urlForceTakeVehicle = new UrlBean(false, apiRoot, "/api/service/get-takecar-forcetake", 0);
        // 退出登录
        urlLogout = new UrlBean(false, apiRoot, "/api/access/logout", 0);
        // 获取车辆品牌列表
        urlGetCarBrandList = new UrlBean(false, apiRoot, "/api/basedata/get-carbrand-list", 0);
        // 获取车辆品牌列表
        urlGetCarBrandListNew = new UrlBean(false, apiRoot, "/api/basedata/get-carbrand-list-new", 0);
        // 获取美容项列表
        urlGetMrItemList = new UrlBean(false, apiRoot, "/api/basedata/get-mritem-list", 0);
        // 获取维修美容项目详情列表
        urlGetServiceDetailsList = new UrlBean(false, apiRoot, "/api/service/get-service-detailslist", 0);
        // 获取销售赊账列表
        urlGetSalesClaimList = new UrlBean(false, apiRoot, "/api/service/get-sales-claimlist", 0);
        // 获取销售赊账单详情
        urlGetSalesDetailsList = new UrlBean(false, apiRoot, "/api/service/get-sales-detailslist", 0);
        // 完成销售预约单
        urlCompleteSaleMark = new UrlBean(false, apiRoot, "/api/service/mark-salecomplate", 0);
        // 取消完成销售预约单
        urlCancelSaleMark = new UrlBean(false, apiRoot, "/api/service/cancel-salecomplate", 0);
        // 获取省市列表
        urlGetProvinceList = new UrlBean(false, apiRoot, "/api/basedata/get-provincecity-list", 0);
        // 验证车辆是否在线
        urlCheckVehicleOnline = new UrlBean(false, apiRoot, "/api/service/check-vehicle-online", 0);
        // 获取车辆工单详情
        urlGetVehicleDetail = new UrlBean(false, apiRoot, "/api/service/get-vehicle-detail", 0);
        // 获取车辆工单详情new
        urlGetVehicleNewDetail = new UrlBean(false, apiRoot, "/api/service/get-vehicle-detail-new", 0);
        // 锁定工单取消(关闭工单)
        urlCloseSaleOrder = new UrlBean(false, apiRoot, "/api/service/close-sale-order", 0);
        // 修改工单备注
        urlModifyOrderRemarkNew = new UrlBean(false, apiRoot, "/api/service/modify-order-remark-new", 0);

        // 会员消费记录
        urlMemberConsumptionList = new UrlBean(false, apiRoot, "/api/service/member-consumptionlist", 0);
        // 获取年检、到期日
        urlGetEndingDate= new UrlBean(false, apiRoot, "/api/parts/query/endding-date", 0);
        // The /api/parts group continues from here to the recharge-status entry; the field
        // declarations describe each one.
        urlQueryCarModel= new UrlBean(false, apiRoot, "/api/parts/query/car-model", 0);
        // Declared after urlQueryCarOeByName but assigned before it. The order has no effect,
        // because each assignment is independent.
        urlQueryCarOeByNo= new UrlBean(false, apiRoot, "/api/parts/query/caroe-byno", 0);
        urlQueryCarOeByName= new UrlBean(false, apiRoot, "/api/parts/query/caroe-byname", 0);
        // Its path keeps the mixed-case segment exactly as written.
        urlQueryCarOePriceByOeNos= new UrlBean(false, apiRoot, "/api/parts/query/carOePrice-byoeNos", 0);
        // A parts-prefix recharge, separate from urlServiceWechatRecharge, which uses
        // /api/basedata.
        urlWechatRecharge = new UrlBean(false,apiRoot, "/api/parts/wechat-recharge", 0);
        // Shares the parts prefix with the recharge entry above.
        urlGetWechatRechargeInfo = new UrlBean(false,apiRoot, "/api/parts/get-wechat-recharge-info", 0);
        //车检数据录入
        urlModifyCarCheck = new UrlBean(false,apiRoot, "/api/service/modify-car-check", 0);
        //上传车检图片
        urlCarCheck = new UrlBean(false,apiRoot, "/api/uploadimgs/carcheck", 0);
        //开单new
        urlOpenSaleNew = new UrlBean(false,apiRoot, "/api/service/opensale-new", 0);
        //洗车开单new
        urlOpenSaleCarWashNew = new UrlBean(false,apiRoot, "/api/service/open-sale-carwash-new", 0);
        //获取车系列表
        urlGetCarSeriesByBrandId = new UrlBean(false,apiRoot, "/api/basedata/get-carseries-bybrandid", 0);
        //获取银行列表
        urlGetBankInfo = new UrlBean(false,apiRoot, "/api/basedata/get-bank-info", 0);

        // 获取保险列表
        urlGetOrderList = new UrlBean(false, apiRoot, "/api/insurance/order/get-orderList", 0);
        // 获取支付链接
        urlGetPayUrl = new UrlBean(false, apiRoot, "/api/insurance/order/get-pay-url", 0);
        // 获取保险详情
        urlGetOrderDetail = new UrlBean(false, apiRoot, "/api/insurance/order/get-orderDetail", 0);
        // 获取累计金额
        urlGetTotalAmount = new UrlBean(false, apiRoot, "/api/insurance/get-total-amount", 0);
        // 保险网点银行卡
        urlInsuranceBank = new UrlBean(false, apiRoot, "/api/insurance/shop/insurance-bank", 0);
        // 绑定银行卡
        urlBindingBank = new UrlBean(false, apiRoot, "/api/insurance/shop/binding-bank", 0);
        // 更新绑定银行卡
        urlUpdateBindingBank = new UrlBean(false, apiRoot, "/api/insurance/shop/update-binding-bank", 0);
        // 提现
        urlWithdrawals = new UrlBean(false, apiRoot, "/api/insurance/shop/withdrawals", 0);
        // 获取提现列表
        urlGetWithdrawalsList = new UrlBean(false, apiRoot, "/api/insurance/shop/get-withdrawals-list", 0);
        // 查询提现详情
        urlGetWithdrawalsDetail = new UrlBean(false, apiRoot, "/api/insurance/shop/get-withdrawals-detail", 0);


        // An upload path under /api/uploadfiles, unlike the photo uploads, which use
        // /api/uploadimgs.
        urlUploadOpportunityByType = new UrlBean(false,apiRoot, "/api/uploadfiles/opportunity-by-type", 0);
        // The older opportunity endpoints under /api/cm/opportunity. The create-new and
        // get-list-new variants assigned later are separate fields, so changing one set does not
        // touch the other.
        urlCreateOpportunity = new UrlBean(false,apiRoot, "/api/cm/opportunity/create", 0);
        // Add and create are distinct paths in the same group.
        urlAddOpportunity = new UrlBean(false,apiRoot, "/api/cm/opportunity/add", 0);
        // The list and the detail are separate paths.
        urlGetOpportunityList = new UrlBean(false,apiRoot, "/api/cm/opportunity/get-list", 0);
        urlGetOpportunityDetail = new UrlBean(false,apiRoot, "/api/cm/opportunity/get-detail", 0);
        // The alert and status updates below are separate opportunity paths.
        urlModifyOpportunityAlert = new UrlBean(false,apiRoot, "/api/cm/opportunity/modify-alert", 0);
        urlModifyOpportunityStatus = new UrlBean(false,apiRoot, "/api/cm/opportunity/modify-status", 0);
        urlOpportunityToSubscribe = new UrlBean(false,apiRoot, "/api/cm/opportunity/to-subscribe", 0);
        // The manager list adds a manager segment before get-list.
        urlGetOpportunityManagerList = new UrlBean(false,apiRoot, "/api/cm/opportunity/manager/get-list", 0);

        // The subscribe list comes in a plain and a manager variant, built the same way as the
        // opportunity pair.
        urlGetSubscribeList = new UrlBean(false,apiRoot, "/api/cm/subscribe/get-list", 0);
        urlGetSubscribeManagerList = new UrlBean(false,apiRoot, "/api/cm/subscribe/manager/get-list", 0);

        // The alert list follows the same plain and manager pattern.
        urlGetAlertList = new UrlBean(false,apiRoot, "/api/cm/alert/get-list", 0);
        urlGetAlertManagerList = new UrlBean(false,apiRoot, "/api/cm/alert/manager/get-list", 0);

        //商户名称注册//登陆
        urlSendMerchantsVerifyCode = new UrlBean(false, apiRoot, "/api/access/merchants-send-code", 0);
        // Uses its own access path, separate from urlRegister.
        urlMerchantsRegister = new UrlBean(false, apiRoot, "/api/access/merchants-register", 0);
        // 获取权限标志 用于控制管家模块的显示
        urlGetManagerFlag = new UrlBean(false, apiRoot, "/api/cm/manager/get-flags", 0);


        // 商品搜索
        urlSearchGoodsFuzzy = new UrlBean(false, apiRoot, "/api/mall/search-goods-fuzzy", 0);
        // Storefront paths under /api/mall. The /api/wemall set built further down has its own
        // banner, recommend, goods list and detail paths.
        urlGetMallBannerList = new UrlBean(false, apiRoot, "/api/mall/get-banner-list", 0);
        // The promo list and the recommend list below are distinct mall paths.
        urlGetMallPromoList = new UrlBean(false, apiRoot, "/api/mall/get-promo-list", 0);
        urlGetMallRecommendList = new UrlBean(false, apiRoot, "/api/mall/get-recommand-list", 0);
        // The goods list search, distinct from the fuzzy search assigned just above.
        urlSearchGoodsList = new UrlBean(false, apiRoot, "/api/mall/search-goods-list", 0);
        // Mall goods detail. urlWemallGoodsDetail and urlSupplierGoodsDetail are other detail
        // paths.
        urlGetGoodsDetail = new UrlBean(false, apiRoot, "/api/mall/get-goodsdetail", 0);
        // 创建收货人
        urlCreateConsignee = new UrlBean(false, apiRoot, "/api/mall/create-consignee", 0);
        // 删除收货人
        urlDeleteConsignee = new UrlBean(false, apiRoot, "/api/mall/delete-consignee", 0);
        // 修改收获人
        urlModifyConsignee = new UrlBean(false, apiRoot, "/api/mall/modify-consignee", 0);
        // 获取收货人列表
        urlGetConsigneeList = new UrlBean(false, apiRoot, "/api/mall/get-consignee-list", 0);
        // 根据ID获取收货人信息
        urlGetConsigneeById = new UrlBean(false, apiRoot, "/api/mall/get-consignee-byid", 0);
        // 获取商品分类
        urlGetGoodsCategoryList = new UrlBean(false, apiRoot, "/api/mall/get-goodscategory-list", 0);
        // 购物车
        urlGetShoppingCartList = new UrlBean(false, apiRoot, "/api/mall/get-shoppingcart-list", 0);
        // 添加商品到购物车
        urlGetAddShoppingCart = new UrlBean(false, apiRoot, "/api/mall/add-shoppingcart", 0);
        // 删除购物车内商品
        urlDeleteShoppingCart = new UrlBean(false, apiRoot, "/api/mall/delete-shoppingcart", 0);
        // 修改购物车内商品
        urlModifyShoppingCart = new UrlBean(false, apiRoot, "/api/mall/modify-shoppingcart", 0);
        // Opening a mall order is its own path, separate from the service-side open-sale paths.
        urlOpenMallOrder = new UrlBean(false, apiRoot, "/api/mall/open-order", 0);
        // 获取用户订单列表
        urlGetMallOrderList = new UrlBean(false, apiRoot, "/api/mall/get-order-list", 0);
        // 根据订单号获取订单详情
        urlGetMallOrderByNo = new UrlBean(false, apiRoot, "/api/mall/get-order-byno", 0);
        // Buy and cancel below each act on a mall order through a separate path.
        urlBuyMallOrder = new UrlBean(false, apiRoot, "/api/mall/buy-order", 0);
        urlCancelMallOrderByNo = new UrlBean(false, apiRoot, "/api/mall/cancel-order-byno", 0);
        // Supplier detail and supplier goods search are mall paths, not inventory paths.
        urlGetSupplierDetailById = new UrlBean(false, apiRoot, "/api/mall/get-supplierdetail-byid", 0);
        urlSearchSupplierGoodsList = new UrlBean(false, apiRoot, "/api/mall/search-suppliergoods-list", 0);
        // The collection list, with add and cancel on separate paths.
        urlGetGoodsCollectionList = new UrlBean(false, apiRoot, "/api/mall/get-goodscollection-list", 0);
        urlAddGoodsCollection = new UrlBean(false, apiRoot, "/api/mall/add-goodscollection", 0);
        // 取消收藏接口
        urlCancelGoodsCollection = new UrlBean(false, apiRoot, "/api/mall/cancel-goodscollection", 0);
        // The return-order list; the default consignee below shares the mall prefix.
        urlGetMallReturnOrderList = new UrlBean(false, apiRoot, "/api/mall/get-returnorder-list", 0);
        urlGetDefaultConsignee = new UrlBean(false, apiRoot, "/api/mall/get-default-consignee", 0);
        // 确认退货
        urlConfirmMallReturnOrder = new UrlBean(false, apiRoot, "/api/mall/confirm-returnorder", 0);
        //取消退货
        urlCancelMallReturnOrder = new UrlBean(false, apiRoot, "/api/mall/cancel-returnorder", 0);
        // 获取评价标签
        urlGetMallAppraiseLabelList = new UrlBean(false, apiRoot, "/api/mall/get-appraiselabel-list", 0);
        // 确认评价
        urlConfirmMallOrderAppraise = new UrlBean(false, apiRoot, "/api/mall/confirm-order-appraise", 0);
        // 获取物流公司列表
        urlGetLogisticsCompanyList = new UrlBean(false, apiRoot, "/api/mall/get-logisticscompany-list", 0);
        // 提交 退货物流信息
        urlCommitMallReturnOrderLogistics = new UrlBean(false, apiRoot, "/api/mall/commit-returnorder-logistics", 0);
        //根据订单号获取收货人信息
        urlGetConsigneeByOrderNo = new UrlBean(false, apiRoot, "/api/mall/get-consignee-byorderno", 0);
        //获取可选的城市
        urlGetCityLocationList = new UrlBean(false, apiRoot, "/api/basedata/get-citylocation-list", 0);
        //获取退货单详情根据编号
        urlGetReturnOrderDetailByNo = new UrlBean(false, apiRoot, "/api/mall/get-returnorderdetail-byno", 0);
        //获确认退款
        urlConfirmReturnOrderReceivables = new UrlBean(false, apiRoot, "/api/mall/returnorder-confirm-receivables", 0);
        //获确认收货
        urlConfirmGoodsReceipt = new UrlBean(false, apiRoot, "/api/mall/confirm-receiptgoods", 0);
        //获取商城推送信息
        urlGetMallPushMessageList = new UrlBean(false, apiRoot, "/api/mall/get-pushmessage-list", 0);
        //再次购买
        urlMallBuyAgain = new UrlBean(false, apiRoot, "/api/mall/buy-again", 0);
        //获取退货商品
        urlGetReturnOrderGoodsList = new UrlBean(false, apiRoot, "/api/mall/returnorder-goodslist", 0);
        //获取退款信息
        urlGetRefundInfo = new UrlBean(false, apiRoot, "/api/mall/get-refund-info", 0);
        // Supplier account and shop city end the mall block, both under /api/mall.
        urlGetSupplierAccount = new UrlBean(false, apiRoot, "/api/mall/get-supplier-account", 0);
        urlGetShopCity = new UrlBean(false, apiRoot, "/api/mall/get-shop-city", 0);
        // 获取客户信息
        urlGetCrmCustomerInfo = new UrlBean(false, apiRoot, "/api/crm/get-crm-customerinfo", 0);
        // 获取客户详情
        urlGetCrmCustomerDetail = new UrlBean(false, apiRoot, "/api/crm/get-crm-customerdetail", 0);
        // 根据客户分类获取优惠券
        urlGetCouponInfoByCategoryId = new UrlBean(false, apiRoot, "/api/crm/get-couponinfo-bycategoryid", 0);
        // 发布活动
        urlPublishCrmActivity = new UrlBean(false, apiRoot, "/api/crm/publish-activity", 0);
        // 申请CRM权限权限
        urlRequestCrmAuth = new UrlBean(false, apiRoot, "/api/crm/requestauth", 0);
        // 获取员工信息列表
        urlGetPersonList = new UrlBean(false, apiRoot, "/api/kpi/get-personlist", 0);
        // 获取员工详细信息
        urlGetPersonDetail = new UrlBean(false, apiRoot, "/api/kpi/get-persondetail", 0);
        // 删除员工信息
        urlDeletePerson = new UrlBean(false, apiRoot, "/api/kpi/delete-person", 0);
        // 获取岗位信息
        urlGetPositionList = new UrlBean(false, apiRoot, "/api/kpi/get-positionlist", 0);
        //创建新岗位
        urlCreatePosition = new UrlBean(false, apiRoot, "/api/kpi/create-position", 0);
        // 获取权限列表
        urlGetAuthorityList = new UrlBean(false, apiRoot, "/api/kpi/get-authoritylist", 0);
        //更新员工信息
        urlUpdatePersonInfo = new UrlBean(false, apiRoot, "/api/kpi/update-personinfo", 0);
        //搜索相似车牌
        urlLikeLicensePlate = new UrlBean(false, apiRoot, "/api/basedata/like-licenseplate", 0);
        //用户反馈
        urlFeedback = new UrlBean(false, apiRoot, "/api/basedata/feedback", 0);
        //创建自定义项目
        urlCreateCustomGoods = new UrlBean(false, apiRoot, "/api/basedata/create-customgoods", 0);
        //获取APP首页数据
        urlGetAppHomeData = new UrlBean(false, apiRoot, "/api/basedata/get-apphomedata", 0);
        // 获取 活动列表
        urlGetActivityList = new UrlBean(false, apiRoot, "/api/activity/get-activity-list", 0);
        // 获取红包列表
        urlGetRedBagList = new UrlBean(false, apiRoot, "/api/mall/get-redbag-list", 0);
        // 获取红包详情
        urlGetRedBagDetail = new UrlBean(false, apiRoot, "/api/mall/get-redbag-detail", 0);
        // 获取三包码
        urlGetWarrantyQRCode = new UrlBean(false, apiRoot, "/api/mall/get-warranty-qrcode", 0);
        // 获取红包商品列表
        urlGetRedBagGoodsList = new UrlBean(false, apiRoot, "/api/mall/get-redbag-goodslist", 0);
        //云搜索商品
        urlSZYTQueryGoods = new UrlBean(false, SZYT_HOST ,
                "/interface/iShop.do?APPKey=YOUR_APP_KEY&type=queryGoods", 0);
        //按筛选条件获取公司列表 协作人列表
        urlQueryCompanyByFilter= new UrlBean(false, apiRoot, "/api/service/members/companyquerybyfilter", 0);
        // The cooperator filter shares the service members path with the company filter above it.
        urlQueryCooperByFilter= new UrlBean(false, apiRoot, "/api/service/members/cooperquerybyfilter", 0);
        //开单赊账
        urlAddCredit= new UrlBean(false, apiRoot, "/api/sale/opensale/add-credit", 0);
        //获取协作人关系
        urlGetRelationCooper= new UrlBean(false, apiRoot, "/api/sale/get-relation-cooper", 0);
        //获取商城所有优惠券列表 用于领取优惠券页面
        urlGetCouponList= new UrlBean(false, apiRoot, "/api/crm/couponbag/get-couponlist", 0);
        //领取优惠券
        urlAddCoupon= new UrlBean(false, apiRoot, "/api/sale/opensale/add-coupon", 0);
        //新增结算
        urlConfirmBuyOrderNew= new UrlBean(false, apiRoot, "/api/sale/opensale/confirm-buyorder/new", 0);
        //获取仓库中所有商品
        urlGetWmsRedGoods= new UrlBean(false, apiRoot, "/api/mall/get-wms-redgoods", 0);
        //获取会员卡列表
        urlGetMembercardList= new UrlBean(false, apiRoot, "/api/vip/member/get-membercard-list", 0);
        //获取会员时效卡列表
        urlGetTimescardList= new UrlBean(false, apiRoot, "/api/vip/member/get-timescard-list", 0);
        //开通会员办卡
        urlOpenVipCard= new UrlBean(false, apiRoot, "/api/vip/member/open-vipcard", 0);
        //开通时效办卡
        urlOpenTimescard= new UrlBean(false, apiRoot, "/api/vip/member/open-timescard", 0);
        //获取会员卡详情
        urlGetVipCardDetail= new UrlBean(false, apiRoot, "/api/vip/member/get-vipcard-detail", 0);
        //卡填充
        urlFillCard= new UrlBean(false, apiRoot, "/api/vip/member/fill-card", 0);
        //余额调整
        urlVipAdjust= new UrlBean(false, apiRoot, "/api/vip/member/vip-adj", 0);
        //等级调整
        urlLevelAdjust= new UrlBean(false, apiRoot, "/api/vip/member/level-adj", 0);
        //冻结会员卡
        urlMemberForzencard= new UrlBean(false, apiRoot, "/api/vip/members/frozencard", 0);
        //退余额
        urlRefundCardMoney= new UrlBean(false, apiRoot, "/api/vip/members/refundcardmoney", 0);
        //退卡
        urlRefundCard= new UrlBean(false, apiRoot, "/api/vip/members/refundcard", 0);
        //根据会员id获取关联次卡列表
        urlGetTimescardListByMemberId= new UrlBean(false, apiRoot, "/api/vip/members/get-timescardlist-bymemberid", 0);
        //获取次卡详情接口
        urlGetTimescardDetail= new UrlBean(false, apiRoot, "/api/vip/members/get-timescarddetail", 0);
        //设置或取消车辆与次卡关联接口
        urlSetMemberRelCarNum= new UrlBean(false, apiRoot, "/api/vip/member/set-relcarnum", 0);
        //退次卡操作接口
        urlRefundTimescard= new UrlBean(false, apiRoot, "/api/vip/member/refund-timescard", 0);
        //次卡调整接口
        urlAdjustTimescard= new UrlBean(false, apiRoot, "/api/vip/member/adjust-timescard", 0);
        //获取更新版信息
        urlGetVersionList= new UrlBean(false, apiRoot, "/api/basedata/get-versionlist", 0);
        //根据shopId获取店铺联系方式
        urlGetServiceDetail= new UrlBean(false, apiRoot, "/api/basedata/get-service-detail", 0);
        //硬件维护使用微信充值接口
        urlServiceWechatRecharge= new UrlBean(false, apiRoot, "/api/basedata/service-wechat-recharge", 0);
        //查询会员已关联车辆信息
        urlGetRelationCarList= new UrlBean(false, apiRoot, "/api/vip/member/get-relation-carlist", 0);
        //根据手机号 申请码 判断要不要做APP登录
        urlCheckMemberByMobilePhone= new UrlBean(false, apiRoot, "/api/vip/member/check-member-bymobilephone", 0);
        //根据OrderId获取工单信息
        urlGetOrderDetailByOrderId= new UrlBean(false, apiRoot, "/api/service/get-orderdetail-byorderid", 0);

        //商务报表接口
        urlGetMainReport = new UrlBean(false, apiRoot, "/api/report/get-main-report", 0);//获取主界面报表数据
        // The default and dated business summaries are separate report paths.
        urlGetBusinessSummary = new UrlBean(false, apiRoot, "/api/report/get-business-summary", 0);//获取经营概况(默认日统计）
        urlGetBusinessSummaryDate = new UrlBean(false, apiRoot, "/api/report/get-business-summary-bydate", 0);//获取经营概况(带时间查询参数））
        // Finance, inventory, member and customer summaries are each their own report path.
        urlGetFinanceSummary = new UrlBean(false, apiRoot, "/api/report/get-finance-summary", 0);//财务分析
        urlGetInventorySummary = new UrlBean(false, apiRoot, "/api/report/get-inventory-summary", 0);//采购分析
        urlGetMemberSummary = new UrlBean(false, apiRoot, "/api/report/get-member-summary", 0);//会员分析
        urlGetCustomerSummary = new UrlBean(false, apiRoot, "/api/report/get-customer-summary", 0);//客户分析
        // The detail endpoints from here down each have a getter among the report getters near the
        // end.
        urlGetBusinessSummaryDetail = new UrlBean(false, apiRoot, "/api/report/get-business-summary-detail", 0);//经营概况明细账
        urlGetBusinessMemberDetail = new UrlBean(false, apiRoot, "/api/report/get-business-member-detail", 0);//经营概况会员明细
        urlGetBusinessOtherDetail = new UrlBean(false, apiRoot, "/api/report/get-business-other-detail", 0);//经营概况其他明细
        urlGetFinanceSummaryDetail = new UrlBean(false, apiRoot, "/api/report/get-finance-summary-detail", 0);//财务概况明细账
        // Current inventory detail; the in-out detail below is a separate path.
        urlGetCurinventorySummaryDetail = new UrlBean(false, apiRoot, "/api/report/get-curinventory-summary-detail", 0);//当前库存明细
        urlGetInventoryIOSummaryDetail = new UrlBean(false, apiRoot, "/api/report/get-inoutinventory-summary-detail", 0);//出入库明细
        // The member income and member balance details are separate report paths.
        urlGetMemberInComeDetail = new UrlBean(false, apiRoot, "/api/report/get-member-income-detail", 0);//会员新进新退明细
        urlGetMemberBalanceDetail = new UrlBean(false, apiRoot, "/api/report/get-member-balance-detail", 0);//会员余额明细
        // Customer detail, the last report path.
        urlGetCustomerReportDetail = new UrlBean(false, apiRoot, "/api/report/get-customer-detail", 0);//客户明细

        //商品管理
        urlGetMemberLevelList = new UrlBean(false, apiRoot, "/api/vip/get-memberlevellist", 0);
        // Goods groups use basedata, while the level entries around them use /api/vip.
        urlGetGoodsGroupList = new UrlBean(false, apiRoot, "/api/basedata/get-goodsgrouplist", 0);
        // The with-search variant of the goods-group list.
        urlGetGoodsGroupListWithSearch = new UrlBean(false, apiRoot, "/api/basedata/get-goodsgrouplist-withsearch", 0);
        urlGetGoodsList = new UrlBean(false, apiRoot, "/api/basedata/get-goodslist", 0);
        // The with-search variant of the goods list.
        urlGetGoodsListWithSearch = new UrlBean(false, apiRoot, "/api/basedata/get-goodslist-withsearch", 0);
        // Member level create, detail, modify and delete are four vip paths.
        urlCreateMemberLevel = new UrlBean(false, apiRoot, "/api/vip/create-memberlevel", 0);//创建会员等级
        urlGetMemberLevelDetail = new UrlBean(false, apiRoot, "/api/vip/get-memberleveldetail", 0);//获取会员等级详情
        urlModifyMemberLevel = new UrlBean(false, apiRoot, "/api/vip/modify-memberlevel", 0);//修改会员等级
        urlDeleteMemberLevel = new UrlBean(false, apiRoot, "/api/vip/delete-memberlevel", 0);//删除会员等级
        // Card-package detail, create, modify and delete are four vip paths, separate from the
        // member-side card entries.
        urlGetTimesCardDetail = new UrlBean(false, apiRoot, "/api/vip/get-timescarddetail", 0);//获取次卡套餐详情
        urlCreateTimesCard = new UrlBean(false, apiRoot, "/api/vip/create-timescard", 0);//创建次卡套餐
        urlModifyTimesCard = new UrlBean(false, apiRoot, "/api/vip/modify-timescard", 0);//修改次卡套餐
        urlDeleteTimesCard = new UrlBean(false, apiRoot, "/api/vip/delete-timescard", 0);//删除次卡套餐

        //正式开单接口
        urlGetPhoneByLicensePlate = new UrlBean(false, apiRoot, "/api/customer/get-customerphone-by-licenseplate", 0);//根据车牌号搜索手机号


        //正式开单接口
        urlUploadOrderPhoto = new UrlBean(false, apiRoot, "/api/uploadimgs/construction", 0);//上传工单照片
        // The delete-images counterpart of the construction upload above.
        urlDeleteOrderPhoto = new UrlBean(false, apiRoot, "/api/deleteimgs/construction", 0);//删除工单照片
        // The goods group, distinct from the leaf goods group built below.
        urlGetGoodsGroup = new UrlBean(false, apiRoot, "/api/basedata/get-goodsgroup", 0);//获取商品分组
        urlGetQuickOrderGoodsList = new UrlBean(false, apiRoot, "/api/basedata/get-quick-goodslist", 0);//快速开单商品列表
        // A second upload-images path, distinct from the construction photos.
        urlUploadCertificates = new UrlBean(false, apiRoot, "/api/uploadimgs/certificates", 0);//照片上传
        urlGetTimescardCouponList = new UrlBean(false, apiRoot, "/api/basedata/get-timescardcoupon-list", 0);//获取次卡套餐列表
        // Setting quick goods and reordering them are separate basedata paths.
        urlSetQuickGoods = new UrlBean(false, apiRoot, "/api/basedata/set-quickorder-goods", 0);//设置商品为快速开单
        urlModifyQuickGoods = new UrlBean(false, apiRoot, "/api/basedata/modify-quickorder-goods", 0);//修改商品在快速开单中的排序
        // Goods create, modify and delete are three basedata paths.
        urlCreateGoods = new UrlBean(false, apiRoot, "/api/basedata/create-new-goods", 0);//创建商品
        urlModifyGoods = new UrlBean(false, apiRoot, "/api/basedata/modify-goods", 0);//修改商品
        urlDeleteGoods = new UrlBean(false, apiRoot, "/api/basedata/delete-goods", 0);//删除商品
        // Leaf goods groups use their own basedata path.
        urlGetLeafGoodsGroup = new UrlBean(false, apiRoot, "/api/basedata/get-goodsgroup-leaf", 0);//获取末级分类产品



        //电子工单
        urlSendEOrder = new UrlBean(false, apiRoot, "/api/service/send-eorder", 0);//电子工单




        //双重折扣接口
        urlMultitermDiscount = new UrlBean(false, apiRoot, "/api/service/multiterm-discount", 0);//双重折扣



        //快速开单
        urlGetQuickProjects = new UrlBean(false, apiRoot, "/api/basedata/get-quick-projects", 0);//快速开单商品列表

        //工单质检
        urlOrderQcNew= new UrlBean(false, apiRoot, "/api/service/order-qc-new", 0);//工单质检_新
        // The new cancel path, paired with the new quality-check path assigned just before it.
        urlCancelOrderQcNew= new UrlBean(false, apiRoot, "/api/service/cancel-order-qc-new", 0);//取消工单质检_新

        //设置工单提醒时间
        urlSetOrderAlertTime= new UrlBean(false, apiRoot, "/api/service/set-order-alert", 0);//设置工单提醒时间
        //设置工单回访时间
        urlSetOrderVisitTime= new UrlBean(false, apiRoot, "/api/service/set-order-visit", 0);//设置工单回访时间
        //修改工单推进建议
        urlOperationAdvice= new UrlBean(false, apiRoot, "/api/service/operation-advice", 0);//修改工单推进建议




        //客户优惠券接口
        urlGetCouponCustInfo = new UrlBean(false, apiRoot, "/api/customer/get-coupon-list", 0);//客户优惠券
        // Customer coupon detail under /api/customer.
        urlGetCouponCustDetail = new UrlBean(false, apiRoot, "/api/customer/get-coupon-detail", 0);//客户优惠券详情
        // The all-coupon list and the disposable list below are /api/crm paths.
        urlGetAllCouponList = new UrlBean(false, apiRoot, "/api/crm/get-allcoupon-list", 0);//查询商城所有优惠券
        urlGetDisposableCouponList = new UrlBean(false, apiRoot, "/api/crm/get-disposablecoupon-list", 0);//查询所有的一次性发放优惠券
        // Creating and sending coupons return to /api/customer.
        urlCreateDisposableCoupon = new UrlBean(false, apiRoot, "/api/customer/create-disposablecoupon", 0);//创建一次性发放的优惠券
        urlSendCoupon = new UrlBean(false, apiRoot, "/api/customer/send-coupon", 0);//发放已经存在的优惠券
        // The shop coupon list, used-person list and shop coupon creation are /api/shop paths.
        urlGetShopCouponList = new UrlBean(false, apiRoot, "/api/shop/get-coupon-list", 0);//获取店铺优惠券
        urlGetCouponUsedPersonList = new UrlBean(false, apiRoot, "/api/shop/get-coupon-used-personlist", 0);//获取领取优惠券人数
        urlCreateShopCoupon = new UrlBean(false, apiRoot, "/api/shop/create-coupon", 0);//创建优惠券



        //搜索客户信息
        urlSearchCustomer = new UrlBean(false, apiRoot, "/api/customer/search", 0);//根据车牌、手机号、车辆代号搜客户信息


        //接待营业日报
        urlDayOperation = new UrlBean(false, apiRoot, "/api/crm/get-day-operation", 0);//接待营业日报
        //老板运营分析
        urlBossOperation = new UrlBean(false, apiRoot, "/api/crm/get-boss-operation", 0);//老板运营分析


        //获取权限列表
        urlGetNewAuthorityList = new UrlBean(false, apiRoot, "/api/kpi/get-authoritylist-new", 0);//获取新版权限列表
        //获取员工详情
        urlGetNewPersonDetail = new UrlBean(false, apiRoot, "/api/kpi/get-persondetail-new", 0);//获取新版员工详情
        //更新及新建新版员工信息
        urlUpdateNewPersonInfo = new UrlBean(false, apiRoot, "/api/kpi/update-personinfo-new", 0);//更新及新建新版员工信息

        //获取海康SDK店铺信息
        urlShopInfo = new UrlBean(false, apiRoot, "/api/basedata/get-shop-info", 0);//获取店铺信息（海康WEBSDK相关）
        // The update counterpart of the shop info read assigned just before it.
        urlUpdateShopInfo = new UrlBean(false, apiRoot, "/api/basedata/update-shop-info", 0);//更新海康店铺信息（海康WEBSDK相关）

        //管家提醒
        urlShopAlertManagerList = new UrlBean(false, apiRoot, "/api/cm/alert/manager/get-list-new", 0);//获取管家提醒列表
        // Built under /api/customer, unlike the cm alert lists on either side.
        urlAddAlertNew = new UrlBean(false, apiRoot, "/api/customer/add-alert-new", 0);//添加提醒
        // The customer alert list with a new suffix, separate from urlGetAlertList.
        urlCustomerAlertList = new UrlBean(false, apiRoot, "/api/cm/alert/get-list-new", 0);//客户提醒列表
        // The only entry under /api/coupon.
        urlColseCoupon = new UrlBean(false, apiRoot, "/api/coupon/close", 0);//关闭优惠券


        //管家预约提醒
        urlShopSubscribeManagerList = new UrlBean(false, apiRoot, "/api/cm/subscribe/customer/get-list-new", 0);//获取管家预约提醒列表
        // The customer subscribe list with a new suffix, separate from urlGetSubscribeList.
        urlCustomerSubscribeList = new UrlBean(false, apiRoot, "/api/cm/subscribe/get-list-new", 0);//获取客户预约提醒列表
        // Created under the cm subscribe path.
        urlAddSubscribeNew = new UrlBean(false, apiRoot, "/api/cm/subscribe/create", 0);//创建预约
        // The status update goes under /api/customer.
        urlModifySubscribeStatus = new UrlBean(false, apiRoot, "/api/customer/modify-subscribe-status", 0);//更新预约提醒列表


        //获取管家作业机会
        urlShopOpportunityManagerList = new UrlBean(false, apiRoot, "/api/cm/opportunity/manager/get-list-new", 0);//获取管家作业机会列表
        // The customer opportunity list with a new suffix, separate from urlGetOpportunityList.
        urlCustomerOpportunityList = new UrlBean(false, apiRoot, "/api/cm/opportunity/get-list-new", 0);//客户作业机会列表
        // Created on a create-new path, separate from urlCreateOpportunity.
        urlAddOpportunityNew = new UrlBean(false, apiRoot, "/api/cm/opportunity/create-new", 0);//创建作业机会
        // The follow-up update goes under /api/customer.
        urlModifyOpportunityFollowupContent = new UrlBean(false, apiRoot, "/api/customer/modify-opportunity-followupcontent", 0);//修改作业机会


        //获取管家客户评价
        urlShopAppraiseList = new UrlBean(false, apiRoot, "/api/appraise/get-list-shop", 0);//获取管家客户评价
        // The customer appraise list, separate from the shop list above.
        urlCustomerAppraiseList = new UrlBean(false, apiRoot, "/api/appraise/get-list-customer", 0);//获取客户评价
        // Answer and resolved below are separate appraise paths.
        urlModifyAnswerContent = new UrlBean(false, apiRoot, "/api/appraise/answer", 0);//回复评价内容
        urlAppraiseResovled = new UrlBean(false, apiRoot, "/api/appraise/resovled", 0);//标识已解决


        //更新客户信息
        urlUpdateCustomerNew = new UrlBean(false, apiRoot, "/api/customer/update", 0);//更新客户信息


        //获取管家客户回访
        urlShopVisitList = new UrlBean(false, apiRoot, "/api/visit/get-list-shop", 0);//获取管家客户回访
        // The customer visit list, separate from the shop list above.
        urlCustomerVisitList = new UrlBean(false, apiRoot, "/api/visit/get-list-customer", 0);//获取客户回访
        // Answer and resolved below are separate visit paths.
        urlModifyVisitContent = new UrlBean(false, apiRoot, "/api/visit/answer", 0);//回复回访
        urlVisitResovled = new UrlBean(false, apiRoot, "/api/visit/resovled", 0);//标识已解决


        //获取会员列表
        urlGetMemberList = new UrlBean(false, apiRoot, "/api/vip/member/query", 0);//获取会员列表
        //获取会员详情
        urlGetMemberDetail = new UrlBean(false, apiRoot, "/api/vip/member/get-member-detail", 0);//获取会员详情
        //新增次卡车辆
        urlAddSlidCar = new UrlBean(false, apiRoot, "/api/vip/member/add-slid-car", 0);//新增次卡车辆
        //消费流水
        urlMemberCardStream = new UrlBean(false, apiRoot, "/api/vip/member/card-stream", 0);//消费流水


        //获取车系列表
        urlGetSeriesList = new UrlBean(false, apiRoot, "/api/basedata/get-serieslist-by-brandid", 0);//获取车系列表
        //获取车型列表
        urlGetVehicleModelList = new UrlBean(false, apiRoot, "/api/basedata/get-vehiclelist-by-seriesid", 0);//获取车型列表


        // 商城-获取商城 banner列表
        urlWemallBannerList = new UrlBean(false, apiRoot, "/api/wemall/get-banner-list", 0);
        //获取商城 推荐商品列表
        urlWemallRecommandList = new UrlBean(false, apiRoot, "/api/wemall/get-recommand-list", 0);
        //获取商城商品列表
        urlWemallGoodsList = new UrlBean(false, apiRoot, "/api/wemall/search-goods-list", 0);
        //获取商品详情
        urlWemallGoodsDetail = new UrlBean(false, apiRoot, "/api/wemall/get-goodsdetail", 0);
        //商品上架
        urlGoodsShelvesOn = new UrlBean(false, apiRoot, "/api/wemall/goods-shelves-on", 0);
        //商品下架
        urlGoodsShelvesOff = new UrlBean(false, apiRoot, "/api/wemall/goods-shelves-off", 0);
        //获取评价列表
        urlWemallAppraiseList = new UrlBean(false, apiRoot, "/api/wemall/get-appraise-list", 0);
        //获取订单列表
        urlWemallOrderList = new UrlBean(false, apiRoot, "/api/wemall/get-order-list", 0);
        //获取订单详情
        urlWemallOrderDetail = new UrlBean(false, apiRoot, "/api/wemall/get-order-byid", 0);
        // 确认收货
        urlWemallReceiptGoods = new UrlBean(false, apiRoot, "/api/wemall/confirm-receiptgoods", 0);
        //提现基础数据
        urlWemallBaseData = new UrlBean(false, apiRoot, "/api/wemall/get-base-data", 0);
        //提现全部数据
        urlWemallRebateData = new UrlBean(false, apiRoot, "/api/wemall/get-rebate-info", 0);
        //绑定银行卡
        urlWemallBindBank = new UrlBean(false, apiRoot, "/api/wemall/bind-bank", 0);
        //提现
        urlWemallWithdraw = new UrlBean(false, apiRoot, "/api/wemall/confirm-withdraw", 0);
        //提现记录
        urlWemallWithdrawRecord = new UrlBean(false, apiRoot, "/api/wemall/get-withdraw-list", 0);



        // 供应商
        urlSupplierList = new UrlBean(false, apiRoot, "/api/inventory/get-supplier-list", 0);
        // 创建供应商
        urlCreateSupplier = new UrlBean(false, apiRoot, "/api/inventory/create-supplier", 0);
        // 供应商商品列表
        urlSupplierGoodsList = new UrlBean(false, apiRoot, "/api/inventory/get-supplier-goods-list", 0);
        // 创建供应商商品
        urlCreateSupplierGoods = new UrlBean(false, apiRoot, "/api/inventory/create-supplier-goods", 0);
        // 商品入库接口
        urlInventoryIn = new UrlBean(false, apiRoot, "/api/inventory/inventory-in", 0);
        // 上传送货单
        urlUploadDeliveryNote = new UrlBean(false, apiRoot, "/api/uploadimgs/delivery-note", 0);
        // 库存流水
        urlInventoryFlow = new UrlBean(false, apiRoot, "/api/inventory/get-inventory-flow", 0);
        // Flow detail, paired with the inventory flow list assigned before it.
        urlInventoryFlowDetail = new UrlBean(false, apiRoot, "/api/inventory/get-flow-detail", 0);
        // 库存商品搜索new
        urlInventorySearchNew = new UrlBean(false, apiRoot, "/api/inventory/inventory-search", 0);
        // 供应商商品详情
        urlSupplierGoodsDetail = new UrlBean(false, apiRoot, "/api/inventory/get-goods-detail", 0);
        //库存供应商商品 -获取供应商列表
        urlSupplierListByGoodsId = new UrlBean(false, apiRoot, "/api/inventory/get-inventorylist-bygoodsid", 0);
        //商品退货接口
        urlReturnedGoods = new UrlBean(false, apiRoot, "/api/inventory/returned-goods", 0);
        //供应商-商品盈亏接口
        urlSupplierLossesProfit = new UrlBean(false, apiRoot, "/api/inventory/inventory-profit-losses", 0);
        //供应商搜索接口
        urlSupplierSearch = new UrlBean(false, apiRoot, "/api/inventory/search-all-supplier-info", 0);
        //供应商详情接口
        urlSupplierDetail = new UrlBean(false, apiRoot, "/api/inventory/get-supplier-detail", 0);
        //供应商交易记录接口
        urlSupplierTransactionRecord = new UrlBean(false, apiRoot, "/api/inventory/get-supplier-transaction-record", 0);
        //交易记录详情接口
        urlTransactionDetail = new UrlBean(false, apiRoot, "/api/inventory/get-transaction-detail", 0);
        // 供应商结算记录接口
        urlSupplierBalanceRecord = new UrlBean(false, apiRoot, "/api/inventory/get-supplier-balance-record", 0);
        //结算详情接口
        urlBalanceDetail = new UrlBean(false, apiRoot, "/api/inventory/get-balance-detail", 0);
        //付款供应商列表
        urlPaySupplierList = new UrlBean(false, apiRoot, "/api/inventory/get-pay-supplier-list", 0);
        //结算单列表
        urlBalanceOrderList = new UrlBean(false, apiRoot, "/api/inventory/get-pay-order-list", 0);
        //结算单详情
        urlBalanceOrderDetail = new UrlBean(false, apiRoot, "/api/inventory/get-balance-order-detail", 0);
        //结算
        urlSupplierBalance = new UrlBean(false, apiRoot, "/api/inventory/supplier-balance", 0);
        //编辑供应商
        urlModifySupplier = new UrlBean(false, apiRoot, "/api/inventory/modify-supplier", 0);
        //入库车辆列表
        urlInventoryInVehicleList = new UrlBean(false, apiRoot, "/api/inventory/get-vehicle-list", 0);
        //获取入库商品列表
        urlGoodsListByOrderId = new UrlBean(false, apiRoot, "/api/inventory/get-goods-list-byorderid", 0);
        //工单商品录入库存
        urlVehicleInventoryIn = new UrlBean(false, apiRoot, "/api/inventory/inventory-in-by-orderid", 0);
        //出库车辆列表
        urlInventoryOutVehicleList = new UrlBean(false, apiRoot, "/api/inventory/out-get-vehicle-list", 0);
        //出库商品列表
        urlOutGoodsListByOrderId = new UrlBean(false, apiRoot, "/api/inventory/get-out-goods-list-byorderid", 0);
        //下达出库指令
        urlVehicleInventoryOut = new UrlBean(false, apiRoot, "/api/inventory/inventory-out-by-orderid", 0);
        // Goods by scan ID under the inventory prefix.
        urlGoodsListByScanId = new UrlBean(false,apiRoot, "/api/inventory/get-goods-list-byscanid", 0);
        //查询工单信息
        urlOrderInfoByOrderId = new UrlBean(false,apiRoot, "/api/inventory/get-order-info-byorderid", 0);


        //根据日期获取工单派发记录列表
        urlKpiAssignListByDate = new UrlBean(false,apiRoot, "/api/kpinew/get-assign-list-bydate", 0);
        //工单派发详情
        urlKpiAssignDetailByOrderId = new UrlBean(false,apiRoot, "/api/kpinew/get-assign-detail-byorderid", 0);
        //认选销售人员
        urlKpiAssignSale = new UrlBean(false,apiRoot, "/api/kpinew/get-assign-sale", 0);
        //绩效核查
        urlKpiAssignCheck = new UrlBean(false,apiRoot, "/api/kpinew/get-assign-check", 0);
        //日绩效
        urlKpiDate = new UrlBean(false,apiRoot, "/api/kpinew/get-kpi-list-bydate", 0);
        //人员日绩效
        urlPersonKpiDate = new UrlBean(false,apiRoot, "/api/kpinew/get-person-kpi-bydate", 0);
        //人员商品日绩效
        urlPersonGoodsKpiDate = new UrlBean(false,apiRoot, "/api/kpinew/get-person-goods-kpi-bydate", 0);
        //月绩效
        urlKpiMonth = new UrlBean(false,apiRoot, "/api/kpinew/get-kpi-list-bymonth", 0);
        //人员月绩效
        urlPersonKpiMonth = new UrlBean(false,apiRoot, "/api/kpinew/get-person-kpi-bymonth", 0);
        //人员商品月绩效
        urlPersonGoodsKpiMonth = new UrlBean(false,apiRoot, "/api/kpinew/get-person-goods-kpi-bymonth", 0);


        //推荐活动列表
        urlShopRecommendActivity = new UrlBean(false,apiRoot, "/api/crmnew/get-shoprecommend-activity", 0);
        //活动推荐说明
        urlShopRecommendDesc = new UrlBean(false,apiRoot, "/api/crmnew/get-shoprecommend-desc", 0);
        //发布活动
        urlPublishActivity = new UrlBean(false,apiRoot, "/api/crmnew/publish-activity", 0);
        //活动详情
        urlActivityDetail = new UrlBean(false,apiRoot, "/api/crmnew/get-activity-detail", 0);
        //活动发送客户列表
        urlActivitySendList = new UrlBean(false,apiRoot, "/api/crmnew/activity-detail-list-bytype", 0);
        //获取所有活动列表
        urlAllActivity = new UrlBean(false,apiRoot, "/api/crmnew/get-all-activity", 0);
        //获取短信记录
        urlSmsDetail = new UrlBean(false,apiRoot, "/api/crmnew/get-sms-detail", 0);
        //获取短信充值列表
        urlSmsTopupRecordList = new UrlBean(false,apiRoot, "/api/crmnew/get-smstopup-recordlist", 0);
        //获取短信使用列表
        urlSmsUsedRecordList = new UrlBean(false,apiRoot, "/api/crmnew/get-smsused-recordlist", 0);

        //根据活动获取优惠券列表
        urlCouponListByActivityId = new UrlBean(false,apiRoot, "/api/crmnew/get-couponlist-byactivityid", 0);
        //修改优惠券
        urlModifyCouponAmount = new UrlBean(false,apiRoot, "/api/crmnew/modify-coupon-amount", 0);

        //客户预约及搜索
        urlGetServiceProjectList = new UrlBean(false, apiRoot, "/api/customer/common/get-service-project-list", 0);
        // Server date shares the customer common path with the service project list.
        urlGetServerDate = new UrlBean(false, apiRoot, "/api/customer/common/get-server-date", 0);
        // The appoint search and list below use a customer appoint path.
        urlCustomerAppointSearch = new UrlBean(false, apiRoot, "/api/customer/appoint/get-customer-search", 0);
        urlGetCustomerAppointList = new UrlBean(false, apiRoot, "/api/customer/appoint/get-customer-list", 0);
        // Adding a new customer also uses the appoint path.
        urlAddNewCustomer = new UrlBean(false, apiRoot, "/api/customer/appoint/add-new-customer", 0);
        // The search list and detail use a customer search path.
        urlCustomerSearchList = new UrlBean(false, apiRoot, "/api/customer/search/get-customer-list", 0);
        urlCustomerSearchDetail = new UrlBean(false, apiRoot, "/api/customer/search/customer-search-detail", 0);
        // Customer info get and update below sit directly under /api/customer.
        urlGetCustomerInfo = new UrlBean(false, apiRoot, "/api/customer/get-customer-info", 0);
        urlUpdateCustomerInfo = new UrlBean(false, apiRoot, "/api/customer/update-customer-info", 0);
        //门店切换
        urlBossShopList = new UrlBean(false, apiRoot, "/api/basedata/get-user-shoplist", 0);
        // Switching shops is a separate basedata path from the user shop list above.
        urlSwitchShop = new UrlBean(false, apiRoot, "/api/basedata/change-user-shopinfo", 0);

        //wx页面资源
        urlAppraise = apiRoot + "/h5/appraise/appraise-view";
        // The String pages below use the same join. Worked example: in the InnerTest branch this
        // holds that branch's apiRoot followed by the yyszhz view path, and later getter calls
        // return this stored string unchanged.
        urlOperatingIncomeSummary = apiRoot + "/h5/report/yyszhz_view";
        urlOperatingRevenues = apiRoot + "/h5/report/yysrhz_view";
        // The three performance summary pages differ only in their kpi view name under the report
        // path.
        urlSalesPerformanceSummary = apiRoot + "/h5/report/kpisaletotal_view";
        urlConstructionPerformanceSummary = apiRoot + "/h5/report/kpiworktotal_view";
        urlCardSalesPerformanceSummary = apiRoot + "/h5/report/kpicardsaletotal_view";
        urlMarketingCampaignTracking = apiRoot + "/h5/report/yxhdgz_view";
        // An /h5 inventory page on apiRoot, distinct from the UrlBean inventory search.
        urlInventorySearch = apiRoot + "/h5/inventory/search";
        urlQueryCouponList = apiRoot + "/h5/coupon/query-couponlist";
        urlQueryPartsList = apiRoot + "/h5/parts/query-partslist";
        // The insurance list page; the quote page below shares the /h5 insurance path.
        urlQueryInsuranceList = apiRoot + "/h5/insurance/query-insurancelist";
        urlAddInsurancePingan = apiRoot + "/h5/insurance/add_pingan";
        // Joined to wechatStore, not apiRoot. In Test mode it therefore follows the value shared
        // by Test and InnerTest.
        urlFunctionalHighlights = wechatStore + "/vip/help";

        // Built under the access prefix, alongside login.
        urlCheckToken = new UrlBean(false, apiRoot, "/api/access/check-token", 0);


        // The condition query; the four checks below each use their own is-car-check path.
        urlVehicleCondition = new UrlBean(false, apiRoot, "/api/service/query-car-check", 0);
        urlIsExistJX = new UrlBean(false, apiRoot, "/api/service/is-car-check", 0);
        urlIsExistMR = new UrlBean(false, apiRoot, "/api/service/is-car-check-mr", 0);
        urlIsExistWashBigCar = new UrlBean(false, apiRoot, "/api/service/is-car-check-washbigcar", 0);
        urlIsExistWashSmallCar = new UrlBean(false, apiRoot, "/api/service/is-car-check-washsmallcar", 0);
        // Built under /api/customer, unlike the service-group checks above it.
        urlCheckPlateLicense = new UrlBean(false, apiRoot, "/api/customer/platelicense-check", 0);
        urlCouponBag = new UrlBean(false, apiRoot, "/vip/query-couponbag", 0);
        // Set meal, stored card and push alert list are customer paths.
        urlSetMeal = new UrlBean(false, apiRoot, "/api/customer/setmeal-detail", 0);
        urlStoredCard = new UrlBean(false, apiRoot, "/api/customer/stored-card", 0);
        urlPushAlertList = new UrlBean(false, apiRoot, "/api/customer/alert-list-by-type", 0);
        // The plain and new all-projects paths are separate basedata fields.
        urlGetAllProjects = new UrlBean(false, apiRoot, "/api/basedata/get-all-projects", 0);
        urlGetAllProjectsNew = new UrlBean(false, apiRoot, "/api/basedata/get-all-projects-new", 0);
        // The older open-sale path.
        urlOpenSale = new UrlBean(false, apiRoot, "/api/service/opensale", 0);
        // The plain and new project search paths below are separate basedata fields.
        urlProjectSearchResult = new UrlBean(false, apiRoot, "/api/basedata/projects-search", 0);
        urlProjectSearchResultNew = new UrlBean(false, apiRoot, "/api/basedata/projects-search-new", 0);
        // Finish and claim are separate service paths.
        urlAllProjectsComplete = new UrlBean(false, apiRoot, "/api/service/all-projects-finish", 0);
        urlCompleteAllSale = new UrlBean(false, apiRoot, "/api/service/all-projects-claim", 0);

        // History, consumption record and consumption search are service paths.
        urlVehicleHistorySearch = new UrlBean(false, apiRoot, "/api/service/vehicle-history-search", 0);
        urlConsumptionServiceRecode = new UrlBean(false, apiRoot, "/api/service/consumption-service-record", 0);
        urlConsumptionServiceSearch = new UrlBean(false, apiRoot, "/api/service/consumption-service-search", 0);
        // The customer alert list under the service prefix.
        urlCustomerAlert = new UrlBean(false, apiRoot, "/api/service/customer-alert", 0);
        // Vehicle info under the service prefix.
        urlGetVehicleInfo = new UrlBean(false, apiRoot, "/api/service/vehicle-info", 0);

        // The older remark path, separate from urlModifyOrderRemarkNew.
        urlModifyOrderRemark = new UrlBean(false, apiRoot, "/api/service/modify-order-remark", 0);
        // The getter for this field is spelled getUrMemberCardInfo, so callers must use that exact
        // name.
        urlMemberCardInfo = new UrlBean(false, apiRoot, "/api/service/member-card-info", 0);

        // Vehicle completion under the service prefix.
        urlVehicleFinished = new UrlBean(false, apiRoot, "/api/service/vehicle-finished", 0);

        // The report list and unit list below are basedata paths.
        urlReportList = new UrlBean(false, apiRoot, "/api/basedata/report-list", 0);
        urlUnitList = new UrlBean(false, apiRoot, "/api/basedata/unit-list", 0);
        // Service detail and service history are customer paths.
        urlCustomerServiceDetail = new UrlBean(false, apiRoot, "/api/customer/service-detail", 0);

        urlMyServiceHistory = new UrlBean(false, apiRoot, "/api/customer/my-service-history", 0);

        // Assigned in the order communication, subscribe, alert; each assignment is independent of
        // the others.
        urlAddCommunication = new UrlBean(false, apiRoot, "/api/customer/add-communication", 0);
        urlAddSubscribe = new UrlBean(false, apiRoot, "/api/customer/add-subscribe", 0);
        urlAddAlert = new UrlBean(false, apiRoot, "/api/customer/add-alert", 0);
        // The modify entries below each have their own customer path.
        urlModifyCommunication = new UrlBean(false, apiRoot, "/api/customer/modify-communication", 0);
        urlModifySubscribe = new UrlBean(false, apiRoot, "/api/customer/modify-subscribe", 0);
        urlModifyAlert = new UrlBean(false, apiRoot, "/api/customer/modify-alert", 0);
        // Follow-up content and custom delay are separate alert paths.
        urlModifyAlertFollowupContent = new UrlBean(false, apiRoot, "/api/customer/modify-alert-followupcontent", 0);
        urlModifyAlertCustom = new UrlBean(false, apiRoot, "/api/customer/modify-alert-custom", 0);

        // Service count under /api/customer.
        urlServiceCount = new UrlBean(false, apiRoot, "/api/customer/get-service-count", 0);

        // Lock and unlock below are separate service paths.
        urlModifyingOrder = new UrlBean(false, apiRoot, "/api/service/modifying-order", 0);//订单锁定
        urlClearLockOrderByOrderId = new UrlBean(false, apiRoot, "/api/service/clear-lock-order-by-orderid", 0);//解除订单锁定

        // Confirming a modified order uses a third path, apart from lock and unlock.
        urlConfirmModifyOrder = new UrlBean(false, apiRoot, "/api/service/confirm-modify-order", 0);

        // Item price and whole price changes are separate service paths.
        urlModifyItemPrice = new UrlBean(false, apiRoot, "/api/service/modify-item-price", 0);
        // The whole-price change, separate from the item-price path above.
        urlModifyWholePrice = new UrlBean(false, apiRoot, "/api/service/modify-whole-price", 0);
        //新增获取支付方式
        urlGetPayTypeByOrderId = new UrlBean(false, apiRoot, "/api/service/getpaytype-by-orderid-new", 0);
        //新增获取会员支付信息
        urlGetMemberPayInfo = new UrlBean(false, apiRoot, "/api/service/getmember-payinfo", 0);

        //会员二次扣款
        urlConfirmMemberRef = new UrlBean(false, apiRoot, "/api/service/memberref", 0);

        // Adding and removing a pay type below are separate paths.
        urlAddPayType = new UrlBean(false, apiRoot, "/api/service/add-paytype", 0);

        // Removing a pay type, the counterpart of the add path above.
        urlRemovePayType = new UrlBean(false, apiRoot, "/api/service/remove-paytype", 0);

        // The deposit add and deposit return below are separate service paths.
        urlPayDeposit = new UrlBean(false, apiRoot, "/api/service/deposit_add", 0);
        // The deposit return path, separate from the deposit add above.
        urlReturnDeposit = new UrlBean(false, apiRoot, "/api/service/deposit_addaut", 0);

        // The older settlement path, separate from urlConfirmBuyOrderNew.
        urlConfirmBuyOrder = new UrlBean(false, apiRoot, "/api/service/confirm-buyorder", 0);

        //报价单
        urlOpenQuotationOrder = new UrlBean(false, apiRoot, "/api/service/open-sale-quote", 0);
        // Built under basedata, unlike the quotation paths around it.
        urlAllPerson = new UrlBean(false, apiRoot, "/api/basedata/get-all-person", 0);
        // Vehicle quotation search; the shop search below adds a shop suffix.
        urlVehicleQuotationSearch = new UrlBean(false, apiRoot, "/api/service/get-quote-listwithconditions", 0);

        // The shop-level variant of the quotation search above.
        urlQuotationSearch = new UrlBean(false, apiRoot, "/api/service/get-quote-listwithconditions-shop", 0);
        // Remark change for a quotation, separate from the order remark paths.
        urlModifyQuotationRemark = new UrlBean(false, apiRoot, "/api/service/modify-quote-remark", 0);

        // Close, delete and modify are three quotation paths.
        urlCloseQuotation = new UrlBean(false, apiRoot, "/api/service/close-sale-quote", 0);
        // Quotation delete, separate from the close path above.
        urlDeleteQuotation = new UrlBean(false, apiRoot, "/api/service/delete-sale-quote", 0);
        // Quotation modify, separate from close and delete.
        urlModifyQuotation = new UrlBean(false, apiRoot, "/api/service/update-sale-quote-entry", 0);

        // Quotation-to-order and order-to-quotation use separate paths.
        urlQuotation2Order = new UrlBean(false, apiRoot, "/api/service/quote-transto-order", 0);
        // The order-to-quotation direction of the conversion above.
        urlOrder2Quotation = new UrlBean(false, apiRoot, "/api/service/order-transto-quote", 0);
        // Quotation detail list by ID.
        urlQuotationRecordDetail = new UrlBean(false, apiRoot, "/api/service/get-quotedetail-list-byid", 0);

    }

    /**
     * Builds the object lazily on the first call and returns the same one afterwards. Example:
     * getInstance(a) followed by getInstance(b) returns the single object created during the first
     * call, and b plays no part.
     */
    public static UrlConfig getInstance(Context context) {
        // Null both before the first call and after setNullInstance; either case triggers a full
        // rebuild using the current APP_Model.
        if (instance == null) {
            // Runs the whole constructor, which creates a fresh UrlBean for each endpoint.
            instance = new UrlConfig(context);
        }
        // The cached object, returned unchanged until setNullInstance clears it.
        return instance;
    }

    /**
     * 切换账号时置空UrlConfig
     */

    public static void setNullInstance() {
        // The next getInstance rebuilds every endpoint. UrlBean objects already handed to callers
        // remain the old ones, so code that stored them keeps the earlier roots.
        instance = null;
    }


    /**
     * The root chosen by APP_Model when the instance was built. It is also the prefix already
     * joined into the /h5 String pages.
     */
    public String getApiRoot() {
        return apiRoot;
    }

    /**
     * The same value whatever APP_Model is, since all four branches assign it identically.
     */
    public String getResStore() {
        return resStore;
    }

    /**
     * Returns the access send-code endpoint built in the constructor.
     */
    public UrlBean getUrlSendVerifyCode() {
        return urlSendVerifyCode;
    }

    public UrlBean getUrlCheckVerifyCode() {
        return urlCheckVerifyCode;
    }

    public UrlBean getUrlResetPassword() {
        return urlResetPassword;
    }

    public UrlBean getUrlRegister() {
        return urlRegister;
    }

    /**
     * Returns the access login endpoint. Its root changes only through setNullInstance followed by
     * getInstance.
     */
    public UrlBean getUrlLogin() {
        return urlLogin;
    }

    /**
     * Returns the access create entry of the code pair.
     */
    public UrlBean getUrlCreateQrCode() {
        return urlCreateQrCode;
    }

    /**
     * Returns the access check entry of the code pair.
     */
    public UrlBean getUrlCheckQrCode() {
        return urlCheckQrCode;
    }


    /**
     * Returns the basedata service shop list, not the user shop list that getUrlBossShopList
     * returns.
     */
    public UrlBean getUrlShoplist() {
        return urlShoplist;
    }

    public UrlBean getUrlCitylist() {
        return urlCitylist;
    }

    public UrlBean getUrlMemberByPlate() {
        return urlMemberByPlate;
    }

    /**
     * Returns the older wash path, not the new wash open-sale path.
     */
    public UrlBean getUrlWashBill() {
        return urlWashBill;
    }

    public UrlBean getUrlOtherBill() {
        return urlOtherBill;
    }

    public UrlBean getUrlCompleteVehiclelist() {
        return urlCompleteVehiclelist;
    }

    public UrlBean getUrlCompleteVehicleDetail() {
        return urlCompleteVehicleDetail;
    }

    public UrlBean getUrlCompleteMark() {
        return urlCompleteMark;
    }

    /**
     * Returns the first of the takecar service paths.
     */
    public UrlBean getUrlTakeVehiclelist() {
        return urlTakeVehiclelist;
    }

    public UrlBean getUrlTakeVehicleDetail() {
        return urlTakeVehicleDetail;
    }

    public UrlBean getUrlTakeVerifyCode() {
        return urlTakeVerifyCode;
    }

    public UrlBean getUrlResendTakeVerifyCode() {
        return urlResendTakeVerifyCode;
    }

    public UrlBean getUrlForceTakeVehicle() {
        return urlForceTakeVehicle;
    }

    public UrlBean getUrlLogout() {
        return urlLogout;
    }

    /**
     * The one getter without the Url prefix. It returns urlGetCarBrandList.
     */
    public UrlBean getCarBrandList() {
        return urlGetCarBrandList;
    }

    /**
     * Returns the new brand list, a separate basedata path from getCarBrandList.
     */
    public UrlBean getUrlGetCarBrandListNew() {
        return urlGetCarBrandListNew;
    }

    public UrlBean getUrlGetMrItemList() {
        return urlGetMrItemList;
    }

    /**
     * Returns an /api/activity path, although it is grouped with the login entries.
     */
    public UrlBean getUrlGetWechatQrCode() {
        return urlGetWechatQrCode;
    }

    public UrlBean getUrlGetServiceDetailsList() {
        return urlGetServiceDetailsList;
    }

    public UrlBean getUrlGetSalesClaimList() {
        return urlGetSalesClaimList;
    }

    public UrlBean getUrlGetSalesDetailsList() {
        return urlGetSalesDetailsList;
    }

    public UrlBean getUrlCompleteSaleMark() {
        return urlCompleteSaleMark;
    }

    public UrlBean getUrlCancelSaleMark() {
        return urlCancelSaleMark;
    }

    public UrlBean getUrlCompleteCancel() {
        return urlCompleteCancel;
    }

    /**
     * Returns the older quality-check path. getUrlOrderQcNew returns the new one.
     */
    public UrlBean getUrlOrderQC() {
        return urlOrderQC;
    }

    public UrlBean getUrlCancelOrderQC() {
        return urlCancelOrderQC;
    }

    /**
     * Returns the customer appoint list path.
     */
    public UrlBean getUrlGetCustomerAppointList() {
        return urlGetCustomerAppointList;
    }

    public UrlBean getUrlCustomerAppointSearch() {
        return urlCustomerAppointSearch;
    }

    public UrlBean getUrlGetServiceProjectList() {
        return urlGetServiceProjectList;
    }

    /**
     * Returns the customer common server-date path.
     */
    public UrlBean getUrlGetServerDate() {
        return urlGetServerDate;
    }

    public UrlBean getUrlCustomerSearchList() {
        return urlCustomerSearchList;
    }

    public UrlBean getUrlCustomerSearchDetail() {
        return urlCustomerSearchDetail;
    }

    public UrlBean getUrlGetCustomerInfo() {
        return urlGetCustomerInfo;
    }

    public UrlBean getUrlUpdateCustomerInfo() {
        return urlUpdateCustomerInfo;
    }

    public UrlBean getUrlAddNewCustomer() {
        return urlAddNewCustomer;
    }

    /**
     * Returns the basedata shop switch path.
     */
    public UrlBean getUrlSwitchShop() {
        return urlSwitchShop;
    }

    public UrlBean getUrlBossShopList() {
        return urlBossShopList;
    }

    /**
     * Returns a String, not a UrlBean: apiRoot already joined with the appraise view path.
     */
    public String getUrlAppraise() {
        return urlAppraise;
    }

    /**
     * A full String page address joined at build time.
     */
    public String getUrlOperatingIncomeSummary() {
        return urlOperatingIncomeSummary;
    }

    public String getUrlOperatingRevenues() {
        return urlOperatingRevenues;
    }

    public String getUrlSalesPerformanceSummary() {
        return urlSalesPerformanceSummary;
    }

    public String getUrlConstructionPerformanceSummary() {
        return urlConstructionPerformanceSummary;
    }

    public String getUrlCardSalesPerformanceSummary() {
        return urlCardSalesPerformanceSummary;
    }

    public String getUrlMarketingCampaignTracking() {
        return urlMarketingCampaignTracking;
    }

    /**
     * A String page, distinct from getUrlInventorySearchNew, which returns a UrlBean.
     */
    public String getUrlInventorySearch() {
        return urlInventorySearch;
    }

    /**
     * Returns the access token-check path.
     */
    public UrlBean getUrlCheckToken() {
        return urlCheckToken;
    }

    public UrlBean getUrlVehicleCondition() {
        return urlVehicleCondition;
    }

    public UrlBean getUrlIsExistJX() {
        return urlIsExistJX;
    }

    public UrlBean getUrlIsExistMR() {
        return urlIsExistMR;
    }

    public UrlBean getUrlIsExistWashBigCar() {
        return urlIsExistWashBigCar;
    }

    public UrlBean getUrlIsExistWashSmallCar() {
        return urlIsExistWashSmallCar;
    }

    public UrlBean getUrlCheckPlateLicense() {
        return urlCheckPlateLicense;
    }

    /**
     * Returns the coupon bag endpoint built in the constructor.
     */
    public UrlBean getUrlCouponBag() {
        return urlCouponBag;
    }

    public UrlBean getUrlSetMeal() {
        return urlSetMeal;
    }

    public UrlBean getUrlStoredCard() {
        return urlStoredCard;
    }

    public UrlBean getUrlPushAlertList() {
        return urlPushAlertList;
    }

    public UrlBean getUrlGetAllProjects() {
        return urlGetAllProjects;
    }

    public UrlBean getUrlGetAllProjectsNew() {
        return urlGetAllProjectsNew;
    }

    /**
     * Returns the older open-sale path. getUrlOpenSaleNew returns the new one.
     */
    public UrlBean getUrlOpenSale() {
        return urlOpenSale;
    }

    public UrlBean getUrlProjectSearchResult() {
        return urlProjectSearchResult;
    }

    public UrlBean getUrlProjectSearchResultNew() {
        return urlProjectSearchResultNew;
    }

    public UrlBean getUrlAllProjectsComplete() {
        return urlAllProjectsComplete;
    }

    public UrlBean getUrlCompleteAllSale() {
        return urlCompleteAllSale;
    }

    public UrlBean getUrlVehicleHistorySearch() {
        return urlVehicleHistorySearch;
    }

    public UrlBean getUrlConsumptionServiceRecode() {
        return urlConsumptionServiceRecode;
    }

    public UrlBean getUrlConsumptionServiceSearch() {
        return urlConsumptionServiceSearch;
    }

    public UrlBean getUrlCustomerAlert() {
        return urlCustomerAlert;
    }

    public UrlBean getUrlGetVehicleInfo() {
        return urlGetVehicleInfo;
    }

    /**
     * Returns the older remark path. getUrlModifyOrderRemarkNew returns the new one.
     */
    public UrlBean getUrlModifyOrderRemark() {
        return urlModifyOrderRemark;
    }

    /**
     * Returns urlMemberCardInfo, the service-group member card path.
     */
    public UrlBean getUrMemberCardInfo() {
        return urlMemberCardInfo;
    }

    public UrlBean getUrlVehicleFinished() {
        return urlVehicleFinished;
    }

    public UrlBean getUrlReportList() {
        return urlReportList;
    }

    public UrlBean getUrlUnitList() {
        return urlUnitList;
    }

    public UrlBean getUrlCustomerServiceDetail() {
        return urlCustomerServiceDetail;
    }

    public UrlBean getUrlMyServiceHistory() {
        return urlMyServiceHistory;
    }

    public UrlBean getUrlAddCommunication() {
        return urlAddCommunication;
    }

    public UrlBean getUrlAddSubscribe() {
        return urlAddSubscribe;
    }

    public UrlBean getUrlModifyCommunication() {
        return urlModifyCommunication;
    }

    public UrlBean getUrlModifySubscribe() {
        return urlModifySubscribe;
    }

    public UrlBean getUrlModifyAlert() {
        return urlModifyAlert;
    }

    public UrlBean getUrlModifyAlertFollowupContent() {
        return urlModifyAlertFollowupContent;
    }


    public UrlBean getUrlServiceCount() {
        return urlServiceCount;
    }

    /**
     * Returns the order lock path. getUrlClearLockOrderByOrderId returns the unlock path.
     */
    public UrlBean getUrlModifyingOrder() {
        return urlModifyingOrder;
    }

    public UrlBean getUrlClearLockOrderByOrderId() {
        return urlClearLockOrderByOrderId;
    }

    public UrlBean getUrlConfirmModifyOrder() {
        return urlConfirmModifyOrder;
    }


    public UrlBean getUrlModifyItemPrice() {
        return urlModifyItemPrice;
    }

    public UrlBean getUrlModifyWholePrice() {
        return urlModifyWholePrice;
    }

    /**
     * Returns the service path with the new suffix.
     */
    public UrlBean getUrlGetPayTypeByOrderId() {
        return urlGetPayTypeByOrderId;
    }

    public UrlBean getUrlGetMemberPayInfo() {
        return urlGetMemberPayInfo;
    }

    public UrlBean getUrlConfirmMemberRef() {
        return urlConfirmMemberRef;
    }

    public UrlBean getUrlAddPayType() {
        return urlAddPayType;
    }

    public UrlBean getUrlRemovePayType() {
        return urlRemovePayType;
    }

    public UrlBean getUrlPayDeposit() {
        return urlPayDeposit;
    }

    public UrlBean getUrlReturnDeposit() {
        return urlReturnDeposit;
    }

    /**
     * Returns the /api/service settlement path. getUrlConfirmBuyOrderNew returns the /api/sale
     * one.
     */
    public UrlBean getUrlConfirmBuyOrder() {
        return urlConfirmBuyOrder;
    }

    public UrlBean getUrlOpenQuotationOrder() {
        return urlOpenQuotationOrder;
    }

    public UrlBean getUrlAllPerson() {
        return urlAllPerson;
    }

    public UrlBean getUrlVehicleQuotationSearch() {
        return urlVehicleQuotationSearch;
    }

    /**
     * Returns the shop-level quotation search.
     */
    public UrlBean getUrlQuotationSearch() {
        return urlQuotationSearch;
    }

    public UrlBean getUrlModifyQuotationRemark() {
        return urlModifyQuotationRemark;
    }

    public UrlBean getUrlCloseQuotation() {
        return urlCloseQuotation;
    }

    public UrlBean getUrlDeleteQuotation() {
        return urlDeleteQuotation;
    }

    public UrlBean getUrlModifyQuotation() {
        return urlModifyQuotation;
    }

    public UrlBean getUrlQuotation2Order() {
        return urlQuotation2Order;
    }

    public UrlBean getUrlOrder2Quotation() {
        return urlOrder2Quotation;
    }

    public UrlBean getUrlQuotationRecordDetail() {
        return urlQuotationRecordDetail;
    }

    /**
     * Returns the merchant access register path.
     */
    public UrlBean getUrlMerchantsRegister() {
        return urlMerchantsRegister;
    }

    public UrlBean getUrlSendMerchantsVerifyCode() {
        return urlSendMerchantsVerifyCode;
    }

    public UrlBean getUrlGetProvinceList() {
        return urlGetProvinceList;
    }

    public UrlBean getUrlCheckVehicleOnline() {
        return urlCheckVehicleOnline;
    }

    public UrlBean getUrlGetVehicleDetail() {
        return urlGetVehicleDetail;
    }

    public UrlBean getUrlGetVehicleNewDetail() {
        return urlGetVehicleNewDetail;
    }

    public UrlBean getUrlCloseSaleOrder() {
        return urlCloseSaleOrder;
    }

    public UrlBean getUrlModifyOrderRemarkNew() {
        return urlModifyOrderRemarkNew;
    }

    /**
     * Returns a String page joined from apiRoot.
     */
    public String getUrlQueryCouponList() {
        return urlQueryCouponList;
    }

    public String getUrlQueryPartsList() {
        return urlQueryPartsList;
    }

    public String getUrlQueryInsuranceList() {
        return urlQueryInsuranceList;
    }

    public UrlBean getUrlMemberConsumptionList() {
        return urlMemberConsumptionList;
    }

    public UrlBean getUrlGetEndingDate() {
        return urlGetEndingDate;
    }

    public UrlBean getUrlQueryCarModel() {
        return urlQueryCarModel;
    }

    public UrlBean getUrlQueryCarOeByNo() {
        return urlQueryCarOeByNo;
    }

    public UrlBean getUrlQueryCarOeByName() {
        return urlQueryCarOeByName;
    }

    public UrlBean getUrlQueryCarOePriceByOeNos() {
        return urlQueryCarOePriceByOeNos;
    }

    /**
     * Returns the parts-prefix recharge path, not the basedata one from
     * getUrlServiceWechatRecharge.
     */
    public UrlBean getUrlWechatRecharge() {
        return urlWechatRecharge;
    }

    public UrlBean getUrlGetWechatRechargeInfo() {
        return urlGetWechatRechargeInfo;
    }

    public UrlBean getUrlAddAlert() {
        return urlAddAlert;
    }

    public UrlBean getUrlModifyAlertCustom() {
        return urlModifyAlertCustom;
    }

    public UrlBean getUrlModifyCarCheck() {
        return urlModifyCarCheck;
    }

    /**
     * Returns the upload-images path for car checks.
     */
    public UrlBean getUrlCarCheck() {
        return urlCarCheck;
    }

    public UrlBean getUrlOpenSaleNew() {
        return urlOpenSaleNew;
    }

    public UrlBean getUrlOpenSaleCarWashNew() {
        return urlOpenSaleCarWashNew;
    }

    public UrlBean getUrlGetCarSeriesByBrandId() {
        return urlGetCarSeriesByBrandId;
    }

    /**
     * A String page under the /h5 insurance path.
     */
    public String getUrlAddInsurancePingan() {
        return urlAddInsurancePingan;
    }

    /**
     * The only getter whose String is joined to wechatStore rather than apiRoot.
     */
    public String getUrlFunctionalHighlights() {
        return urlFunctionalHighlights;
    }

    public UrlBean getUrlGetBankInfo() {
        return urlGetBankInfo;
    }


    // 获取保险列表接口
    public UrlBean getUrlGetOrderList() {
        // An insurance order path.
        return urlGetOrderList;
    }

    // 获取支付链接接口
    public UrlBean getUrlGetPayUrl() {
        return urlGetPayUrl;
    }

    // 获取保险详情
    public UrlBean getUrlGetOrderDetail() {
        return urlGetOrderDetail;
    }

    // 获取累计金额
    public UrlBean getUrlGetTotalAmount() {
        // The one insurance path directly under the prefix, with no order or shop segment.
        return urlGetTotalAmount;
    }

    // 保险网点银行卡
    public UrlBean getUrlInsuranceBank() {
        return urlInsuranceBank;
    }

    // 绑定银行卡
    public UrlBean getUrlBindingBank() {
        return urlBindingBank;
    }

    // 修改绑定银行卡
    public UrlBean getUrlUpdateBindingBank() {
        return urlUpdateBindingBank;
    }

    // 提现
    public UrlBean getUrlWithdrawals() {
        return urlWithdrawals;
    }

    // 获取提现列表
    public UrlBean getUrlGetWithdrawalsList() {
        return urlGetWithdrawalsList;
    }

    // 查询提现详情
    public UrlBean getUrlGetWithdrawalsDetail() {
        return urlGetWithdrawalsDetail;
    }

    /**
     * Returns the /api/uploadfiles path.
     */
    public UrlBean getUrlUploadOpportunityByType() {
        return urlUploadOpportunityByType;
    }

    public UrlBean getUrlCreateOpportunity() {
        return urlCreateOpportunity;
    }

    public UrlBean getUrlAddOpportunity() {
        return urlAddOpportunity;
    }

    public UrlBean getUrlGetOpportunityList() {
        return urlGetOpportunityList;
    }

    public UrlBean getUrlGetOpportunityDetail() {
        return urlGetOpportunityDetail;
    }

    public UrlBean getUrlModifyOpportunityAlert() {
        return urlModifyOpportunityAlert;
    }

    public UrlBean getUrlModifyOpportunityStatus() {
        return urlModifyOpportunityStatus;
    }

    public UrlBean getUrlOpportunityToSubscribe() {
        return urlOpportunityToSubscribe;
    }

    public UrlBean getUrlGetSubscribeList() {
        return urlGetSubscribeList;
    }

    public UrlBean getUrlGetAlertList() {
        return urlGetAlertList;
    }

    /**
     * Returns the older manager list, not the new-suffix list from
     * getUrlShopOpportunityManagerList.
     */
    public UrlBean getUrlGetOpportunityManagerList() {
        return urlGetOpportunityManagerList;
    }

    public UrlBean getUrlGetSubscribeManagerList() {
        return urlGetSubscribeManagerList;
    }

    public UrlBean getUrlGetAlertManagerList() {
        return urlGetAlertManagerList;
    }

    public UrlBean getUrlGetManagerFlag() {
        return urlGetManagerFlag;
    }

    /**
     * Returns the /api/mall banner path. getUrlWemallBannerList returns the /api/wemall one.
     */
    public UrlBean getUrlGetMallBannerList() {
        return urlGetMallBannerList;
    }

    public UrlBean getUrlGetMallPromoList() {
        return urlGetMallPromoList;
    }

    public UrlBean getUrlGetMallRecommendList() {
        return urlGetMallRecommendList;
    }

    public UrlBean getUrlSearchGoodsList() {
        return urlSearchGoodsList;
    }

    public UrlBean getUrlGetGoodsDetail() {
        return urlGetGoodsDetail;
    }

    public UrlBean getUrlSearchGoodsFuzzy() {
        return urlSearchGoodsFuzzy;
    }

    public UrlBean getUrlCreateConsignee() {
        return urlCreateConsignee;
    }

    public UrlBean getUrlDeleteConsignee() {
        return urlDeleteConsignee;
    }

    public UrlBean getUrlModifyConsignee() {
        return urlModifyConsignee;
    }

    public UrlBean getUrlGetConsigneeList() {
        return urlGetConsigneeList;
    }

    public UrlBean getUrlGetConsigneeById() {
        return urlGetConsigneeById;
    }

    public UrlBean getUrlGetGoodsCategoryList() {
        return urlGetGoodsCategoryList;
    }

    public UrlBean getUrlGetShoppingCartList() {
        return urlGetShoppingCartList;
    }

    /**
     * Returns the add-to-cart path, despite the Get in its name.
     */
    public UrlBean getUrlGetAddShoppingCart() {
        return urlGetAddShoppingCart;
    }

    public UrlBean getUrlDeleteShoppingCart() {
        return urlDeleteShoppingCart;
    }

    public UrlBean getUrlModifyShoppingCart() {
        return urlModifyShoppingCart;
    }

    public UrlBean getUrlOpenMallOrder() {
        return urlOpenMallOrder;
    }

    public UrlBean getUrlGetMallOrderList() {
        return urlGetMallOrderList;
    }

    public UrlBean getUrlGetMallOrderByNo() {
        return urlGetMallOrderByNo;
    }

    public UrlBean getUrlGetDefaultConsignee() {
        return urlGetDefaultConsignee;
    }

    public UrlBean getUrlBuyMallOrder() {
        return urlBuyMallOrder;
    }

    public UrlBean getUrlCancelMallOrderByNo() {
        return urlCancelMallOrderByNo;
    }

    public UrlBean getUrlGetSupplierDetailById() {
        return urlGetSupplierDetailById;
    }

    public UrlBean getUrlSearchSupplierGoodsList() {
        return urlSearchSupplierGoodsList;
    }

    public UrlBean getUrlGetGoodsCollectionList() {
        return urlGetGoodsCollectionList;
    }

    public UrlBean getUrlAddGoodsCollection() {
        return urlAddGoodsCollection;
    }

    public UrlBean getUrlCancelGoodsCollection() {
        return urlCancelGoodsCollection;
    }

    public UrlBean getUrlGetMallReturnOrderList() {
        return urlGetMallReturnOrderList;
    }

    public UrlBean getUrlConfirmMallReturnOrder() {
        return urlConfirmMallReturnOrder;
    }

    public UrlBean getUrlCancelMallReturnOrder() {
        return urlCancelMallReturnOrder;
    }

    public UrlBean getUrlGetMallAppraiseLabelList() {
        return urlGetMallAppraiseLabelList;
    }

    public UrlBean getUrlConfirmMallOrderAppraise() {
        return urlConfirmMallOrderAppraise;
    }

    public UrlBean getUrlGetLogisticsCompanyList() {
        return urlGetLogisticsCompanyList;
    }

    public UrlBean getUrlCommitMallReturnOrderLogistics() {
        return urlCommitMallReturnOrderLogistics;
    }

    public UrlBean getUrlGetConsigneeByOrderNo() {
        return urlGetConsigneeByOrderNo;
    }
    /**
     * Returns the basedata city location list, the one non-mall entry in the mall block.
     */
    public UrlBean getUrlGetCityLocationList() {
        return urlGetCityLocationList;
    }
    public UrlBean getUrlGetReturnOrderDetailByNo() {
        return urlGetReturnOrderDetailByNo;
    }

    public UrlBean getUrlConfirmReturnOrderReceivables() {
        return urlConfirmReturnOrderReceivables;
    }
    public UrlBean getUrlConfirmGoodsReceipt() {
        return urlConfirmGoodsReceipt;
    }
    public UrlBean getUrlGetMallPushMessageList() {
        return urlGetMallPushMessageList;
    }
    public UrlBean getUrlMallBuyAgain() {
        return urlMallBuyAgain;
    }
    public UrlBean getUrlGetReturnOrderGoodsList() {
        return urlGetReturnOrderGoodsList;
    }
    public UrlBean getUrlGetRefundInfo() {
        return urlGetRefundInfo;
    }
    public UrlBean getUrlGetShopCity() {
        return urlGetShopCity;
    }
    public UrlBean getUrlGetSupplierAccount() {
        return urlGetSupplierAccount;
    }

    /**
     * Returns an /api/crm path.
     */
    public UrlBean getUrlGetCrmCustomerInfo() {
        return urlGetCrmCustomerInfo;
    }
    public UrlBean getUrlGetCrmCustomerDetail() {
        return urlGetCrmCustomerDetail;
    }
    public UrlBean getUrlGetCouponInfoByCategoryId() {
        return urlGetCouponInfoByCategoryId;
    }
    /**
     * Returns the older crm publish path. getUrlPublishActivity returns the crmnew one.
     */
    public UrlBean getUrlPublishCrmActivity() {
        return urlPublishCrmActivity;
    }
    public UrlBean getUrlRequestCrmAuth() {
        return urlRequestCrmAuth;
    }

    /**
     * Returns an /api/kpi staff path.
     */
    public UrlBean getUrlGetPersonList() {
        return urlGetPersonList;
    }

    public UrlBean getUrlDeletePerson() {
        return urlDeletePerson;
    }

    public UrlBean getUrlGetPositionList() {
        return urlGetPositionList;
    }

    public UrlBean getUrlCreatePosition() {
        return urlCreatePosition;
    }
    public UrlBean getUrlGetAuthorityList() {
        return urlGetAuthorityList;
    }

    public UrlBean getUrlUpdatePersonInfo() {
        return urlUpdatePersonInfo;
    }

    /**
     * Returns the older staff detail. getUrlGetNewPersonDetail returns the new-suffix one.
     */
    public UrlBean getUrlGetPersonDetail() {
        return urlGetPersonDetail;
    }

    public UrlBean getUrlLikeLicensePlate() {
        return urlLikeLicensePlate;
    }

    public UrlBean getUrlFeedback() {
        return urlFeedback;
    }

    public UrlBean getUrlCreateCustomGoods() {
        return urlCreateCustomGoods;
    }

    public UrlBean getUrlGetAppHomeData() {
        return urlGetAppHomeData;
    }

    public UrlBean getUrlGetActivityList() {
        return urlGetActivityList;
    }

    public UrlBean getUrlGetRedBagList() {
        return urlGetRedBagList;
    }

    public UrlBean getUrlGetRedBagDetail() {
        return urlGetRedBagDetail;
    }

    public UrlBean getUrlGetWarrantyQRCode() {
        return urlGetWarrantyQRCode;
    }

    public UrlBean getUrlGetRedBagGoodsList() {
        return urlGetRedBagGoodsList;
    }

    /**
     * Returns the one UrlBean built on SZYT_HOST, so it does not vary with APP_Model.
     */
    public UrlBean getUrlSZYTQueryGoods() {
        return urlSZYTQueryGoods;
    }


    public UrlBean getUrlQueryCompanyByFilter() {
        return urlQueryCompanyByFilter;
    }

    public UrlBean getUrlQueryCooperByFilter() {
        return urlQueryCooperByFilter;
    }

    public UrlBean getUrlAddCredit() {
        return urlAddCredit;
    }

    public UrlBean getUrlGetRelationCooper() {
        return urlGetRelationCooper;
    }

    public UrlBean getUrlGetCouponList() {
        return urlGetCouponList;
    }

    public UrlBean getUrlAddCoupon() {
        return urlAddCoupon;
    }

    /**
     * Returns the /api/sale settlement path.
     */
    public UrlBean getUrlConfirmBuyOrderNew() {
        return urlConfirmBuyOrderNew;
    }

    public UrlBean getUrlGetWmsRedGoods() {
        return urlGetWmsRedGoods;
    }

    public UrlBean getUrlGetMembercardList() {
        return urlGetMembercardList;
    }

    public UrlBean getUrlGetTimescardList() {
        return urlGetTimescardList;
    }
    public UrlBean getUrlOpenVipCard() {
        return urlOpenVipCard;
    }
    public UrlBean getUrlOpenTimescard() {
        return urlOpenTimescard;
    }
    public UrlBean getUrlGetVipCardDetail() {
        return urlGetVipCardDetail;
    }
    public UrlBean getUrlFillCard() {
        return urlFillCard;
    }
    public UrlBean getUrlVipAdjust() {
        return urlVipAdjust;
    }
    public UrlBean getUrlLevelAdjust() {
        return urlLevelAdjust;
    }
    /**
     * Returns a path under the members segment.
     */
    public UrlBean getUrlMemberForzencard() {
        return urlMemberForzencard;
    }
    public UrlBean getUrlRefundCardMoney() {
        return urlRefundCardMoney;
    }
    public UrlBean getUrlRefundCard() {
        return urlRefundCard;
    }
    public UrlBean getUrlGetTimescardListByMemberId() {
        return urlGetTimescardListByMemberId;
    }
    /**
     * Returns the members-segment detail. getUrlGetTimesCardDetail returns a different vip path.
     */
    public UrlBean getUrlGetTimescardDetail() {
        return urlGetTimescardDetail;
    }
    public UrlBean getUrlSetMemberRelCarNum() {
        return urlSetMemberRelCarNum;
    }
    public UrlBean getUrlRefundTimescard() {
        return urlRefundTimescard;
    }
    public UrlBean getUrlAdjustTimescard() {
        return urlAdjustTimescard;
    }

    public UrlBean getUrlGetVersionList() {
        return urlGetVersionList;
    }

    public UrlBean getUrlGetServiceDetail() {
        return urlGetServiceDetail;
    }

    /**
     * Returns the basedata recharge path.
     */
    public UrlBean getUrlServiceWechatRecharge() {
        return urlServiceWechatRecharge;
    }
    public UrlBean getUrlGetRelationCarList() {
        return urlGetRelationCarList;
    }
    public UrlBean getUrlCheckMemberByMobilePhone() {
        return urlCheckMemberByMobilePhone;
    }
    /**
     * Returns the /api/service order detail. getUrlOrderInfoByOrderId returns an inventory path.
     */
    public UrlBean getUrlGetOrderDetailByOrderId() {
        return urlGetOrderDetailByOrderId;
    }

    /**
     * Returns the first of the /api/report entries.
     */
    public UrlBean getUrlGetMainReport() {
        return urlGetMainReport;
    }
    public UrlBean getUrlGetBusinessSummary() {
        return urlGetBusinessSummary;
    }
    /**
     * Returns the dated variant of the business summary.
     */
    public UrlBean getUrlGetBusinessSummaryDate() {
        return urlGetBusinessSummaryDate;
    }
    public UrlBean getUrlGetFinanceSummary() {
        return urlGetFinanceSummary;
    }
    public UrlBean getUrlGetInventorySummary() {
        return urlGetInventorySummary;
    }
    public UrlBean getUrlGetMemberSummary() {
        return urlGetMemberSummary;
    }
    public UrlBean getUrlGetCustomerSummary() {
        return urlGetCustomerSummary;
    }
    public UrlBean getUrlGetBusinessSummaryDetail() {
        return urlGetBusinessSummaryDetail;
    }
    public UrlBean getUrlGetFinanceSummaryDetail() {
        return urlGetFinanceSummaryDetail;
    }
    public UrlBean getUrlGetCurinventorySummaryDetail() {
        return urlGetCurinventorySummaryDetail;
    }
    public UrlBean getUrlGetInventoryIOSummaryDetail() {
        return urlGetInventoryIOSummaryDetail;
    }
    public UrlBean getUrlGetMemberInComeDetail() {
        return urlGetMemberInComeDetail;
    }
    public UrlBean getUrlGetMemberBalanceDetail() {
        return urlGetMemberBalanceDetail;
    }
    public UrlBean getUrlGetCustomerReportDetail() {
        return urlGetCustomerReportDetail;
    }
    /**
     * Returns a business summary detail variant.
     */
    public UrlBean getUrlGetBusinessMemberDetail() {
        return urlGetBusinessMemberDetail;
    }
    public UrlBean getUrlGetBusinessOtherDetail() {
        return urlGetBusinessOtherDetail;
    }

    /**
     * Returns a vip level path.
     */
    public UrlBean getUrlGetMemberLevelList() {
        return urlGetMemberLevelList;
    }
    public UrlBean getUrlGetGoodsGroupList() {
        return urlGetGoodsGroupList;
    }
    public UrlBean getUrlGetGoodsGroupListWithSearch() {
        return urlGetGoodsGroupListWithSearch;
    }
    public UrlBean getUrlGetGoodsList() {
        return urlGetGoodsList;
    }
    public UrlBean getUrlGetGoodsListWithSearch() {
        return urlGetGoodsListWithSearch;
    }
    public UrlBean getUrlCreateMemberLevel() {
        return urlCreateMemberLevel;
    }
    public UrlBean getUrlGetMemberLevelDetail() {
        return urlGetMemberLevelDetail;
    }
    public UrlBean getUrlModifyMemberLevel() {
        return urlModifyMemberLevel;
    }
    public UrlBean getUrlDeleteMemberLevel() {
        return urlDeleteMemberLevel;
    }
    /**
     * Returns the card-package detail under the plain vip prefix.
     */
    public UrlBean getUrlGetTimesCardDetail() {
        return urlGetTimesCardDetail;
    }
    public UrlBean getUrlCreateTimesCard() {
        return urlCreateTimesCard;
    }
    public UrlBean getUrlModifyTimesCard() {
        return urlModifyTimesCard;
    }
    public UrlBean getUrlDeleteTimesCard() {
        return urlDeleteTimesCard;
    }

    public UrlBean getUrlGetPhoneByLicensePlate() {
        return urlGetPhoneByLicensePlate;
    }

    /**
     * Returns the construction upload-images path.
     */
    public UrlBean getUrlUploadOrderPhoto() {
        return urlUploadOrderPhoto;
    }
    /**
     * Returns the matching delete-images path.
     */
    public UrlBean getUrlDeleteOrderPhoto() {
        return urlDeleteOrderPhoto;
    }
    public UrlBean getUrlGetGoodsGroup() {
        return urlGetGoodsGroup;
    }
    public UrlBean getUrlGetQuickOrderGoodsList() {
        return urlGetQuickOrderGoodsList;
    }
    public UrlBean getUrlUploadCertificates() {
        return urlUploadCertificates;
    }
    public UrlBean getUrlGetTimescardCouponList() {
        return urlGetTimescardCouponList;
    }
    public UrlBean getUrlSetQuickGoods() {
        return urlSetQuickGoods;
    }
    public UrlBean getUrlModifyQuickGoods() {
        return urlModifyQuickGoods;
    }
    public UrlBean getUrlCreateGoods() {
        return urlCreateGoods;
    }
    public UrlBean getUrlModifyGoods() {
        return urlModifyGoods;
    }
    public UrlBean getUrlDeleteGoods() {
        return urlDeleteGoods;
    }

    public UrlBean getUrlGetLeafGoodsGroup() {
        return urlGetLeafGoodsGroup;
    }
    public UrlBean getUrlSendEOrder() {
        return urlSendEOrder;
    }
    public UrlBean getUrlMultitermDiscount() {
        return urlMultitermDiscount;
    }

    /**
     * Returns the basedata quick projects path.
     */
    public UrlBean getUrlGetQuickProjects() {
        return urlGetQuickProjects;
    }

    /**
     * Returns the new quality-check path.
     */
    public UrlBean getUrlOrderQcNew() {
        return urlOrderQcNew;
    }

    public UrlBean getUrlCancelOrderQcNew() {
        return urlCancelOrderQcNew;
    }

    public UrlBean getUrlSetOrderAlertTime() {
        return urlSetOrderAlertTime;
    }

    public UrlBean getUrlSetOrderVisitTime() {
        return urlSetOrderVisitTime;
    }

    public UrlBean getUrlOperationAdvice() {
        return urlOperationAdvice;
    }

    /**
     * Returns a /api/customer coupon path.
     */
    public UrlBean getUrlGetCouponCustInfo() {
        return urlGetCouponCustInfo;
    }

    public UrlBean getUrlGetCouponCustDetail() {
        return urlGetCouponCustDetail;
    }
    public UrlBean getUrlGetAllCouponList() {
        return urlGetAllCouponList;
    }
    public UrlBean getUrlGetDisposableCouponList() {
        return urlGetDisposableCouponList;
    }
    public UrlBean getUrlCreateDisposableCoupon() {
        return urlCreateDisposableCoupon;
    }
    public UrlBean getUrlSendCoupon() {
        return urlSendCoupon;
    }
    /**
     * Returns a /api/shop coupon path.
     */
    public UrlBean getUrlGetShopCouponList() {
        return urlGetShopCouponList;
    }
    public UrlBean getUrlGetCouponUsedPersonList() {
        return urlGetCouponUsedPersonList;
    }
    public UrlBean getUrlCreateShopCoupon() {
        return urlCreateShopCoupon;
    }
    public UrlBean getUrlSearchCustomer() {
        return urlSearchCustomer;
    }

    /**
     * Returns a crm report path, not an /api/report one.
     */
    public UrlBean getUrlDayOperation() {
        return urlDayOperation;
    }
    public UrlBean getUrlBossOperation() {
        return urlBossOperation;
    }
    /**
     * Returns the new-suffix kpi authority list.
     */
    public UrlBean getUrlGetNewAuthorityList() {
        return urlGetNewAuthorityList;
    }

    public UrlBean getUrlGetNewPersonDetail() {
        return urlGetNewPersonDetail;
    }
    public UrlBean getUrlUpdateNewPersonInfo() {
        return urlUpdateNewPersonInfo;
    }

    public UrlBean getUrlShopInfo() {
        return urlShopInfo;
    }
    public UrlBean getUrlUpdateShopInfo() {
        return urlUpdateShopInfo;
    }


    /**
     * Returns the alert manager list with the new suffix.
     */
    public UrlBean getUrlShopAlertManagerList() {
        return urlShopAlertManagerList;
    }
    public UrlBean getUrlAddAlertNew() {
        return urlAddAlertNew;
    }
    public UrlBean getUrlCustomerAlertList() {
        return urlCustomerAlertList;
    }
    /**
     * Returns the only /api/coupon path.
     */
    public UrlBean getUrlColseCoupon() {
        return urlColseCoupon;
    }

    public UrlBean getUrlShopSubscribeManagerList() {
        return urlShopSubscribeManagerList;
    }
    public UrlBean getUrlCustomerSubscribeList() {
        return urlCustomerSubscribeList;
    }
    /**
     * Returns the cm subscribe create path.
     */
    public UrlBean getUrlAddSubscribeNew() {
        return urlAddSubscribeNew;
    }
    /**
     * Returns a customer-prefixed status path.
     */
    public UrlBean getUrlModifySubscribeStatus() {
        return urlModifySubscribeStatus;
    }

    public UrlBean getUrlShopOpportunityManagerList() {
        return urlShopOpportunityManagerList;
    }
    public UrlBean getUrlCustomerOpportunityList() {
        return urlCustomerOpportunityList;
    }
    /**
     * Returns the create-new opportunity path.
     */
    public UrlBean getUrlAddOpportunityNew() {
        return urlAddOpportunityNew;
    }
    public UrlBean getUrlModifyOpportunityFollowupContent() {
        return urlModifyOpportunityFollowupContent;
    }


    /**
     * Returns an /api/appraise path.
     */
    public UrlBean getUrlShopAppraiseList() {
        return urlShopAppraiseList;
    }
    public UrlBean getUrlCustomerAppraiseList() {
        return urlCustomerAppraiseList;
    }
    public UrlBean getUrlModifyAnswerContent() {
        return urlModifyAnswerContent;
    }
    public UrlBean getUrlAppraiseResovled() {
        return urlAppraiseResovled;
    }

    public UrlBean getUrlUpdateCustomerNew() {
        return urlUpdateCustomerNew;
    }

    /**
     * Returns an /api/visit path.
     */
    public UrlBean getUrlShopVisitList() {
        return urlShopVisitList;
    }
    public UrlBean getUrlCustomerVisitList() {
        return urlCustomerVisitList;
    }
    public UrlBean getUrlModifyVisitContent() {
        return urlModifyVisitContent;
    }
    public UrlBean getUrlVisitResovled() {
        return urlVisitResovled;
    }

    /**
     * Returns the vip member query path.
     */
    public UrlBean getUrlGetMemberList() {
        return urlGetMemberList;
    }
    public UrlBean getUrlGetMemberDetail() {
        return urlGetMemberDetail;
    }
    public UrlBean getUrlAddSlidCar() {
        return urlAddSlidCar;
    }
    public UrlBean getUrlMemberCardStream() {
        return urlMemberCardStream;
    }




    /**
     * Returns the basedata series-by-brand path used for series lists.
     */
    public UrlBean getUrlGetSeriesList() {
        return urlGetSeriesList;
    }


    public UrlBean getUrlGetVehicleModelList() {
        return urlGetVehicleModelList;
    }



    /**
     * Returns the first of the /api/wemall entries.
     */
    public UrlBean getUrlWemallBannerList() {
        return urlWemallBannerList;
    }
    public UrlBean getUrlWemallRecommandList() {
        return urlWemallRecommandList;
    }
    public UrlBean getUrlWemallGoodsList() {
        return urlWemallGoodsList;
    }
    public UrlBean getUrlWemallGoodsDetail() {
        return urlWemallGoodsDetail;
    }
    public UrlBean getUrlGoodsShelvesOn() {
        return urlGoodsShelvesOn;
    }
    public UrlBean getUrlGoodsShelvesOff() {
        return urlGoodsShelvesOff;
    }
    public UrlBean getUrlWemallAppraiseList() {
        return urlWemallAppraiseList;
    }
    public UrlBean getUrlWemallOrderList() {
        return urlWemallOrderList;
    }
    public UrlBean getUrlWemallOrderDetail() {
        return urlWemallOrderDetail;
    }
    public UrlBean getUrlWemallReceiptGoods() {
        return urlWemallReceiptGoods;
    }
    public UrlBean getUrlWemallBaseData() {
        return urlWemallBaseData;
    }
    public UrlBean getUrlWemallRebateData() {
        return urlWemallRebateData;
    }
    public UrlBean getUrlWemallBindBank() {
        return urlWemallBindBank;
    }
    /**
     * Returns the wemall withdraw path, separate from the insurance withdrawals.
     */
    public UrlBean getUrlWemallWithdraw() {
        return urlWemallWithdraw;
    }
    public UrlBean getUrlWemallWithdrawRecord() {
        return urlWemallWithdrawRecord;
    }

    /**
     * Returns the inventory supplier list.
     */
    public UrlBean getUrlSupplierList() {
        return urlSupplierList;
    }
    public UrlBean getUrlCreateSupplier() {
        return urlCreateSupplier;
    }
    public UrlBean getUrlSupplierGoodsList() {
        return urlSupplierGoodsList;
    }
    public UrlBean getUrlCreateSupplierGoods() {
        return urlCreateSupplierGoods;
    }
    public UrlBean getUrlInventoryIn() {
        return urlInventoryIn;
    }
    /**
     * Returns the upload-images delivery path, the one non-inventory entry in this block.
     */
    public UrlBean getUrlUploadDeliveryNote() {
        return urlUploadDeliveryNote;
    }
    public UrlBean getUrlInventoryFlow() {
        return urlInventoryFlow;
    }
    public UrlBean getUrlInventoryFlowDetail() {
        return urlInventoryFlowDetail;
    }
    /**
     * Returns the UrlBean inventory search.
     */
    public UrlBean getUrlInventorySearchNew() {
        return urlInventorySearchNew;
    }
    public UrlBean getUrlSupplierGoodsDetail() {
        return urlSupplierGoodsDetail;
    }
    public UrlBean getUrlSupplierListByGoodsId() {
        return urlSupplierListByGoodsId;
    }
    public UrlBean getUrlReturnedGoods() {
        return urlReturnedGoods;
    }
    public UrlBean getUrlSupplierLossesProfit() {
        return urlSupplierLossesProfit;
    }
    public UrlBean getUrlSupplierSearch() {
        return urlSupplierSearch;
    }
    public UrlBean getUrlSupplierDetail() {
        return urlSupplierDetail;
    }
    public UrlBean getUrlSupplierTransactionRecord() {
        return urlSupplierTransactionRecord;
    }
    public UrlBean getUrlTransactionDetail() {
        return urlTransactionDetail;
    }
    public UrlBean getUrlSupplierBalanceRecord() {
        return urlSupplierBalanceRecord;
    }
    public UrlBean getUrlBalanceDetail() {
        return urlBalanceDetail;
    }
    public UrlBean getUrlPaySupplierList() {
        return urlPaySupplierList;
    }
    public UrlBean getUrlBalanceOrderList() {
        return urlBalanceOrderList;
    }
    public UrlBean getUrlBalanceOrderDetail() {
        return urlBalanceOrderDetail;
    }
    public UrlBean getUrlSupplierBalance() {
        return urlSupplierBalance;
    }
    public UrlBean getUrlModifySupplier() {
        return urlModifySupplier;
    }
    public UrlBean getUrlInventoryInVehicleList() {
        return urlInventoryInVehicleList;
    }
    public UrlBean getUrlGoodsListByOrderId() {
        return urlGoodsListByOrderId;
    }
    public UrlBean getUrlVehicleInventoryIn() {
        return urlVehicleInventoryIn;
    }
    public UrlBean getUrlInventoryOutVehicleList() {
        return urlInventoryOutVehicleList;
    }
    public UrlBean getUrlOutGoodsListByOrderId() {
        return urlOutGoodsListByOrderId;
    }
    public UrlBean getUrlVehicleInventoryOut() {
        return urlVehicleInventoryOut;
    }
    /**
     * Returns the scan-ID inventory lookup.
     */
    public UrlBean getUrlGoodsListByScanId() {
        return urlGoodsListByScanId;
    }
    public UrlBean getUrlOrderInfoByOrderId() {
        return urlOrderInfoByOrderId;
    }


    /**
     * Returns the first of the /api/kpinew entries.
     */
    public UrlBean getUrlKpiAssignListByDate() {
        return urlKpiAssignListByDate;
    }
    public UrlBean getUrlKpiAssignDetailByOrderId() {
        return urlKpiAssignDetailByOrderId;
    }
    public UrlBean getUrlKpiAssignSale() {
        return urlKpiAssignSale;
    }
    public UrlBean getUrlKpiAssignCheck() {
        return urlKpiAssignCheck;
    }
    public UrlBean getUrlKpiDate() {
        return urlKpiDate;
    }
    public UrlBean getUrlPersonKpiDate() {
        return urlPersonKpiDate;
    }
    public UrlBean getUrlPersonGoodsKpiDate() {
        return urlPersonGoodsKpiDate;
    }
    /**
     * Returns the monthly overall performance path.
     */
    public UrlBean getUrlKpiMonth() {
        return urlKpiMonth;
    }
    public UrlBean getUrlPersonKpiMonth() {
        return urlPersonKpiMonth;
    }
    public UrlBean getUrlPersonGoodsKpiMonth() {
        return urlPersonGoodsKpiMonth;
    }


    /**
     * Returns the first of the /api/crmnew entries.
     */
    public UrlBean getUrlShopRecommendActivity() {
        return urlShopRecommendActivity;
    }
    public UrlBean getUrlShopRecommendDesc() {
        return urlShopRecommendDesc;
    }
    public UrlBean getUrlPublishActivity() {
        return urlPublishActivity;
    }
    public UrlBean getUrlActivityDetail() {
        return urlActivityDetail;
    }
    public UrlBean getUrlActivitySendList() {
        return urlActivitySendList;
    }
    public UrlBean getUrlAllActivity() {
        return urlAllActivity;
    }
    public UrlBean getUrlSmsDetail() {
        return urlSmsDetail;
    }
    public UrlBean getUrlSmsTopupRecordList() {
        return urlSmsTopupRecordList;
    }
    public UrlBean getUrlSmsUsedRecordList() {
        return urlSmsUsedRecordList;
    }
    public UrlBean getUrlCouponListByActivityId() {
        return urlCouponListByActivityId;
    }
    /**
     * Returns the last of the crmnew entries, the coupon amount change.
     */
    public UrlBean getUrlModifyCouponAmount() {
        return urlModifyCouponAmount;
    }

}
