/*
 * Holds the refund pay type list for one member and keeps the screen's totals in step with it.
 * Each add, edit or removal updates mSelectedPayType and pushes the list to the view. It then
 * recomputes mChoosedAmount through refreshStatistics, which checkRefund and getNotChoosedAmount
 * read. The three refund methods send the chosen pay types and reason through MemberManager and
 * observe the result on the Android main thread. On success they close the screen; on failure they
 * show the error message.
 */
package com.briviren.merchantsmobile.ui.member.refund;

import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.briviren.merchantsmobile.utils.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 功能：会员退款、退卡<br>
 */
class RefundPresenter extends BasePresenter<RefundContract.View> implements RefundContract.Presenter {
    /**
     * Fixed set of six pay types offered for refunds, built in the constructor.
     */
    private List<PayTypeEnum> mPayTypeList;
    private List<VipCardBean.PayType> mSelectedPayType = new ArrayList<>();

    private final String mMemberId;
    private final double mStoredCardBalance; // 当前会员卡余额
    private final double mTimesCardBalance; // 当前次卡余额
    /**
     * Sum of the chosen amounts. Only refreshStatistics writes it, so it is current after doFirst
     * and after every list change.
     */
    private double mChoosedAmount;

    private MemberManager mMemberManager;

    public RefundPresenter(RefundContract.View view, String memberId, double storedCardBalance, double timesCardBalance) {
        super(view);

        mMemberId = memberId;
        mStoredCardBalance = storedCardBalance;
        mTimesCardBalance = timesCardBalance;

        mMemberManager = MemberManagerImpl.getInstance();

        // 初始化支付方式
        mPayTypeList = new ArrayList<>();
        mPayTypeList.add(PayTypeEnum.BANKCARD);
        mPayTypeList.add(PayTypeEnum.CASH);
        mPayTypeList.add(PayTypeEnum.NORMALWECHAT);
        mPayTypeList.add(PayTypeEnum.ALIPAY);
        mPayTypeList.add(PayTypeEnum.CHEQUE);
        mPayTypeList.add(PayTypeEnum.REMITS);
    }

    @Override
    public void doFirst() {
        // 初始化的时候展示余额
        refreshStatistics();
    }

    @Override
    public void addPayType() {
        mView.showPayTypeDialog(mPayTypeList);
    }

    @Override
    public void addPayType(PayTypeEnum payTypeEnum, double amount) {
        // 如果已经选中一项了就做修改动作
        boolean flag = false;
        // Keeps at most one entry per pay type id: a matching entry has its amount replaced. For
        // example, adding cash 20 while cash 50 is listed leaves one cash entry of 20.
        for (VipCardBean.PayType payType : mSelectedPayType) {
            if (payType.payTypeId.equals(payTypeEnum.getId())) {
                payType.amount = amount;
                flag = true;
                break;
            }
        }

        if (!flag) {
            VipCardBean.PayType payType = new VipCardBean.PayType();
            payType.payTypeId = payTypeEnum.getId();
            payType.amount = amount;
            mSelectedPayType.add(payType);
        }

        mView.setSelectedPayType(mSelectedPayType);

        // 重新刷新统计数字
        refreshStatistics();
    }

    @Override
    public void remotePayType(VipCardBean.PayType payType) {
        // The view passes back instances it received from this list, so removal finds the same
        // object.
        mSelectedPayType.remove(payType);
        mView.setSelectedPayType(mSelectedPayType);

        // 重新刷新统计数字
        refreshStatistics();
    }

    @Override
    public List<VipCardBean.PayType> getSelectedPayType() {
        // Returns the live list, not a copy; the activity's duplicate check reads it directly.
        return mSelectedPayType;
    }

    @Override
    public void refundMoney(String reason) {
        mView.showLoading();
        Subscription subscription = mMemberManager
                .refundCardMoney(mMemberId, mSelectedPayType, reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Each callback returns early when checkActive reports false, touching
                        // neither the loading indicator nor the view.
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage("退款成功");
                        mView.close();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage(throwable.getMessage());
                    }
                });
        // Collected in mSubscription together with the other requests this presenter starts.
        mSubscription.add(subscription);
    }

    @Override
    public void refundCard(String reason) {
        mView.showLoading();
        Subscription subscription = mMemberManager
                .refundCard(mMemberId, mSelectedPayType, reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage("退卡成功");
                        mView.close();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void refundTimesCard(String timesCardNo, String reason) {
        mView.showLoading();
        // Unlike the other two refunds, this request also carries the total of all chosen amounts,
        // summed with DoubleUtil.add. For example, 30 and 20.5 give 50.5.
        double money = 0;
        for (VipCardBean.PayType payType : mSelectedPayType) {
            money = DoubleUtil.add(money, payType.amount);
        }
        Subscription subscription = mMemberManager
                .refundTimesCard(mMemberId, timesCardNo, money, mSelectedPayType, reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage("退卡成功");
                        mView.close();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public boolean checkRefund() {
        // 支付方式不能为空
        if (mSelectedPayType.isEmpty()) {
            mView.showMessage("支付方式为空");
            return false;
        }

        // Compared against the sum of both balances whatever the refund mode; an amount exactly
        // equal to that sum passes.
        if (mChoosedAmount > DoubleUtil.add(mStoredCardBalance, mTimesCardBalance)) {
            mView.showMessage("支付方式金额不大于余额");
            return false;
        }

        return true;
    }

    @Override
    public double getNotChoosedAmount() {
        // 返回未选中的余额
        double total = DoubleUtil.add(mStoredCardBalance, mTimesCardBalance);
        // Returns a negative value when the chosen amounts exceed the combined balance, since
        // nothing here clamps it.
        return DoubleUtil.sub(total, mChoosedAmount);
    }

    /**
     * 方法描述：更新界面显示
     */
    private void refreshStatistics() {
        // Both balances and their sum are sent every time, and the view decides per mode which
        // ones to display.
        mView.setStoredCardBalance(mStoredCardBalance);
        mView.setTimesCardBalance(mTimesCardBalance);
        mView.setTotalBalance(DoubleUtil.add(mStoredCardBalance, mTimesCardBalance));

        double selectedBalance = 0;
        for (VipCardBean.PayType payType : mSelectedPayType) {
            selectedBalance = DoubleUtil.add(selectedBalance, payType.amount);
        }
        mChoosedAmount = selectedBalance;
        mView.setSelectedBalance(selectedBalance);
    }
}
