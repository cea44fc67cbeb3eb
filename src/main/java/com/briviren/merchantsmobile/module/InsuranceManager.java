package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.insurance.InsuranceBankBean;
import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderBean;
import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderDetailBean;
import com.briviren.merchantsmobile.bean.insurance.InsuranceTotalAmountBean;
import com.briviren.merchantsmobile.bean.insurance.TixianRecordBean;
import com.briviren.merchantsmobile.bean.insurance.TixianRecordDetailBean;

import java.util.List;

import rx.Observable;

/**
 * Insurance partner account operations: claim statistics, bank binding, claim orders and
 * withdrawals. The lowercase words in the Javadoc blocks are the endpoint names for each call.
 * withdrawals takes its amount as a double, documented in fen, the smallest currency unit. This
 * differs from the coupon amounts, which are strings in yuan, so values must be converted before
 * they are passed in. For example, 12.50 yuan is passed as 1250. The withdrawal list filters take
 * dates as yyyyMMdd strings, and either one may be null. updateBank takes the same fields as
 * bindBank plus the gid of the bank record being edited.
 */
public interface InsuranceManager {
	/**
	 * 获取保险理赔统计信息
	 * <p>
	 * getpartnerstatistics
	 *
	 * @return
	 */
	Observable<InsuranceTotalAmountBean> getTotalAmount();

	/**
	 * 获取已经绑定的银行信息
	 * <p>
	 * getbankcardinfo
	 *
	 * @return
	 */
	Observable<InsuranceBankBean> getInsuranceBank();

	/**
	 * 保存保险合作商银行卡信息(绑定银行)
	 * <p>
	 * partnerbankcard
	 *
	 * @return
	 */
	Observable<Void> bindBank(@NonNull String bankNo, @NonNull String bankName, @NonNull String account, @NonNull String openBank, @NonNull String reservedPhone);

	/**
	 * 修改保险合作商银行卡信息(绑定银行)
	 * <p>
	 * editpartnerbankcard
	 *
	 * @return
	 */
	Observable<Void> updateBank(@NonNull String gid, @NonNull String bankNo, @NonNull String bankName, @NonNull String account, @NonNull String openBank, @NonNull String reservedPhone);

	/**
	 * 保险合作商理赔记录列表
	 * <p>
	 * partnercompensaterecord
	 *
	 * @param pageIndex
	 * @param pageSize
	 * @param orderId
	 * @param serialNumber
	 *
	 * @return
	 */
	Observable<List<InsuranceOrderBean>> getOrderList(int pageIndex, int pageSize, @Nullable String orderId, @Nullable String serialNumber);

	/**
	 * 保险合作商理赔记录详情
	 *
	 * @param gid
	 *
	 * @return
	 */
	Observable<InsuranceOrderDetailBean> getOrderDetail(@NonNull String gid);

	/**
	 * 获取微信支付链接
	 *
	 * @param insuranceId orderid
	 *
	 * @return
	 */
	Observable<String> getPayUrl(@NonNull String insuranceId);


	/**
	 * 保险提现记录列表
	 *
	 * @param startTime    时间 yyyyMMdd
	 * @param endTime      时间 yyyyMMdd
	 *
	 * @return
	 */
	Observable<List<TixianRecordBean>> getWithdrawalsList( @Nullable String startTime, @Nullable String endTime);


	/**
	 * 保险提现
	 *
	 * @param amount      提现金额，单位为分
	 *
	 * @return
	 */
	Observable<Void> withdrawals(double amount);


	/**
	 * 提现详情
	 *
	 * @param amountId      提现Id
	 *
	 * @return
	 */
	Observable<List<TixianRecordDetailBean>> getWithdrawalsDetail(@NonNull String amountId);
}
