/*
 * Stores quotation orders in the local database through the shared Global.dbUtils, one row per
 * licence plate and user. getInstance returns a lazily built singleton and, on every call,
 * refreshes the static userId that scopes each query except deleteAll. Callers should therefore go
 * through getInstance after the stored user id changes. Database errors are printed and turned
 * into false or null results rather than thrown.
 */
package com.briviren.merchantsmobile.dao.impl;

import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.db.QuotationOrderInfo;
import com.briviren.merchantsmobile.dao.IQuotationOrderInfoDao;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * <br>类描述:报价单信息Dao
 */
public class QuotationOrderInfoDaoImpl implements IQuotationOrderInfoDao {
	private static QuotationOrderInfoDaoImpl instance;
	/**
	 * Shared by all calls; stays null until getInstance first runs.
	 */
	private static String userId;

	public static QuotationOrderInfoDaoImpl getInstance() {
		if (instance == null) {
			instance = new QuotationOrderInfoDaoImpl();
		}
		// Re-read on each call so queries follow the currently stored user id; the default is an
		// empty string.
		userId = SPUtils.getStringFromSP("userId","");
		return instance;
	}

	/**
	 * @Description: 查看是否存在数据
	 */
	@Override
	public boolean isExist(String licensePlate) {
		int count = 0;
		// Empty or null plates skip the query and report false; a DbException also leaves count at
		// 0.
		if(!TextUtils.isEmpty(licensePlate)){
		    try {
				count = (int) Global.dbUtils.count(Selector.from(QuotationOrderInfo.class).where(WhereBuilder.b("licensePlate", "=", licensePlate).and("userId", "=", userId)));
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
	public boolean saveAndUpdate(QuotationOrderInfo carinfo) {
		if (carinfo == null)
			return false;
		String licensePlate = carinfo.licensePlate;
		// The owner is filled in only when missing, so rows saved without one are tied to the
		// cached user.
		if(StringUtils.isEmptyString(carinfo.userId)){
			carinfo.userId = userId;
		}
		boolean isSuccess = false;
		try {
			// A plate that already has a row for this user is updated in place, and success is
			// assumed once no exception is thrown; otherwise saveBindingId inserts the row and its
			// result is returned.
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
			// Clears the whole table, not only the current user's rows.
			Global.dbUtils.deleteAll(QuotationOrderInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean delete(QuotationOrderInfo carinfo) {
		if (carinfo == null)
			return false;
		String licensePlate = carinfo.licensePlate;
		if (licensePlate == null)
			return false;
		try {
			Global.dbUtils.delete(QuotationOrderInfo.class, WhereBuilder.b("licensePlate", "=", licensePlate).and("userId", "=", userId));
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public QuotationOrderInfo getInfoByLicensePlate(String licensePlate) {
		QuotationOrderInfo item = null;
		try {
			item = Global.dbUtils.findFirst(Selector.from(QuotationOrderInfo.class).where(WhereBuilder.b("licensePlate", "=", licensePlate).and("userId", "=", userId)));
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
			Global.dbUtils.delete(QuotationOrderInfo.class, WhereBuilder.b("licensePlate", "=", licensePlate).and("userId", "=", userId));
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
