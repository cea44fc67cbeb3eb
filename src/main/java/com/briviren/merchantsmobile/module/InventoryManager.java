package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.bean.inventory.BalanceDetailBean;
import com.briviren.merchantsmobile.bean.inventory.BalanceOrderDetailBean;
import com.briviren.merchantsmobile.bean.inventory.BalanceWrapBean;
import com.briviren.merchantsmobile.bean.inventory.GoodsDetailBean;
import com.briviren.merchantsmobile.bean.inventory.GoodsSupplierBean;
import com.briviren.merchantsmobile.bean.inventory.InventoryFlowBean;
import com.briviren.merchantsmobile.bean.inventory.InventoryFlowDetailBean;
import com.briviren.merchantsmobile.bean.inventory.PaySupplierBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierBalanceBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierDetailBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsWrapBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierTransactionBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierWrapBean;
import com.briviren.merchantsmobile.bean.inventory.TransactionDetailBean;
import com.briviren.merchantsmobile.bean.inventory.VehicleInBean;
import com.briviren.merchantsmobile.bean.inventory.VehicleOutBean;

import java.util.List;

import rx.Observable;

/**
 * Inventory operations: stock flows, vehicle in and out confirmation, suppliers, supplier goods
 * and their balances. Every value, including amounts, quantities, prices and page numbers, is
 * passed as a string and is not validated here. Returned String results carry whatever the
 * implementation supplies, and their meaning is not fixed by this interface. getSupplierList
 * requires a non-null shopId, but supplierName is not annotated. Several methods take a parameter
 * named className that callers use as an id or keyword, so read the name by position, not by
 * meaning. getTransactionDetail needs createTime alongside the transactionId.
 * getSupplierBalanceRecord repeats the Javadoc title of getTransactionDetail but returns balance
 * records. createSupplierGoods is documented as modifying supplier parts even though its name says
 * create. uploadDeliveryNoteImage mirrors CustomerManager.uploadLocImage: the same argument order,
 * with the boolean choosing whether the image is compressed first.
 */
public interface InventoryManager {

	/**
	 * 查询库存流水
	 *
	 * @param goodsId
	 * @param beginTime
	 * @param endTime
	 * @param opType
	 * @param projId
	 * @param reportYear
	 *
	 * @return
	 */
	Observable<InventoryFlowBean> getInventoryFlow(String goodsId, String beginTime, String endTime, String opType, String projId, String reportYear);

	/**
	 * 查询库存流水详情
	 *
	 * @param flowId
	 *
	 * @return
	 */
	Observable<InventoryFlowDetailBean> getInventoryFlowDetail(String flowId);

	/**
	 * 进厂数量审核列表
	 *
	 * @param beginTime
	 * @param endTime
	 * @param status
	 *
	 * @return
	 */
	Observable<List<VehicleInBean>> getInventoryInVehicleList(String beginTime, String endTime, String status);

	/**
	 * 出厂数量确认列表
	 *
	 * @param beginTime
	 * @param endTime
	 * @param status
	 *
	 * @return
	 */
	Observable<List<VehicleOutBean>> getInventoryOutVehicleList(String beginTime, String endTime, String status);

	/**
	 * 出厂数量确认
	 *
	 * @param vehicleOutId
	 * @param relationInfo
	 *
	 * @return
	 */
	Observable<String> inventoryOutByLicensePlate(String vehicleOutId, String relationInfo,String quantityComfirm);


	/**
	 * 进货退货列表
	 *
	 * @param goodsId
	 *
	 * @return
	 */
	Observable<BalanceDetailBean> getBalanceDetail(String goodsId);

	/**
	 * 进货退货详情
	 *
	 * @param flowId
	 *
	 * @return
	 */
	Observable<BalanceOrderDetailBean> getBalanceOrderDetail(String flowId);

	/**
	 * 扫码页面回显信息
	 *
	 * @param orderId
	 *
	 * @return
	 */
	Observable<List<SupplierGoodsBean>> getOrderInfoByOrderId(String orderId);

	/**
	 * 进货退货
	 *
	 * @param vehicleOutId
	 * @param relationInfo
	 * @param packageAmount
	 * @param receiptUrl
	 * @param type
	 *
	 * @return
	 */
	Observable<String> inventoryIn(String vehicleOutId, String relationInfo, String packageAmount, String receiptUrl, String type);

	/**
	 * 创建供应商
	 *
	 * @param supplierName
	 * @param supplierContact
	 * @param supplierPhone
	 * @param supplierAddress
	 * @param bankDeposit
	 * @param bankCard
	 * @param remark
	 *
	 * @return
	 */
	Observable<String> createSupplier(String supplierName, String supplierContact, String supplierPhone, String supplierAddress, String bankDeposit, String bankCard, String remark);

	/**
	 * 修改供应商
	 *
	 * @param supplierId
	 * @param supplierName
	 * @param supplierContact
	 * @param supplierPhone
	 * @param supplierAddress
	 * @param bankDeposit
	 * @param bankCard
	 * @param remark
	 *
	 * @return
	 */
	Observable<Void> modifySupplier(String supplierId, String supplierName, String supplierContact, String supplierPhone, String supplierAddress, String bankDeposit, String bankCard, String remark);

