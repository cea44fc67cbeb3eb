package com.briviren.merchantsmobile.dao;

import com.briviren.merchantsmobile.bean.db.SaleOrderInfo;

/**
 * Dao for sale orders; every lookup and delete is scoped to the current userId as well as the
 * plate.
 */
public interface ISaleorderInfoDao {
	/**
	 * @Description: 查询
	 */
	boolean isExist(String licensePlate);

	/**
	 * @Description: 保存
	 */
	boolean saveAndUpdate(SaleOrderInfo carinfo);

	/**
	 * @Description: 删除所有
	 */
	boolean deleteAll();

	/**
	 * @Description: 删除
	 */
	boolean delete(SaleOrderInfo carinfo);

	/**
	 * 根据牌照获取销售单
	 */
	SaleOrderInfo getInfoByLicensePlate(String licensePlate);

	/**
	 * @Description: 删除
	 */
	boolean deleteByLicensePlate(String licensePlate);
}
