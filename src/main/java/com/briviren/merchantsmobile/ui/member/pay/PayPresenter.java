/*
 * Collects how a card purchase is paid: a list of pay-type and amount entries that is checked
 * against a fixed total, then submitted through MemberManager to open either a membership card or
 * a times card. doFirst and every entry change call refreshStatistics, which pushes the total, the
 * entered sum and the remainder to the view. The usual order is addPayType() to pick a type,
 * addPayType(type, amount) or remotePayType to edit entries, checkPay to validate, then
 * openVipCard or openTimesCard. Network results arrive on the Android main thread and reach the
 * view only while checkActive holds.
 */
package com.briviren.merchantsmobile.ui.member.pay;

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

class PayPresenter extends BasePresenter<PayContract.View> implements PayContract.Presenter {
    private MemberManager mMemberManager;
    /**
     * Six pay types offered in the picker dialog, in this order; it is the same in both
     * constructors.
     */
    private List<PayTypeEnum> mPayTypeList;

    /**
     * Holds at most one entry per payTypeId, because addPayType replaces an existing amount
     * instead of appending. This same list instance is handed to the view and to MemberManager.
     */
    private List<VipCardBean.PayType> mSelectedPayType;
    private double mTotalAmount;
    /**
     * Total minus the sum of entries, set only by refreshStatistics; it is 0 until the first
     * refresh.
     */
    private double mNotChoosedAmount;

    private VipCardBean.BaseInfo mBaseInfo;
    private List<VipCardBean.TcCard> mTcCardList;
    private String mMemberId;
    private String mTimesCardId;

    /**
     * Membership-card variant: sets the data openVipCard sends and leaves mMemberId and
     * mTimesCardId null.
     */
    public PayPresenter(PayContract.View view, VipCardBean.BaseInfo baseInfo, List<VipCardBean.TcCard> tcCardList, double totalAmount) {
        super(view);
        mSelectedPayType = new ArrayList<>();
        mMemberManager = MemberManagerImpl.getInstance();

        this.mBaseInfo = baseInfo;
        this.mTcCardList = tcCardList;
        this.mTotalAmount = totalAmount;

        mPayTypeList = new ArrayList<>();
        mPayTypeList.add(PayTypeEnum.BANKCARD);
        mPayTypeList.add(PayTypeEnum.CASH);
        mPayTypeList.add(PayTypeEnum.NORMALWECHAT);
        mPayTypeList.add(PayTypeEnum.ALIPAY);
        mPayTypeList.add(PayTypeEnum.CHEQUE);
        mPayTypeList.add(PayTypeEnum.REMITS);
    }

    /**
     * Times-card variant: sets the ids openTimesCard sends and leaves mBaseInfo and mTcCardList
     * null.
     */
    public PayPresenter(PayContract.View view, String memberId, String timesCardId, double totalAmount) {
        super(view);
        mSelectedPayType = new ArrayList<>();
        mMemberManager = MemberManagerImpl.getInstance();

        this.mMemberId = memberId;
        this.mTimesCardId = timesCardId;
        this.mTotalAmount = totalAmount;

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
        refreshStatistics();
    }

    @Override
    public void addPayType() {
        // With total 100 and entries summing to 100 the remainder is 0, so no dialog opens. With a
        // total of 0 the dialog always opens.
        if(mTotalAmount != 0 && mNotChoosedAmount == 0) {
            mView.showEntryFinished();
        } else {
            mView.showPayTypeDialog(mPayTypeList);
        }
    }

    @Override
    public void addPayType(PayTypeEnum payType, double amount) {
        boolean payed = false;
        // Upsert by id: adding cash 60 and then cash 50 leaves one cash entry of 50, not 110.
        for(VipCardBean.PayType temPay : mSelectedPayType) {
            if(temPay.payTypeId.equals(payType.getId())) {
                temPay.amount = amount;
                payed = true;
                break;
            }
        }
        if(!payed) {
            VipCardBean.PayType temp = new VipCardBean.PayType();
            temp.payTypeId = payType.getId();
            temp.amount = amount;
            mSelectedPayType.add(temp);
        }
        mView.setSelectedPayType(mSelectedPayType);
        refreshStatistics();
    }

    @Override
    public void remotePayType(VipCardBean.PayType payType) {
        // Removes the first entry equal to the argument under PayType's equals, then refreshes the
        // view and the totals.
        mSelectedPayType.remove(payType);
        mView.setSelectedPayType(mSelectedPayType);
        refreshStatistics();
    }

    @Override
    public List<VipCardBean.PayType> getSelectedPayType() {
        return mSelectedPayType;
    }

    @Override
    public double getNotChoosedAmount() {
        return mNotChoosedAmount;
    }

    @Override
    public void openVipCard(double giftAmount) {
        mView.showLoading();
        // The gift amount is written into the shared base info so it is sent with it.
        mBaseInfo.giftAmount = giftAmount;
        // Success hides loading, shows a fixed message and leaves the screen. Failure shows the
        // throwable's message and stays, so entries can be edited and resubmitted.
        Subscription subscription = mMemberManager.openVipCard(mBaseInfo, mTcCardList, mSelectedPayType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("办卡成功");
                            mView.skipBack();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }

                    }
                });
        // Kept with the presenter's other subscriptions in mSubscription.
        mSubscription.add(subscription);
    }

    @Override
    public void openTimesCard() {
        mView.showLoading();
        // mTotalAmount is sent as the amount, alongside the entered pay-type split.
        Subscription subscription = mMemberManager.openTimesCard(mMemberId, mTimesCardId, mTotalAmount, mSelectedPayType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("办卡成功");
                            mView.skipBack();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public boolean checkPay() {
        // The empty check comes first. With a total of 0 and no entries the remainder is also 0,
        // so the amount check alone would pass.
        if (mSelectedPayType.isEmpty()) {
            mView.showMessage("支付方式为空");
            return false;
        }
        // Any nonzero remainder fails. Total 100 with entries of 120 gives -20, so overpayment is
        // rejected just like underpayment.
        if (mNotChoosedAmount != 0) {
            mView.showMessage("录入金额不等于应收金额！");
            return false;
        }
        return true;
    }

    private void refreshStatistics() {
        mView.setTotalAmount(mTotalAmount);
        // Example: total 100 with cash 60 and bank card 40 gives chosen 100 and remainder 0.
        // Removing the bank card entry gives chosen 60 and remainder 40.
        double choosedAmount = 0;
        for(VipCardBean.PayType payType : mSelectedPayType) {
            choosedAmount = DoubleUtil.add(choosedAmount, payType.amount);
        }
        mView.setChoosedAmount(choosedAmount);
        mNotChoosedAmount = DoubleUtil.sub(mTotalAmount,choosedAmount);
        mView.setNotChoosedAmount(mNotChoosedAmount);
    }
}