	/**
	 * 供应商列表
	 *
	 * @param shopId
	 *
	 */
	Observable<List<SupplierBean>> getSupplierList(@NonNull String shopId, String supplierName);



	/***
	 *
	 * 库存余额查询
	 * @param keyword
	 * @return
	 */
	Observable<SupplierGoodsWrapBean> getInventorySearchInfo(String keyword,String searchType , String pageNumber);



	/**
	 * 供应商详情
	 *
	 * @param supplierId
	 *
	 * @return
	 */
	Observable<SupplierDetailBean> getSupplierDetail(String supplierId);

	/**
	 * 供应商余额增减
	 *
	 * @param supplierId
	 * @param amount
	 * @param modifyType
	 * @param remark
	 *
	 * @return
	 */
	Observable<String> supplierBalance(String supplierId, String amount, String modifyType, String modifyNo,String remark);

	/**
	 * 供应商损益记录
	 *
	 * @param supplierId
	 * @param amount
	 * @param remark
	 *
	 * @return
	 */
	Observable<String> supplierLossesProfit(String supplierId, String amount,String payDate, String remark);

	/**
	 * 供应商物品搜索列表
	 *
	 * @param supplierId
	 *
	 * @return
	 */
	Observable<List<SupplierGoodsBean>> getSupplierGoodsList(String supplierId, String goodsName, String minQuantity, String maxQuantity);

	/**
	 * 供应商物品搜索详情
	 *
	 * @param goodsId
	 *
	 * @return
	 */
	Observable<GoodsDetailBean> getSupplierGoodsDetail(String goodsId);



	/**
	 * 修改供应商零配件信息
	 *
	 *
	 * @param supplierId
	 * @param goodsId
	 * @param productCode
	 * @param spec
	 * @param goodsUnit
	 * @param costPrice
	 * @param salePrice
	 * @param goodsNum
	 * @param project
	 * @param productBrand
	 * @param modelNo
	 *
	 * @param remark
	 * @return
	 */
	Observable<String> createSupplierGoods(String supplierId, String goodsId,  String productCode, String spec, String goodsUnit, String costPrice, String salePrice, String goodsNum, String project, String productBrand, String modelNo, String remark);


	/**
	 * 供应商零配件流水
	 *
	 * @param supplierId
	 *
	 * @return
	 */
	Observable<SupplierTransactionBean> getSupplierTransactionRecord(String supplierId);

	/**
	 * 供应商零配件流水详情
	 *
	 * @param transactionId
	 * @param createTime
	 *
	 * @return
	 */
	Observable<TransactionDetailBean> getTransactionDetail(String transactionId, String createTime);


	/**
	 * 供应商零配件流水详情
	 *
	 * @param supplierId
	 * @return
	 */
	Observable<List<SupplierBalanceBean>> getSupplierBalanceRecord(String supplierId);


	/**
	 * 待付款列表
	 *
	 * @return
	 */
	Observable<PaySupplierBean> getPaySupplierList();


	/**
	 * 扫领料单查询库存
	 * @param packageAmount
	 * @return
	 */
	Observable<List<SupplierGoodsBean>> getGoodsListByScanId(String packageAmount);

	/**
	 * 扫领料单出库
	 *
	 * @param vehicleOutId
	 *
	 * @return
	 */
	Observable<VehicleOutBean> getOutGoodsListByOrderId(String vehicleOutId);

	/**
	 * 待付款供货商详情
	 *
	 * @param keyword
	 * @return
	 */
	Observable<BalanceWrapBean> getPayOrderList(String keyword);


	/**
	 * 上传配件单据图片
	 *
	 * @param path
	 * @param fileName
	 * @param isCompress
	 *
	 * @return
	 */
	Observable<String> uploadDeliveryNoteImage(String path, String fileName, boolean isCompress);


	/**
	 * 供应商地址搜索
	 *
	 * @param className
	 *
	 * @return
	 */
	Observable<SupplierWrapBean> supplierSearch(String className);


	/**
	 * 扫退货单
	 *
	 * @param className
	 *
	 * @return
	 */
	Observable<VehicleInBean> getGoodsListByOrderId(String className);


	/**
	 * 退货
	 *
	 * @param ordersheetId
	 * @param relationInfo
	 * @param packageAmount
	 * @param receiptUrl
	 * @param remark
	 *
	 * @return
	 */
	Observable<String> returnedGoods(String ordersheetId, String relationInfo, String packageAmount, String receiptUrl, String remark);


	/**
	 * 根据商品ID查询供应商
	 *
	 * @param className
	 *
	 * @return
	 */
	Observable<List<GoodsSupplierBean>> getSupplierListByGoodsId(String className);


	/**
	 * 商品入库不同供应商
	 *
	 * @param supplierId
	 * @param id
	 * @param costPrice
	 * @param goodsNum
	 * @param msg
	 * @param receiptUrl
	 * @return
	 */
	Observable<String> inventoryInByVehicle(String supplierId, String id, String costPrice, String goodsNum, String msg, String receiptUrl);

}
