/*
 * Persists sale orders in the local database via Global.dbUtils, keyed by licence plate together
 * with the static userId that getInstance reloads on every call. The singleton is created lazily,
 * and every query except deleteAll is limited to the cached user. Database failures are printed
 * and reported as false or null.
 */
package com.briviren.merchantsmobile.dao.impl;

import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.db.SaleOrderInfo;
import com.briviren.merchantsmobile.dao.ISaleorderInfoDao;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class SaleOrderInfoDaoImpl implements ISaleorderInfoDao {
	private static SaleOrderInfoDaoImpl instance;
	private static String userId;

	public static SaleOrderInfoDaoImpl getInstance() {
		if (instance == null) {
			instance = new SaleOrderInfoDaoImpl();
		}
		userId = SPUtils.getStringFromSP("userId","");
		return instance;
	}

	/**
	 * @Description: 查看是否存在数据
	 */
	@Override
	public boolean isExist(String keyword) {
		int count = 0;
		// The keyword is looked up as a licence plate; a null or empty value returns false without
		// querying.
		if(!TextUtils.isEmpty(keyword)){
		    try {
				count = (int) Global.dbUtils.count(Selector.from(SaleOrderInfo.class).where(WhereBuilder.b("licensePlate", "=", keyword).and("userId", "=", userId)));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		if (count > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean saveAndUpdate(SaleOrderInfo carinfo) {
		if (carinfo == null)
			return false;
		String licensePlate = carinfo.licensePlate;
		// A blank owner is replaced with the cached user id before saving.
		if(StringUtils.isEmptyString(carinfo.userId)){
			carinfo.userId = userId;
		}
		boolean isSuccess = false;
		try {
			// Example: plate P is already stored for this user, so update rewrites that row and
			// success is assumed; a new plate goes to saveBindingId, whose return value becomes
			// the result.
			if (isExist(licensePlate)) {
				Global.dbUtils.update(carinfo,WhereBuilder.b("licensePlate", "=", licensePlate).and("userId", "=", userId));
				isSuccess = true;
			} else {
				isSuccess = Global.dbUtils.saveBindingId(carinfo);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	@Override
	public boolean deleteAll() {
		try {
			// Removes rows for every user, unlike the other methods here.
			Global.dbUtils.deleteAll(SaleOrderInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean delete(SaleOrderInfo carinfo) {
		if (carinfo == null)
			return false;
		String licensePlate = carinfo.licensePlate;
		// Without a plate there is nothing to match, so the call fails early; a delete that
		// matches no row still returns true.
		if (licensePlate == null)
			return false;
		try {
			Global.dbUtils.delete(SaleOrderInfo.class, WhereBuilder.b("licensePlate", "=", licensePlate).and("userId", "=", userId));
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public SaleOrderInfo getInfoByLicensePlate(String licensePlate) {
		SaleOrderInfo item = null;
		try {
			item = Global.dbUtils.findFirst(Selector.from(SaleOrderInfo.class).where(WhereBuilder.b("licensePlate", "=", licensePlate).and("userId", "=", userId)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public boolean deleteByLicensePlate(String licensePlate) {
		if (licensePlate == null)
			return false;
		try {
			Global.dbUtils.delete(SaleOrderInfo.class, WhereBuilder.b("licensePlate", "=", licensePlate).and("userId", "=", userId));
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
