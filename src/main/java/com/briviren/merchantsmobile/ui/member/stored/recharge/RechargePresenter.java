/*
 * Holds the state of one member recharge: the fixed starting balance, the list of payment types
 * with their amounts, and the recharge total derived from them. Changes to the list go through
 * addPayType or remotePayType, and each of these pushes the list to the view and recomputes the
 * totals, so mChoosedAmount stays equal to the sum of the listed amounts. recharge sends that
 * total, the gift amount and the list to the member manager, then reports the outcome on the main
 * thread.
 */
package com.briviren.merchantsmobile.ui.member.stored.recharge;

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

class RechargePresenter extends BasePresenter<RechargeContract.View> implements RechargeContract.Presenter {
    private final String mMemberId;
    private MemberManager mMemberManager;
    private double mCurrentAmount;//账户余额:固定值
    private double mChoosedAmount;//充值金额:实时更新
    /**
     * getSelectedPayType returns this list as-is; changes made through that reference skip
     * refreshStatistics and leave mChoosedAmount stale.
     */
    private List<VipCardBean.PayType> mSelectedPayType = new ArrayList<>();
    private List<PayTypeEnum> mPayTypeList;

    public RechargePresenter(RechargeContract.View view, String memberId, double currentAmount) {
        super(view);
        mMemberId = memberId;
        mCurrentAmount = currentAmount;
        mMemberManager = MemberManagerImpl.getInstance();

        // These are the six payment types offered in the picker, in display order.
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
        mView.showPayTypeDialog(mPayTypeList);
    }

    @Override
    public void addPayType(PayTypeEnum payTypeEnum, double amount) {
        //修改已经存在的，或者新增
        boolean exist = false;
        // Only the first entry with a matching id gets the new amount; because the activity
        // refuses duplicates, the list normally holds at most one entry per id.
        for (VipCardBean.PayType payType : mSelectedPayType) {
            if (payType.payTypeId.equals(payTypeEnum.getId())) {
                payType.amount = amount;
                exist = true;
                break;
            }
        }

        if (!exist) {
            VipCardBean.PayType payType = new VipCardBean.PayType();
            payType.payTypeId = payTypeEnum.getId();
            payType.amount = amount;
            mSelectedPayType.add(payType);
        }

        mView.setSelectedPayType(mSelectedPayType);
        refreshStatistics();
    }

    @Override
    public void remotePayType(VipCardBean.PayType payType) {
        mSelectedPayType.remove(payType);
        mView.setSelectedPayType(mSelectedPayType);
        refreshStatistics();
    }

    @Override
    public List<VipCardBean.PayType> getSelectedPayType() {
        return mSelectedPayType;
    }

    @Override
    public void recharge(double giftAmount) {
        mView.showLoading();

        // Sends the last computed total rather than a fresh sum, so it relies on refreshStatistics
        // having run after the latest change to the list.
        Subscription subscription = mMemberManager.fillCard(mMemberId, giftAmount, mChoosedAmount, mSelectedPayType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void vo) {
                        // Both callbacks return early when checkActive() is false, and in that
                        // case the loading indicator is left as it is.
                        if (!checkActive()) {
                            return;
                        }
                        mView.hideLoading();
                        mView.showMessage("充值成功");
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

    private void refreshStatistics() {
        //账户金额
        mView.setCurrentAmount(mCurrentAmount);

        //充值金额
        double choosedAmount = 0;
        // Example: with a balance of 100 and cash 50 plus Alipay 30.5 selected, the recharge
        // amount is 80.5 and the balance after recharge shows 180.5; an empty list gives a
        // recharge amount of 0 and leaves the balance unchanged.
        for (VipCardBean.PayType payType : mSelectedPayType) {
            choosedAmount = DoubleUtil.add(choosedAmount, payType.amount);
        }
        mChoosedAmount = choosedAmount;
        mView.setChoosedAmount(mChoosedAmount);

        //充值后余额
        mView.setTotalAmount(DoubleUtil.add(mCurrentAmount, mChoosedAmount));
    }
}
