package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.CityBean;
import com.briviren.merchantsmobile.bean.common.WxPayBean;
import com.briviren.merchantsmobile.bean.mall.CategoryBean;
import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.bean.mall.GoodsInfoBean;
import com.briviren.merchantsmobile.bean.mall.InvoiceInfoBean;
import com.briviren.merchantsmobile.bean.mall.LabelBean;
import com.briviren.merchantsmobile.bean.mall.LogisticsCompanyBean;
import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.bean.mall.OrderDetailBean;
import com.briviren.merchantsmobile.bean.mall.PromoBean;
import com.briviren.merchantsmobile.bean.mall.PushMessageBean;
import com.briviren.merchantsmobile.bean.mall.RefundGoodsListBean;
import com.briviren.merchantsmobile.bean.mall.RefundInfoBean;
import com.briviren.merchantsmobile.bean.mall.RefundOrderDetailBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.bean.mall.SupplierAccountBean;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;

import java.util.List;

import rx.Observable;

/**
 * Mall operations covering browsing, cart, collection, addresses, orders, payment and after-sale
 * returns. Cart mutations return the updated ShoppingCartBean so the caller can redraw the cart
 * without a second query. In getOrderList and getReturnOrderList, the minQuantity parameter is the
 * page size per the Javadoc, not a quantity filter. deleteShoppingCart takes cartIds as a single
 * string, so several ids must already be joined by the caller. modifyShoppingCart allows a null
 * cartId or goodsSpecId and takes selected as an int flag. openOrder returns the new order id as a
 * String, and that id is then passed to buyOrder, whose type argument picks the payment variant
 * and whose result is a WxPayBean. confirmReturnOrder has a refundList parameter that is not
 * listed in its Javadoc, and it may be null. createConsignee returns a String, while
 * modifyConsignee and deleteConsignee return Void. deleteConsignee takes an id string even though
 * the parameter is named consigneeBean.
 */
public interface MallManager {

	/**
	 * 查询轮播图列表
	 *
	 * @return
	 */
	Observable<List<GoodsBean>> getBannerList();

	/**
	 * 查询商品分类列表
	 *
	 * @return
	 */
	Observable<List<CategoryBean>> getCategoryList();

	/**
	 * 查询促销活动列表
	 *
	 * @return
	 */
	Observable<List<PromoBean>> getPromoList();

	/**
	 * 查询推荐商品列表
	 *
	 * @param pageSize
	 *
	 * @return
	 */
	Observable<List<GoodsBean>> getRecommendList(int pageSize);

	/**
	 * 查询商品分类列表
	 *
	 * @param categoryId
	 *
	 * @return
	 */
	Observable<List<GoodsBean>> searchGoodsList(String categoryId, int pageIndex, int pageSize, int orderType, @Nullable String params);

	/**
	 * 模糊匹配商品名称
	 *
	 * @param keyword
	 *
	 * @return
	 */
	Observable<List<String>> searchGoodsFuzzy(String keyword);

	/**
	 * 查询商品详情
	 *
	 * @param goodsId
	 *
	 * @return
	 */
	Observable<GoodsDetailBean> getGoodsDetail(String goodsId);

	/**
	 * 查询运营公告消息
	 *
	 * @return
	 */
	Observable<PushMessageBean> getLastPushMessage();

	/**
	 * 查询消息列表
	 *
	 * @param pageIndex
	 *
	 * @return
	 */
	Observable<List<PushMessageBean>> getPushMessageList(int pageIndex);

	/**
	 * 查询商家信息
	 *
	 * @param supplierId
	 *
	 * @return
	 */
	Observable<SupplierBean> getSupplierDetail(@NonNull String supplierId);

	/**
	 * 查询购物车列表
	 *
	 * @return
	 */
	Observable<ShoppingCartBean> getShoppingCartList();

	/**
	 * 添加收藏商品
	 *
	 * @param goodsId
	 *
	 * @return
	 */
	Observable<Void> addToCollection(@NonNull String goodsId);

	/**
	 * 移除收藏商品
	 *
	 * @param goodsId
	 *
	 * @return
	 */
	Observable<Void> removeFromCollection(@NonNull String goodsId);

	/**
	 * 查询收藏商品列表
	 *
	 * @return
	 */
	Observable<List<GoodsBean>> getCollectionList();

	/**
	 * 添加到购物车
	 *
	 * @param goodsSpecId 商品规格id
	 * @param quantity    商品数量
	 *
	 * @return
	 */
	Observable<ShoppingCartBean> addToShoppingCart(@NonNull String goodsSpecId, int quantity);

	/**
	 * 从购物车中删除
	 *
	 * @return
	 */
	Observable<ShoppingCartBean> deleteShoppingCart(@NonNull String cartIds);

	/**
	 * 修改购物车
	 *
	 * @param cartId      购物车id
	 * @param goodsSpecId 商品规格id
	 * @param quantity    商品数量
	 * @param selected
	 *
	 * @return
	 */
	Observable<ShoppingCartBean> modifyShoppingCart(@Nullable String cartId, @Nullable String goodsSpecId, int quantity, int selected);

	/**
	 * 再次购买
	 *
	 * @param orderId 订单id
	 *
	 * @return
	 */
	Observable<ShoppingCartBean> buyAgain(@NonNull String orderId);

	/**
	 * 查询地址列表
	 *
	 * @return
	 */
	Observable<List<ConsigneeBean>> getConsigneeList();

	/**
	 * 查询默认地址信息
	 *
	 * @return
	 */
	Observable<ConsigneeBean> getDefaultConsignee();

	/**
	 * 查询地址信息
	 *
	 * @param consigneeId 地址id
	 *
	 * @return
	 */
	Observable<ConsigneeBean> getConsigneeById(String consigneeId);

