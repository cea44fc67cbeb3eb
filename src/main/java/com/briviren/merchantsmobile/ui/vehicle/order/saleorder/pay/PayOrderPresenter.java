/*
 * Backs the sale-order payment screen. It loads the order's offered and pre-applied payment
 * methods from the sale-order manager, keeps two selection lists (normal checkout, and deposit
 * receipt or return), and recomputes the chosen and outstanding amounts after each change. The
 * view's deposit flags are queried on each call, not stored here, and they decide which list,
 * option set and upload path a call works on. Remote calls are Rx observables delivered on the
 * main thread; each result is dropped unless checkActive() passes, and each subscription is added
 * to mSubscription. onActivityResult merges picks from child screens into the normal list, and
 * buyOrder or confirmDepositReceipt uploads the final payments.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.bean.payorder.CooperBean;
import com.briviren.merchantsmobile.bean.payorder.CouponBean;
import com.briviren.merchantsmobile.bean.payorder.DepositUploadBean;
import com.briviren.merchantsmobile.bean.payorder.OrderAmountBean;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypeBean;
import com.briviren.merchantsmobile.bean.payorder.PayOrderUploadBean;
import com.briviren.merchantsmobile.bean.payorder.RelationGoodsBean;
import com.briviren.merchantsmobile.bean.payorder.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.payorder.SelectedPayTypeBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.briviren.merchantsmobile.utils.DoubleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PayOrderPresenter extends BasePresenter<PayOrderContract.View> implements PayOrderContract.Presenter {

    /**
     * Order being paid; passed to every manager call except returnDeposit and sendEOrder, and
     * copied into each deposit upload row as its parent id.
     */
    private final String mOrderId;
    /**
     * Set by the first doFirst call so the pay types are fetched only once per presenter, however
     * often doFirst is called again.
     */
    private boolean mAlready;

    private SaleOrderManager mSaleOrderManager;
    /**
     * Order amount as last reported by the server, a child screen result or modifyTotalAmount;
     * refreshStatistics treats it as the gross figure.
     */
    private double mTotalAmount;
    /**
     * Outstanding amount, equal to total minus deposit minus the sum of the selected entries,
     * rounded to 2 decimals. It is recomputed in refreshStatistics. When the total is non-zero and
     * this is zero, the order counts as fully covered and new entries are refused.
     */
    private double mNotChoosedAmount;
    private double mDepositAmount;
    /**
     * Company member id and plate from the company-credit result (request 3); clearCredit resets
     * both to null, and buyOrder sends them with credit rows.
     */
    private String mCompanyFid;
    private String mCreditLicensePlate;
    /**
     * Credit ceiling from the company screen; reset to 0 when removing credit also drops the
     * company balance entry.
     */
    private double mCreditAmountLimit;
    /**
     * Keyed by uid and filled in the constructor from six enum values. initNormalPayTypeList uses
     * it to drop those six from the server's normal list, and getCommonPayType hands them out.
     */
    private Map<String, OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> commonPayMap;
    //正常支付方式列表  一级支付
    private List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> mNormalPayTypeList;
    //正常支付添加 其他  二级支付
    private List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> mOtherPayTypeList;
    //当前已选中的支付方式
    private List<SelectedPayTypeBean> mSelectedNormalPayTypeList;
    //定金收取和退还 一级支付
    private List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> mDepositPayTypeList;
    //定金收取和退还 添加 其他  二级支付
    private List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> mDepositOtherPayTypeList;
    //当前已经选择的定金支付方式
    private List<SelectedPayTypeBean> mSelectedDepositPayTypeList;
    //定金收取和退还上传数据
    private List<DepositUploadBean> mDepositUploadList;

    /**
     * entryId to pre-pay record for member stored-value and card entries. Removal reads fid and
     * insteadMemberId from it, and so does buyOrder for VIPPAY rows.
     */
    private Map<String, OrderPayTypeBean.PrePayBean> mPrePayMapper;
    /**
     * Cooperative entry uid to partner id. buyOrder uploads an entry whose uid is a key here even
     * when PayTypeEnum does not know the uid, and getCooperPayType returns the keys.
     */
    private Map<String, String> mCooperPayTypeMapper;
    /**
     * Goods id to partner id, filled from goods-based cooperative results; buyOrder looks up
     * COOPERATIVE rows here by entryId.
     */
    private Map<String, String> mCooperGoodsMapper;


    /**
     * Builds only fixed option lists and empty collections; nothing is fetched until doFirst runs.
     */
    public PayOrderPresenter(PayOrderContract.View view, String orderId) {
        super(view);

        mPrePayMapper = new HashMap<>();
        mCooperPayTypeMapper = new HashMap<>();
        mCooperGoodsMapper = new HashMap<>();

        mSelectedNormalPayTypeList = new ArrayList<>();
        mSelectedDepositPayTypeList = new ArrayList<>();
        mDepositUploadList = new ArrayList<>();

        mOrderId = orderId;
        mSaleOrderManager = SaleOrderManagerImpl.getInstance();

        mDepositPayTypeList = new ArrayList<>();

        // The array holds a single null, so the deposit dialog lists exactly one bean with no uid
        // and the 其他 label; the cheque and remittance choices live in the second-level list.
        PayTypeEnum[] depositPayTypes = new PayTypeEnum[]{null};
        for (PayTypeEnum depositPayType : depositPayTypes) {
            OrderPayTypeBean.PayTypeMethodBean.PayTypeBean bean = new OrderPayTypeBean.PayTypeMethodBean.PayTypeBean();
            if (depositPayType == null) {
                bean.name = "其他";
            } else {
                bean.uid = depositPayType.getId();
                bean.name = depositPayType.getName();
            }
            mDepositPayTypeList.add(bean);
        }

        mDepositOtherPayTypeList = new ArrayList<>();

        // Cheque and remittance become the deposit second-level options; the null branch is kept
        // for symmetry and is never taken for this array.
        PayTypeEnum[] depositOtherPayTypes = new PayTypeEnum[]{PayTypeEnum.CHEQUE, PayTypeEnum.REMITS};
        for (PayTypeEnum depositPayType : depositOtherPayTypes) {
            OrderPayTypeBean.PayTypeMethodBean.PayTypeBean bean = new OrderPayTypeBean.PayTypeMethodBean.PayTypeBean();
            if (depositPayType == null) {
                bean.name = "其他";
            } else {
                bean.uid = depositPayType.getId();
                bean.name = depositPayType.getName();
            }
            mDepositOtherPayTypeList.add(bean);
        }


        // These six common methods are offered outside the server's normal list; see
        // initNormalPayTypeList.
        commonPayMap = new HashMap<>();
        PayTypeEnum[] commonPayTypeEnums = new PayTypeEnum[]{
                PayTypeEnum.CASH,
                PayTypeEnum.BANKCARD,
                PayTypeEnum.VIPCARD,
                PayTypeEnum.NORMALWECHAT,
                PayTypeEnum.ALIPAY,
                PayTypeEnum.COUPON
        };
        for (PayTypeEnum payTypeEnum : commonPayTypeEnums) {
            OrderPayTypeBean.PayTypeMethodBean.PayTypeBean bean = new OrderPayTypeBean.PayTypeMethodBean.PayTypeBean();
            bean.uid = payTypeEnum.getId();
            bean.name = payTypeEnum.getName();
            commonPayMap.put(bean.uid, bean);
        }

    }

    @Override
    public void doFirst() {
        // Repeat calls return here, so a view that calls doFirst on each resume does not reload
        // and wipe the selections.
        if (mAlready) {
            return;
        }
        mAlready = true;
        loadPayType();
    }

    @Override
    public void loadPayType() {
        // Shows the spinner before subscribing; both callbacks hide it again.
        mView.showLoading();
        Subscription subscription = mSaleOrderManager.getPayType(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderPayTypeBean>() {
                    @Override
                    public void call(OrderPayTypeBean orderPayTypeBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Both selected lists are emptied so a reload rebuilds them from the
                            // server result instead of appending duplicates.
                            mSelectedNormalPayTypeList.clear();
                            mSelectedDepositPayTypeList.clear();

                            //正常支付方式
                            initNormalPayTypeList(orderPayTypeBean.payTypeMethod.normal_pay);
                            // Stored as received and may be null; addOtherPayType checks for null
                            // before opening the second-level screen.
                            mOtherPayTypeList = orderPayTypeBean.payTypeMethod.other_pay;

                            //合作订单选择的支付方式
                            List<OrderPayTypeBean.PrePayBean> cooperList = orderPayTypeBean.cooperList;
                            // Pre-applied cooperative payments become non-editable entries with
                            // uid set to the record's fid and entryId set to its goods id. The
                            // uid-to-partner mapping is recorded so buyOrder uploads them with a
                            // cooperId.
                            if (cooperList != null && cooperList.size() > 0) {
                                for (OrderPayTypeBean.PrePayBean prePayBean : cooperList) {
                                    SelectedPayTypeBean bean = new SelectedPayTypeBean();
                                    bean.uid = prePayBean.fid;
                                    bean.name = String.format("%s(%s)", PayTypeEnum.COOPERATIVE.getName(), prePayBean.name);
                                    bean.amount = prePayBean.amount;
                                    bean.entryId = prePayBean.goodsId;
                                    bean.editable = false;
                                    mSelectedNormalPayTypeList.add(bean);

                                    mCooperPayTypeMapper.put(bean.uid, prePayBean.cooperId);
                                }
                            }

                            //优惠券选择的支付方式
                            List<OrderPayTypeBean.PrePayBean> couponList = orderPayTypeBean.couponList;
                            if (couponList != null && couponList.size() > 0) {
                                for (OrderPayTypeBean.PrePayBean prePayBean : couponList) {
                                    SelectedPayTypeBean bean = new SelectedPayTypeBean();
                                    bean.uid = prePayBean.fid;
                                    bean.name = prePayBean.name;
                                    // Only the plain COUPON id carries a money amount; other
                                    // coupon kinds put the integer part of the value into projects
                                    // and leave amount unset here. For example, 8.5 becomes
                                    // projects "8".
                                    if (PayTypeEnum.COUPON.getId().equals(prePayBean.fid)) {
                                        bean.amount = prePayBean.amount;
                                    } else {
                                        bean.projects = "" + (int) prePayBean.amount;
                                    }

                                    mSelectedNormalPayTypeList.add(bean);
                                }
                            }

                            //会员储值和会员次卡 选择的会员的支付方式
                            List<OrderPayTypeBean.PrePayBean> refTimescardList = orderPayTypeBean.refTimescardList;
                            if (refTimescardList != null && refTimescardList.size() > 0) {
                                for (OrderPayTypeBean.PrePayBean prePayBean : refTimescardList) {
                                    SelectedPayTypeBean bean = new SelectedPayTypeBean();
                                    bean.uid = prePayBean.fid;
                                    bean.entryId = prePayBean.entryId;

                                    // Both kinds are labelled with VIPPAY's name. Stored value
                                    // also sets amount, and projects reads name:amount, for
                                    // example "Balance:120.0". A times card records only an
                                    // integer count, for example "Wash:3". Entries are keyed by
                                    // entryId in mPrePayMapper so removal can send their fid and
                                    // insteadMemberId.
                                    if (PayTypeEnum.VIPPAY.getId().equals(prePayBean.fid)) {
                                        bean.name = PayTypeEnum.VIPPAY.getName();
                                        bean.amount = prePayBean.amount;
                                        bean.projects = prePayBean.name + ":" + prePayBean.amount;
                                    } else if (PayTypeEnum.TIMESCARD.getId().equals(prePayBean.fid)) {
                                        bean.name = PayTypeEnum.VIPPAY.getName();
                                        bean.projects = prePayBean.name + ":" + (int) prePayBean.amount;
                                    }

                                    mSelectedNormalPayTypeList.add(bean);
                                    mPrePayMapper.put(bean.entryId, prePayBean);
                                }
                            }

                            //会员计次选择的支付方式
                            List<OrderPayTypeBean.PrePayBean> timescardList = orderPayTypeBean.timescardList;
                            // The customer's own times-card items are flagged isSelfTimescard.
                            // Removing any one of them removes them all in one server call, and
                            // buyOrder skips them because their uid is TIMESCARD.
                            if (timescardList != null && timescardList.size() > 0) {
                                for (OrderPayTypeBean.PrePayBean prePayBean : timescardList) {
                                    SelectedPayTypeBean bean = new SelectedPayTypeBean();
                                    bean.uid = PayTypeEnum.TIMESCARD.getId();
                                    bean.name = PayTypeEnum.TIMESCARD.getName();
                                    bean.projects = prePayBean.name + ":" + (int) prePayBean.amount;
                                    bean.entryId = prePayBean.entryId;
                                    bean.isSelfTimescard = true;

                                    mSelectedNormalPayTypeList.add(bean);
                                    mPrePayMapper.put(bean.entryId, prePayBean);
                                }
                            }

                            //设置支付方式和总价格
                            mView.setSelectedPayType(mSelectedNormalPayTypeList);
                            mView.setDepositReturnVisible(orderPayTypeBean.payTypeMethod.showReturnDeposit);
                            // The outstanding amount starts as order minus deposit, for example
                            // 500 - 100 = 400. refreshStatistics then subtracts the preloaded
                            // entries, so a preloaded 150 coupon leaves 250.
                            mTotalAmount = orderPayTypeBean.orderAmount;
                            mView.setTotalAmount(orderPayTypeBean.orderAmount);
                            mDepositAmount = orderPayTypeBean.depositAmount;
                            mView.setDepositAmount(orderPayTypeBean.depositAmount);
                            mView.setChoosedAmount(0);
                            mNotChoosedAmount = orderPayTypeBean.orderAmount - orderPayTypeBean.depositAmount;
                            mView.setNotChoosedAmount(mNotChoosedAmount);
                            refreshStatistics();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without pay types the screen is unusable, so a load failure shows the
                        // message and closes the view.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                            mView.close();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void initNormalPayTypeList(List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> payTypeList) {
        // A null or empty list leaves mNormalPayTypeList as it was. On the first load it stays
        // null, and addPayType() then returns without opening a dialog.
        if (payTypeList == null || payTypeList.size() == 0) {
            return;
        }
        mNormalPayTypeList = new ArrayList<>();
        for (OrderPayTypeBean.PayTypeMethodBean.PayTypeBean payTypeBean : payTypeList) {
            if (commonPayMap.get(payTypeBean.uid) == null) {
                mNormalPayTypeList.add(payTypeBean);
            }
        }
    }

    @Override
    public void addPayType() {
        // A zero total skips this guard, so entries can still be added to a free order; otherwise
        // a fully covered order shows the finished prompt instead.
        if (mTotalAmount != 0 && mNotChoosedAmount == 0) {
            mView.showEntryFinished();
            return;
        }

        if (mNormalPayTypeList == null) {
            return;
        }

        //定金相关的
        if (mView.isDepositReceipt() || mView.isDepositReturn()) {
            mView.showPayTypeDialog(mDepositPayTypeList);
            return;
        }

        mView.showPayTypeDialog(mNormalPayTypeList);
    }

    @Override
    public boolean checkPayType() {
        if (mTotalAmount != 0 && mNotChoosedAmount == 0) {
            mView.showEntryFinished();
            return false;
        }
        return true;
    }


    @Override
    public void addOtherPayType() {
        // Opens the second-level picker for the current mode. Its pick comes back through
        // onActivityResult with request code 0.
        if (mView.isDepositReturn() || mView.isDepositReceipt()) {
            if (mDepositOtherPayTypeList != null) {
                mView.skip2OtherPayType(mDepositOtherPayTypeList);
            }
        } else {
            if (mOtherPayTypeList != null) {
                mView.skip2OtherPayType(mOtherPayTypeList);
            }
        }
    }

    @Override
    public void addPayType(OrderPayTypeBean.PayTypeMethodBean.PayTypeBean payTypeBean, double amount, String projects, OrderPayTypeBean.PrePayBean prePayBean) {
        // indexOf and remove rely on SelectedPayTypeBean.equals, so re-adding a method equal to an
        // existing entry replaces it at the same position and keeps the list order.
        SelectedPayTypeBean selectedPayTypeBean = SelectedPayTypeBean.wrap(payTypeBean, amount, projects);

        if (mView.isDepositReceipt() || mView.isDepositReturn()) {
            //定金相关的
            int index = mSelectedDepositPayTypeList.indexOf(selectedPayTypeBean);
            if (index != -1) {
                mSelectedDepositPayTypeList.remove(selectedPayTypeBean);
            }
            if (index != -1) {
                mSelectedDepositPayTypeList.add(index, selectedPayTypeBean);
            } else {
                mSelectedDepositPayTypeList.add(selectedPayTypeBean);
            }

            mView.setSelectedPayType(mSelectedDepositPayTypeList);
            refreshStatistics();
        } else {
            //正常订单支付相关的
            int index = -1;
            // Member stored-value and times-card entries are always appended. Every other normal
            // pay type goes through the indexOf replace path below.
            if (PayTypeEnum.VIPPAY.getId().equals(selectedPayTypeBean.uid) || PayTypeEnum.TIMESCARD.getId().equals(selectedPayTypeBean.uid)) {
                index = -1;
            } else {
                // For other normal methods an equal entry is replaced where it stood. For example,
                // re-entering cash at index 1 puts the new cash amount back at index 1.
                index = mSelectedNormalPayTypeList.indexOf(selectedPayTypeBean);
                if (index != -1) {
                    mSelectedNormalPayTypeList.remove(selectedPayTypeBean);
                }
            }

            if (index != -1) {
                mSelectedNormalPayTypeList.add(index, selectedPayTypeBean);
            } else {
                mSelectedNormalPayTypeList.add(selectedPayTypeBean);
            }

            mView.setSelectedPayType(mSelectedNormalPayTypeList);

            // With a pre-pay record the entry is only mapped under its entryId and no total
            // refresh is done in this call; without one the totals are recomputed at once.
            if (prePayBean != null) {
                mPrePayMapper.put(prePayBean.entryId, prePayBean);
            } else {
                refreshStatistics();
            }
        }
    }

    @Override
    public void remotePayType(SelectedPayTypeBean selectedPayTypeBean) {
        // Public removal with no follow-up action.
        remotePayType(selectedPayTypeBean, null);
    }


    /**
     * Removes one selected entry and, for most normal-mode entries, asks the server to drop it and
     * then adopts the server's recalculated order and deposit amounts. The callback runs after a
     * local-only cooperative removal or after a server success. It does not run in deposit mode or
     * on failure.
     */
    @SuppressWarnings("unchecked")
    private void remotePayType(final SelectedPayTypeBean selectedPayTypeBean, final Action1 callback) {

        // Entries whose uid equals the COOPERATIVE id are removed only locally, with no server
        // call, and the callback runs at once with null.
        if (PayTypeEnum.COOPERATIVE.getId().equals(selectedPayTypeBean.uid)) {
            mSelectedNormalPayTypeList.remove(selectedPayTypeBean);
            mView.setSelectedPayType(mSelectedNormalPayTypeList);
            refreshStatistics();

            if (callback != null) {
                callback.call(null);
            }
            return;
        }

        // Deposit selections exist only on this screen until confirmation, so they are dropped
        // locally without a server call.
        if (mView.isDepositReceipt() || mView.isDepositReturn()) {
            mSelectedDepositPayTypeList.remove(selectedPayTypeBean);
            mView.setSelectedPayType(mSelectedDepositPayTypeList);
            refreshStatistics();
        } else {
            Observable<SaleOrderDetailBean> subscription = null;
            if (PayTypeEnum.VIPPAY.getId().equals(selectedPayTypeBean.uid) || PayTypeEnum.TIMESCARD.getId().equals(selectedPayTypeBean.uid)) {
                // A customer times card can contribute several items, so every flagged entry is
                // removed and all their entryIds go in one TIMESCARD request. For example, three
                // card items give one call with three ids.
                if (selectedPayTypeBean.isSelfTimescard) {
                    //客户的次卡 有多个计次项，需要按次卡类型删除
                    List<SelectedPayTypeBean> removeList = new ArrayList<>();
                    List<String> miniRemoveList = new ArrayList<>();
                    for (SelectedPayTypeBean payTypeBean : mSelectedNormalPayTypeList) {
                        if (payTypeBean.isSelfTimescard) {
                            removeList.add(payTypeBean);
                            miniRemoveList.add(payTypeBean.entryId);
                        }
                    }
                    mSelectedNormalPayTypeList.removeAll(removeList);
                    mView.setSelectedPayType(mSelectedNormalPayTypeList);
                    subscription = mSaleOrderManager.removePayType(mOrderId, PayTypeEnum.TIMESCARD.getId(), miniRemoveList.toArray(new String[miniRemoveList.size()]));
                } else {
                    //会员储值 会员次卡
                    mSelectedNormalPayTypeList.remove(selectedPayTypeBean);
                    mView.setSelectedPayType(mSelectedNormalPayTypeList);
                    // Looks up the stored pre-pay record so the server receives the original fid
                    // and insteadMemberId rather than the display entry's fields.
                    OrderPayTypeBean.PrePayBean prePayBean = mPrePayMapper.get(selectedPayTypeBean.entryId);
                    subscription = mSaleOrderManager.removePayType(mOrderId, prePayBean.fid, prePayBean.insteadMemberId, new String[]{prePayBean.entryId});
                }
            } else if (PayTypeEnum.COMPANYVIP.getId().equals(selectedPayTypeBean.uid)) {
                //找出单位授信然后删除
                clearCredit(null);
                return;
            } else if (PayTypeEnum.CREDIT.getId().equals(selectedPayTypeBean.uid)) {
                //同时删除单位会员余额支付
                SelectedPayTypeBean removeBean = null;
                for (SelectedPayTypeBean payTypeBean : mSelectedNormalPayTypeList) {
                    if (PayTypeEnum.COMPANYVIP.getId().equals(payTypeBean.uid)) {
                        removeBean = payTypeBean;
                        break;
                    }
                }
                if (removeBean != null) {
                    mSelectedNormalPayTypeList.remove(removeBean);
                    mCreditAmountLimit = 0;
                }
                mSelectedNormalPayTypeList.remove(selectedPayTypeBean);
                mView.setSelectedPayType(mSelectedNormalPayTypeList);
                // Only the credit uid is sent, with no entry ids.
                subscription = mSaleOrderManager.removePayType(mOrderId, selectedPayTypeBean.uid, (String[]) null);
            } else {
                //其他支付方式
                mSelectedNormalPayTypeList.remove(selectedPayTypeBean);
                mView.setSelectedPayType(mSelectedNormalPayTypeList);
                subscription = mSaleOrderManager.removePayType(mOrderId, selectedPayTypeBean.uid, (String[]) null);
            }

            if (subscription != null) {
                // Reached only in normal mode; the local list was already updated above, and this
                // request settles the server's amounts.
                mView.showLoading();
                Subscription subscription1 = subscription.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<SaleOrderDetailBean>() {
                            @Override
                            public void call(SaleOrderDetailBean saleOrderDetailBean) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    // The server recalculates the order after a removal, so totals
                                    // are taken from its response rather than by local
                                    // subtraction.
                                    mTotalAmount = Double.parseDouble(saleOrderDetailBean.getOrderAmount());
                                    mDepositAmount = Double.parseDouble(saleOrderDetailBean.getDepositAmount());
                                    refreshStatistics();

                                    if (callback != null) {
                                        callback.call(null);
                                    }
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
                mSubscription.add(subscription1);
            }
        }
    }

    @Override
    public void depositSwitch() {
        // Called after the view toggles deposit mode; it redisplays the list that matches the new
        // mode and recomputes the totals for it.
        if (mView.isDepositReceipt() || mView.isDepositReturn()) {
            mView.setSelectedPayType(mSelectedDepositPayTypeList);
        } else {
            mView.setSelectedPayType(mSelectedNormalPayTypeList);
        }
        refreshStatistics();
    }

    @Override
    public void confirmDepositReceipt() {
        mView.showLoading();
        // Uploads mDepositUploadList, which only checkOrder builds, so checkOrder must succeed
        // just before this. Receipt and return share the request and differ in each row's
        // direction field.
        Subscription subscription = mSaleOrderManager.returnDeposit(mDepositUploadList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The success text is chosen from the mode current when the response
                            // arrives.
                            if (mView.isDepositReceipt()) {
                                mView.showMessage("定金收取成功！");
                            } else {
                                mView.showMessage("定金退回成功！");
                            }
                            mView.close();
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
    public void confirmDepositReturn() {
        // A return is uploaded by the same request, because checkOrder already encoded the
        // direction as -1.
        confirmDepositReceipt();
    }

    @Override
    public void buyOrder(boolean startJob) {
        // Assembles one upload row per payable entry. A positive deposit comes first, then each
        // selected normal entry whose uid is a cooperative key or a known PayTypeEnum id; entries
        // matching neither are not uploaded.
        mView.showLoading();
        List<PayOrderUploadBean> payUploadList = new ArrayList<>();

        if (mDepositAmount > 0) {
            PayOrderUploadBean depositUploadBean = new PayOrderUploadBean();
            depositUploadBean.payTypeId = PayTypeEnum.DEPOSIT.getId();
            depositUploadBean.payAmount = mDepositAmount;
            depositUploadBean.payTypeName = PayTypeEnum.DEPOSIT.getName();
            payUploadList.add(depositUploadBean);
        }

        for (SelectedPayTypeBean payTypeBean : mSelectedNormalPayTypeList) {
            boolean isCoopPayType = mCooperPayTypeMapper.containsKey(payTypeBean.uid);
            // A null result is how an unknown uid shows up; only cooperative keys let such an
            // entry through.
            PayTypeEnum payType = PayTypeEnum.findById(payTypeBean.uid);

            //合作支付方式或已知支付方式
            if (isCoopPayType || payType != null) {
                // Times-card entries are never uploaded as payment rows, whether preloaded or the
                // customer's own.
                if (PayTypeEnum.TIMESCARD == payType) {
                    continue;
                }

                PayOrderUploadBean bean = new PayOrderUploadBean();
                bean.payTypeId = payTypeBean.uid;
                bean.payAmount = payTypeBean.amount;

                // Cooperative rows keep their descriptive name and carry the partner id recorded
                // when the entry was added.
                if (isCoopPayType) {
                    bean.payTypeName = payTypeBean.name;
                    bean.cooperId = mCooperPayTypeMapper.get(payTypeBean.uid);
                } else {
                    bean.payTypeName = payType.getName();
                }

                //会员储值 使用代付会员
                if (PayTypeEnum.VIPPAY == payType) {
                    // The paying member may differ from the order's member, so the pre-pay
                    // record's insteadMemberId goes with the row.
                    OrderPayTypeBean.PrePayBean prePayBean = mPrePayMapper.get(payTypeBean.entryId);
                    bean.insteadMemberId = prePayBean.insteadMemberId;
                }

                // Credit and company balance rows carry the full name, including company and
                // plate, and the company member id from request 3.
                if (PayTypeEnum.CREDIT == payType || PayTypeEnum.COMPANYVIP == payType) {
                    bean.payTypeName = payTypeBean.name;
                    bean.memberId = mCompanyFid;
                }

                // Goods-based cooperative rows look up their partner by goods id and send that
                // goods id as well.
                if (PayTypeEnum.COOPERATIVE == payType) {
                    bean.cooperId = mCooperGoodsMapper.get(payTypeBean.entryId);
                    bean.goodsId = payTypeBean.entryId;
                }
                payUploadList.add(bean);
            }
        }

        // The credit plate and the startJob flag go with the payments; on success the view handles
        // what follows the purchase.
        Subscription subscription = mSaleOrderManager.confirmBuyOrder(mOrderId, payUploadList, mCreditLicensePlate, startJob)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("买单成功");
                            mView.buyOrderSuccess();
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

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The member screen returns its picks even when cancelled, as a JSON list under memberRef,
        // which Gson turns into pre-pay records.
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            String memberRefPrePayData = data.getStringExtra("memberRef");
            final List<OrderPayTypeBean.PrePayBean> memberRef = Global.gson.fromJson(memberRefPrePayData, new TypeToken<List<OrderPayTypeBean.PrePayBean>>() {
            }.getType());
            if (memberRef == null || memberRef.size() == 0) {
                return;
            }

            final List<SelectedPayTypeBean> removeList = new ArrayList<>();

            for (SelectedPayTypeBean bean : mSelectedNormalPayTypeList) {
                // Member stored-value and card payments replace every other method, so all other
                // entries are queued for removal.
                if (bean.isSelfTimescard || PayTypeEnum.TIMESCARD.getId().equals(bean.uid) || PayTypeEnum.VIPPAY.getId().equals(bean.uid)) continue;
                removeList.add(bean);
            }

            // With nothing to remove, the member entries are added at once and the total is taken
            // from the totalPrice extra. Times cards keep the VIPPAY label and an integer count in
            // projects.
            if (removeList.isEmpty()) {
                for (OrderPayTypeBean.PrePayBean prePayBean : memberRef) {
                    SelectedPayTypeBean bean = new SelectedPayTypeBean();
                    bean.uid = prePayBean.fid;
                    bean.projects = prePayBean.name + ":" + prePayBean.amount;
                    bean.entryId = prePayBean.entryId;

                    if (PayTypeEnum.VIPPAY.getId().equals(prePayBean.fid)) {
                        bean.name = PayTypeEnum.VIPPAY.getName();
                        bean.amount = prePayBean.amount;
                    } else if (PayTypeEnum.TIMESCARD.getId().equals(prePayBean.fid)) {
                        bean.name = PayTypeEnum.VIPPAY.getName();
                        bean.projects = prePayBean.name + ":" + (int) prePayBean.amount;
                    }

                    mSelectedNormalPayTypeList.add(bean);
                    mPrePayMapper.put(bean.entryId, prePayBean);
                    mTotalAmount = Double.parseDouble(data.getStringExtra("totalPrice"));
                }

                mView.setSelectedPayType(mSelectedNormalPayTypeList);
                refreshStatistics();
                return;
            }

            // 先删除其他支付方式，全部删除完成后再添加会员支付方式
            final AtomicInteger atomicInteger = new AtomicInteger(0);
            for (SelectedPayTypeBean bean : removeList) {
                remotePayType(bean, new Action1() {
                    @Override
                    public void call(Object o) {
                        if (atomicInteger.get() == removeList.size() - 1) {
                            for (OrderPayTypeBean.PrePayBean prePayBean : memberRef) {
                                SelectedPayTypeBean bean = new SelectedPayTypeBean();
                                bean.uid = prePayBean.fid;
                                bean.projects = prePayBean.name + ":" + prePayBean.amount;
                                bean.entryId = prePayBean.entryId;

                                if (PayTypeEnum.VIPPAY.getId().equals(prePayBean.fid)) {
                                    bean.name = PayTypeEnum.VIPPAY.getName();
                                    bean.amount = prePayBean.amount;
                                } else if (PayTypeEnum.TIMESCARD.getId().equals(prePayBean.fid)) {
                                    bean.name = PayTypeEnum.VIPPAY.getName();
                                    bean.projects = prePayBean.name + ":" + (int) prePayBean.amount;
                                }

                                mSelectedNormalPayTypeList.add(bean);
                                mPrePayMapper.put(bean.entryId, prePayBean);
                            }

                            mView.setSelectedPayType(mSelectedNormalPayTypeList);
                            refreshStatistics();
                        }

                        atomicInteger.set(atomicInteger.get() + 1);
                    }
                });
            }
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            //选择其他支付方式
            OrderPayTypeBean.PayTypeMethodBean.PayTypeBean otherPayType = (OrderPayTypeBean.PayTypeMethodBean.PayTypeBean) data.getSerializableExtra("otherPayType");
            // Wrapped with amount 0 only to test membership through equals; the real amount comes
            // from the amount dialog.
            SelectedPayTypeBean selectedPayTypeBean1 = SelectedPayTypeBean.wrap(otherPayType, 0, null);

            boolean isAdd = false;
            if (mView.isDepositReceipt() || mView.isDepositReturn()) {
                isAdd = mSelectedDepositPayTypeList.contains(selectedPayTypeBean1);
            } else {
                isAdd = mSelectedNormalPayTypeList.contains(selectedPayTypeBean1);
            }

            // Rejects a method already present in the current mode's list.
            if (isAdd) {
                mView.showMessage("该买单方式已经添加到了买单列表中");
                return;
            }

            //还有未收的单金额
            mView.showPayAmountDialog(otherPayType, mNotChoosedAmount);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The chosen coupon is applied on the server through addCoupon, and the entry appears
            // only after that succeeds.
            CouponBean couponBean = (CouponBean) data.getSerializableExtra("coupon");
            addCoupon(couponBean);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String companyName = data.getStringExtra("company");
            mCompanyFid = data.getStringExtra("fid");
            mCreditLicensePlate = data.getStringExtra("licensePlate");

            // Falls back to the current values when the company screen sends no updated amounts.
            mTotalAmount = data.getDoubleExtra("orderAmount", mTotalAmount);
            mDepositAmount = data.getDoubleExtra("depositAmount", mDepositAmount);

            //单位授信可用额度上限
            mCreditAmountLimit = data.getDoubleExtra("balanceAmountLimit", 0);
            // Refreshes before the credit entry is built so mNotChoosedAmount already reflects the
            // new totals.
            refreshStatistics();

            //使用单位会员账户余额
            double vipCredit = data.getDoubleExtra("balanceAmount", 0);
            // The company balance is added first, and the refresh reduces the outstanding amount,
            // so credit covers only what remains. For example, with a total of 1000, 300 already
            // chosen and a 200 balance, credit becomes 500.
            if (vipCredit > 0) {
                SelectedPayTypeBean vipPayTypeBean = new SelectedPayTypeBean();
                vipPayTypeBean.uid = PayTypeEnum.COMPANYVIP.getId();
                vipPayTypeBean.name = String.format("%s(%s-%s)", PayTypeEnum.COMPANYVIP.getName(), companyName, mCreditLicensePlate);
                vipPayTypeBean.amount = vipCredit;
                mSelectedNormalPayTypeList.add(vipPayTypeBean);
                refreshStatistics();
            }

            //单位授信
            SelectedPayTypeBean payTypeBean = new SelectedPayTypeBean();
            payTypeBean.uid = PayTypeEnum.CREDIT.getId();
            payTypeBean.name = String.format("%s(%s-%s)", PayTypeEnum.CREDIT.getName(), companyName, mCreditLicensePlate);
            payTypeBean.amount = mNotChoosedAmount;
            mSelectedNormalPayTypeList.add(payTypeBean);

            // A negative amount means the other entries already exceed the order, for example 1100
            // chosen on 1000, giving -100. clearCredit then removes this credit entry and the
            // balance entry again.
            if (payTypeBean.amount < 0) {
                mView.showMessage("金额有误，请检查其他支付方式并重新录入！");
                clearCredit(null);
            } else {
                mView.setSelectedPayType(mSelectedNormalPayTypeList);
                refreshStatistics();
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            String cooperId = data.getStringExtra("cooperId");
            String cooperName = data.getStringExtra("cooperName");

            CooperBean.PayBean payType = (CooperBean.PayBean) data.getSerializableExtra("payType");
            List<RelationGoodsBean> goodsList = (List<RelationGoodsBean>) data.getSerializableExtra("goodsInfo");
            // A single partner pay type is keyed by its own uid, non-editable and priced by
            // priceD; a goods list instead gives one COOPERATIVE entry per item.
            if (payType != null) {
                mCooperPayTypeMapper.put(payType.uid, cooperId);

                mTotalAmount = data.getDoubleExtra("orderAmount", mTotalAmount);
                mDepositAmount = data.getDoubleExtra("depositAmount", mDepositAmount);

                SelectedPayTypeBean sbean = new SelectedPayTypeBean();
                sbean.uid = payType.uid;
                sbean.name = String.format("%s(%s-%s)", PayTypeEnum.COOPERATIVE.getName(), cooperName, payType.name);
                sbean.amount = payType.priceD;
                sbean.editable = false;
                sbean.entryId = payType.goodsId;
                mSelectedNormalPayTypeList.add(sbean);
                mView.setSelectedPayType(mSelectedNormalPayTypeList);
                refreshStatistics();

            } else if (goodsList != null) {
                for (RelationGoodsBean goods : goodsList) {
                    mCooperGoodsMapper.put(goods.goodsId, cooperId);

                    SelectedPayTypeBean sbean = new SelectedPayTypeBean();
                    sbean.uid = PayTypeEnum.COOPERATIVE.getId();
                    sbean.name = String.format("%s(%s-%s)", PayTypeEnum.COOPERATIVE.getName(),
                            cooperName, goods.goodsName);
                    // Each goods line is charged as price times quantity through DoubleUtil.mul,
                    // for example 35.5 × 2 = 71.0.
                    sbean.amount = DoubleUtil.mul(goods.price, goods.qty * 1.0);
                    sbean.entryId = goods.goodsId;
                    mSelectedNormalPayTypeList.add(sbean);
                }

                mView.setSelectedPayType(mSelectedNormalPayTypeList);
                refreshStatistics();
            }
        }
    }

    @Override
    public void modifyTotalAmount(double value) {
        // Only the gross total changes; the outstanding amount follows through refreshStatistics.
        this.mTotalAmount = value;

        refreshStatistics();
    }

    @Override
    public boolean checkOrder() {
        // In deposit mode, checking also builds the upload rows: each positive entry becomes one
        // row with direction 1 for receipt or -1 for return. Zero and negative entries are left
        // out.
        if (mView.isDepositReceipt() || mView.isDepositReturn()) {
            mDepositUploadList.clear();
            int direction = mView.isDepositReceipt() ? 1 : -1;
            for (SelectedPayTypeBean bean : mSelectedDepositPayTypeList) {
                if (bean.amount > 0) {
                    DepositUploadBean depositUploadBean = new DepositUploadBean();
                    depositUploadBean.setAmount(String.valueOf(bean.amount));
                    depositUploadBean.setDirection(direction);
                    depositUploadBean.setParentId(mOrderId);
                    depositUploadBean.setPayTypeId(bean.uid);
                    mDepositUploadList.add(depositUploadBean);
                }
            }

            // Every deposit entry was zero or negative, so there is nothing to send.
            if (mDepositUploadList.size() == 0) {
                mView.showMessage("定金金额不能为0！");
                return false;
            }

            if (mView.isDepositReceipt()) {
                // A negative outstanding amount means the deposit would exceed what the order
                // still owes.
                if (mNotChoosedAmount < 0) {
                    mView.showMessage("定金金额不能大于订单金额！");
                    return false;
                }
            } else {
                //退还定金
                double totalSelectedAmount = 0;
                if (mDepositUploadList.size() != 0) {
                    for (DepositUploadBean depositUploadBean : mDepositUploadList) {
                        totalSelectedAmount += Double.valueOf(depositUploadBean.getAmount());
                    }
                }
                // A return may not exceed the deposit held. For example, with 200 held, returning
                // 150 + 80 = 230 is refused.
                if (totalSelectedAmount > mDepositAmount) {
                    mView.showMessage("可退定金金额不足！");
                    return false;
                }
            }
            return true;
        }

        if (mSelectedNormalPayTypeList.isEmpty()) {
            mView.showMessage("支付方式为空，不允许买单");
            return false;
        }

        // Exact equality is workable because refreshStatistics rounds the outstanding amount to 2
        // decimals, so tiny floating-point leftovers do not block checkout.
        if (mNotChoosedAmount != 0) {
            mView.showMessage("录入金额不等于订单应收金额！");
            return false;
        }

        return true;
    }

    @Override
    public double getNotChoosedAmount() {
        return mNotChoosedAmount;
    }

    @Override
    public double getDepositAmount() {
        return mDepositAmount;
    }

    @Override
    public void addCoupon(CouponBean coupon) {
        PayTypeEnum payTypeEnum = null;
        // Coupon type ids 1 to 4 map to four coupon pay types; any other id is treated as a plain
        // COUPON.
        switch (coupon.couponTypeId) {
            case 1:
                payTypeEnum = PayTypeEnum.COUPON_SJ;
                break;

            case 2:
                payTypeEnum = PayTypeEnum.COUPON;
                break;

            case 3:
                payTypeEnum = PayTypeEnum.COUPON_ZK;
                break;

            case 4:
                payTypeEnum = PayTypeEnum.COUPON_LP;
                break;
            default:
                payTypeEnum = PayTypeEnum.COUPON;
                break;
        }

        mView.showLoading();

        final PayTypeEnum rawPayType = payTypeEnum;

        // The server applies the coupon and returns new order and deposit amounts, which replace
        // the local ones on success.
        Subscription subscription = mSaleOrderManager.addCoupon(mOrderId, payTypeEnum.getId(), coupon.couponId, coupon.couponBagId, coupon.amount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderAmountBean>() {
                    @Override
                    public void call(OrderAmountBean orderAmountBean) {
                        if (checkActive()) {
                            mView.hideLoading();

                            SelectedPayTypeBean payTypeBean = new SelectedPayTypeBean();
                            payTypeBean.uid = rawPayType.getId();
                            payTypeBean.name = rawPayType.getName();
                            // As with preloaded coupons, only plain COUPON adds a money amount;
                            // other kinds record the integer value in projects.
                            if (PayTypeEnum.COUPON.getId().equals(payTypeBean.uid)) {
                                payTypeBean.amount = coupon.amount;
                            } else {
                                payTypeBean.projects = "" + (int) coupon.amount;
                            }
                            mSelectedNormalPayTypeList.add(payTypeBean);
                            mView.setSelectedPayType(mSelectedNormalPayTypeList);
                            mTotalAmount = orderAmountBean.orderAmount;
                            mDepositAmount = orderAmountBean.depositAmount;
                            refreshStatistics();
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
    public List<SelectedPayTypeBean> getSelectedPayTypeList() {
        // Returns the live list for the current mode, so changes the caller makes show up in this
        // presenter's totals on the next refresh.
        return mView.isDepositReceipt() || mView.isDepositReturn() ? mSelectedDepositPayTypeList : mSelectedNormalPayTypeList;
    }

    @Override
    public List<SelectedPayTypeBean> getNormalSelectedPayTypeList() {
        return mSelectedNormalPayTypeList;
    }

    @Override
    public void clearCreditAndBack() {
        // The view closes only after the credit removal reaches the server and succeeds.
        clearCredit(new Action1() {
            @Override
            public void call(Object o) {
                mView.close();
            }
        });
    }

    private void clearCredit(Action1 callback) {
        // Finds the first credit entry, drops it locally and clears the company fields.
        // remotePayType then removes the paired balance entry and tells the server.
        SelectedPayTypeBean credit = null;
        for (SelectedPayTypeBean bean : mSelectedNormalPayTypeList) {
            if (PayTypeEnum.CREDIT.getId().equals(bean.uid)) {
                credit = bean;
                break;
            }
        }
        mSelectedNormalPayTypeList.remove(credit);
        mCreditLicensePlate = null;
        mCompanyFid = null;
        remotePayType(credit, callback);
    }

    private void refreshStatistics() {
        // The order and deposit totals are pushed to the view first, in every mode.
        mView.setTotalAmount(mTotalAmount);
        mView.setDepositAmount(mDepositAmount);
        double payTotalNumber = 0;
        if (mView.isDepositReceipt() || mView.isDepositReturn()) {
            for (SelectedPayTypeBean selectedPayType : mSelectedDepositPayTypeList) {
                payTotalNumber += selectedPayType.amount;

            }
            // Sums the current mode's entries and rounds to 2 decimals. For example, 120.333 +
            // 79.667 gives 200.0.
            payTotalNumber = DoubleUtil.round(payTotalNumber, 2);
        } else {
            for (SelectedPayTypeBean selectedPayType : mSelectedNormalPayTypeList) {
                payTotalNumber += selectedPayType.amount;

            }
            payTotalNumber = DoubleUtil.round(payTotalNumber, 2);
        }

        //退还定金时，无需刷新已选金额
        if (mView.isDepositReturn()) {
            return;
        }

        mView.setChoosedAmount(payTotalNumber);

        // For example, a total of 500 with a 100 deposit and 200 chosen gives 200 outstanding.
        mNotChoosedAmount = DoubleUtil.round(mTotalAmount - mDepositAmount - payTotalNumber, 2);
        mView.setNotChoosedAmount(mNotChoosedAmount);
    }

    @Override
    public List<String> getCooperPayType() {
        // Returns a new list of the cooperative uids, so the caller cannot change the mapping
        // through it.
        return mCooperPayTypeMapper == null ? new ArrayList<String>() : new ArrayList<>(mCooperPayTypeMapper.keySet());
    }

    @Override
    public double getCreditAmountLimit() {
        return mCreditAmountLimit;
    }

    @Override
    public OrderPayTypeBean.PayTypeMethodBean.PayTypeBean getCommonPayType(PayTypeEnum payTypeEnum) {
        // Returns null for any enum outside the six built in the constructor.
        return commonPayMap.get(payTypeEnum.getId());
    }

    @Override
    public void sendEOrder(String eOrderId, String oldOrderId) {
        // Works on the ids passed in and does not touch the selection lists or the totals.
        mView.showLoading();
        Subscription subscription = mSaleOrderManager.sendEOrder(eOrderId, oldOrderId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.sendEOrderSuccess();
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

}
