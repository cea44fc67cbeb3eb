package com.briviren.merchantsmobile.dao;

import com.briviren.merchantsmobile.bean.db.QuotationOrderInfo;

/**
 * <br>类描述: 报价信息Dao接口
 */
public interface IQuotationOrderInfoDao {
	/**
	 * @Description: 查询
	 */
	boolean isExist(String licensePlate);

	/**
	 * @Description: 保存
	 */
	boolean saveAndUpdate(QuotationOrderInfo carinfo);

	/**
	 * @Description: 删除所有
	 */
	boolean deleteAll();

	/**
	 * @Description: 删除
	 */
	boolean delete(QuotationOrderInfo carinfo);

	/**
	 * 根据牌照获取报价单
	 */
	QuotationOrderInfo getInfoByLicensePlate(String licensePlate);

	/**
	 * @Description: 删除
	 */
	boolean deleteByLicensePlate(String licensePlate);
}