	/**
	 * 查询订单中的收货地址信息
	 *
	 * @param orderId 订单id
	 *
	 * @return
	 */
	Observable<ConsigneeBean> getConsigneeByOrder(@NonNull String orderId);


	/**
	 * 修改收货地址
	 *
	 * @return
	 */
	Observable<Void> modifyConsignee(ConsigneeBean consigneeBean);

	/**
	 * 删除收货地址
	 *
	 * @return
	 */
	Observable<Void> deleteConsignee(String consigneeBean);

	/**
	 * 新增收货地址
	 *
	 * @return
	 */
	Observable<String> createConsignee(ConsigneeBean consigneeBean);


	/**
	 * 查询物流公司列表
	 *
	 * @return
	 */
	Observable<List<LogisticsCompanyBean>> getLogisticsCompanyList();

	/**
	 * 查询省-市信息
	 *
	 * @return
	 */
	Observable<List<CityBean>> getCityList();

	/**
	 * 查询供应商余额
	 *
	 * @param supplierId 供应商id
	 *
	 * @return
	 */
	Observable<SupplierAccountBean> getSupplierAccount(@NonNull String supplierId);

	/**
	 * 创建订单
	 *
	 * @param goodsSpecList 商品规格列表
	 * @param consigneeId   收货地址id
	 * @param invoice       发票信息
	 * @param remark        订单备注
	 *
	 * @return
	 */
	Observable<String> openOrder(@NonNull List<GoodsInfoBean> goodsSpecList, @NonNull String consigneeId, @Nullable InvoiceInfoBean invoice, @Nullable String remark);

	/**
	 * 支付订单
	 *
	 * @param orderId 订单id
	 *
	 * @return
	 */
	Observable<WxPayBean> buyOrder(@NonNull String orderId, int type);

	/**
	 * 取消订单
	 *
	 * @param orderId 订单id
	 *
	 * @return
	 */
	Observable<Void> cancelOrder(@NonNull String orderId);

	/**
	 * 确认收货
	 *
	 * @param orderId 订单id
	 *
	 * @return
	 */
	Observable<Void> confirmReceipt(@NonNull String orderId);

	/**
	 * 商品评价
	 *
	 * @param orderId   订单id
	 * @param star      评价星数
	 * @param tips      评价标签
	 * @param assessMsg 评价内容
	 *
	 * @return
	 */
	Observable<Void> confirmOrderAppraise(@NonNull String orderId, int star, @Nullable String tips, @Nullable String assessMsg);

	/**
	 * 查询评价标签
	 *
	 * @return
	 */
	Observable<List<LabelBean>> getAppraiseLabelList();

	/**
	 * 查询订单列表
	 *
	 * @param pageIndex   页数
	 * @param minQuantity 每页个数
	 * @param orderType   订单类型
	 *
	 * @return
	 */
	Observable<List<OrderBean>> getOrderList(int pageIndex, int minQuantity, @Nullable String orderType);

	/**
	 * 查询订单详情
	 *
	 * @param orderId 订单id
	 *
	 * @return
	 */
	Observable<OrderDetailBean> getOrderDetail(@NonNull String orderId, @Nullable String className);

	/**
	 * 查询售后订单列表
	 *
	 * @param pageIndex   页数
	 * @param minQuantity 每页个数
	 * @param orderType   订单类型
	 *
	 * @return
	 */
	Observable<List<OrderBean>> getReturnOrderList(int pageIndex, int minQuantity, @Nullable String orderType);

	/**
	 * 查询售后订单详情
	 *
	 * @param returnOrderId 退货单id
	 * @param orderId       订单id
	 *
	 * @return
	 */
	Observable<RefundOrderDetailBean> getReturnOrderDetail(@NonNull String returnOrderId, @Nullable String orderId);

	/**
	 * 售后收款
	 *
	 * @param orderId 退货单id
	 *
	 * @return
	 */
	Observable<Void> confirmReturnOrderReceivables(@NonNull String orderId);

	/**
	 * 查询售后退货&退款商品列表
	 *
	 * @param returnOrderId 退货单id
	 *
	 * @return
	 */
	Observable<RefundGoodsListBean> getReturnOrderGoodsList(@NonNull String returnOrderId);

	/**
	 * 查询订单退款金额信息
	 *
	 * @param orderId 订单id
	 *
	 * @return
	 */
	Observable<RefundInfoBean> getRefundInfo(@NonNull String orderId);

	/**
	 * 申请退款
	 *
	 * @param orderId    订单id
	 * @param goodsList  商品列表
	 * @param refundType 申请退款类型
	 * @param applyType  申请退款分成
	 * @param contact    联系人
	 * @param phoneNo    手机号
	 * @param address    地址
	 * @param refundMsg  退款内容
	 * @param msgImg     材料图片
	 *
	 * @return
	 */
	Observable<String> confirmReturnOrder(@NonNull String orderId, @NonNull List<GoodsInfoBean> goodsList, int refundType, int applyType, String contact, String phoneNo, String address, @Nullable String refundMsg, @Nullable String msgImg, @Nullable String refundList);

	/**
	 * 提交退货物流
	 *
	 * @param refundId  退货单id
	 * @param logistics 物流公司id
	 * @param logistic  物流单号
	 * @param desc      备注
	 *
	 * @return
	 */
	Observable<Void> commitReturnOrderLogistics(@NonNull String refundId, @NonNull String logistics, @NonNull String logistic, @Nullable String desc);

	/**
	 * 取消退货申请
	 *
	 * @param refundId 退货单id
	 *
	 * @return
	 */
	Observable<Void> cancelReturnOrder(@NonNull String refundId);

}
