/*
 * Drives the checkout screen for a sale order, where the user builds a list of payment entries (a
 * method plus an amount) and then confirms a purchase, a deposit collection or a deposit refund.
 * The activity is the view side of a presenter contract. It reads the order id, phone and order
 * detail from its launch intent and hands every add, edit, delete and confirm to the presenter,
 * which sends back totals, deposit state and the selected list to render. Some payment kinds are
 * picked in child screens started for result with request codes 0 to 4, and their returned data
 * goes to the presenter unchanged. After a successful purchase it may ask for a phone to send an
 * electronic order, then opens the success screen with the same three extras.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypeBean;
import com.briviren.merchantsmobile.bean.payorder.PrePayListBean;
import com.briviren.merchantsmobile.bean.payorder.SelectedPayTypeBean;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.ModifyActuralReceiveDialog;
import com.briviren.merchantsmobile.ui.common.dialog.SendEOrderDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper.CooperListActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.CouponListActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.credit.CompanyActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.member.MemberRefActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.other.OtherPayActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.briviren.merchantsmobile.webservice.impl.SaleOrderServiceImpl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc 开单/支付订单
 */
public class PayOrderNewActivity extends BaseMvpCompatActivity<PayOrderContract.Presenter> implements PayOrderContract.View {
    /**
     * The deposit-collect switch; depositSwitch clears the other switch whenever this one is
     * clicked, and isDepositReceipt reads it to pick the prompt, the amount cap and the button
     * label.
     */
    @ViewInject(R.id.btnDepositReceipt)
    private SwitchCompat btnDepositReceipt;
    /**
     * The deposit-refund switch; in this mode the amount dialogs are capped by the deposit instead
     * of the unallocated amount.
     */
    @ViewInject(R.id.btnDepositReturn)
    private SwitchCompat btnDepositReturn;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.rlDepositYishou)
    private RelativeLayout rlDepositYishou;
    @ViewInject(R.id.tvDepositAmount)
    private TextView tvDepositAmount;
    @ViewInject(R.id.rlDepositReturn)
    private ViewGroup rlDepositReturn;
    @ViewInject(R.id.btnCheckOrder)
    private Button btnCheckOrder;
    @ViewInject(R.id.lvPaytype)
    private ListView lvPaytype;
    @ViewInject(R.id.cbSendMsg)
    private CheckBox cbSendMsg;

    /**
     * Renders the presenter's selected payment list, which setSelectedPayType replaces as a whole.
     */
    private ChoosedPayTypeAdapter mChoosedPayTypeAdapter;
    /**
     * Kept so showPayAmountDialog can refuse to open a second amount dialog while one is still
     * showing.
     */
    private PayAmountDialog mPayAmountDialog;
    /**
     * Created on first use and then reused, so its listener is attached only once.
     */
    private ModifyActuralReceiveDialog modifyActuralReceiveDialog;
    /**
     * Coupon type ids filled in initialView; the pay type dialog lets each of these appear at most
     * once, matched by uid alone.
     */
    private List<String> COUPON_LIST = new ArrayList<>();
    private String mOrderId;
    private String mPhone;
    private SaleOrderDetailBean mVehicleDetail;
    /**
     * Used only to delay showing the keyboard in the send-order dialog.
     */
    private Timer timer = new Timer();

    @Override
    public PayOrderContract.Presenter createPresenter(Intent intent) {
        // Launch extras are copied into fields used across the screen, and only the order id goes
        // to the presenter; setTotalAmount and the stored-value button both read mVehicleDetail
        // afterwards.
        mOrderId = getIntent().getStringExtra("order_id");
        mPhone = getIntent().getStringExtra("phone");
        mVehicleDetail = (SaleOrderDetailBean) getIntent().getSerializableExtra("vehicleDetail");
        return new PayOrderPresenter(this, mOrderId);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_order_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initialView, which sets the adapter on the injected lvPaytype.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        COUPON_LIST.add(PayTypeEnum.COUPON.getId());
        COUPON_LIST.add(PayTypeEnum.COUPON_LP.getId());
        COUPON_LIST.add(PayTypeEnum.COUPON_SJ.getId());
        COUPON_LIST.add(PayTypeEnum.COUPON_ZK.getId());
        // Starts with an empty list; the real selection arrives from the presenter through
        // setSelectedPayType.
        mChoosedPayTypeAdapter = new ChoosedPayTypeAdapter(this, new ArrayList<>(0));
        mChoosedPayTypeAdapter.setOnPayTypeOperateListener(new ChoosedPayTypeAdapter.OnPayTypeOperateListener() {
            @Override
            public void onDelete(final SelectedPayTypeBean bean) {
                // Entry types whose removal may lose a discount: card, coupon and credit types,
                // plus whatever cooperative-unit types the presenter reports. Deleting one of
                // these asks for confirmation first, and any other type is removed at once.
                List<String> haveDiscountCard = new ArrayList<String>();
                haveDiscountCard.add(PayTypeEnum.VIPCARD.getId());
                haveDiscountCard.add(PayTypeEnum.TIMESCARD.getId());
                haveDiscountCard.add(PayTypeEnum.VIPPAY.getId());
                haveDiscountCard.add(PayTypeEnum.COUPON.getId());
                haveDiscountCard.add(PayTypeEnum.COUPON_SJ.getId());
                haveDiscountCard.add(PayTypeEnum.COUPON_LP.getId());
                haveDiscountCard.add(PayTypeEnum.COUPON_ZK.getId());
                haveDiscountCard.add(PayTypeEnum.CREDIT.getId());
                haveDiscountCard.addAll(mPresenter.getCooperPayType());// 协作单位
                if (haveDiscountCard.contains(bean.uid)) {
                    // 删除优惠卡需要给出提示
                    UIUtils.showConfirmDialog(PayOrderNewActivity.this, "", "删除后可能将无法享受相应的折扣优惠，确定以继续。", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            mPresenter.remotePayType(bean);
                        }
                    });
                } else {
                    mPresenter.remotePayType(bean);
                }
            }

            @Override
            public void onEdit(SelectedPayTypeBean bean) {
                // Editing reopens the amount dialog for the existing entry, capped by the amount
                // the presenter reports as not yet allocated.
                showPayAmountDialog(bean, mPresenter.getNotChoosedAmount());
            }
        });
        lvPaytype.setAdapter(mChoosedPayTypeAdapter);
    }

    @Override
    public void buyOrderSuccess() {
        // The send-electronic-order prompt appears only when the checkbox is ticked and no phone
        // came with the launch intent; with a known phone or an unticked box the screen goes
        // straight to success.
        if (cbSendMsg.isChecked() && StringUtils.isEmptyString(mPhone)) {
            // 提示发送电子单
            showSendEOrderDialog();
        } else {
            // 下单成功
            skip2PayOrderSuccess();
        }
    }

    /**
     * Passes on the same three extras, with mPhone possibly replaced by the send dialog, and
     * finishes this screen so Back does not return to checkout.
     */
    private void skip2PayOrderSuccess() {
        Intent intent = new Intent(PayOrderNewActivity.this, PayOrderSuccessActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("phone", mPhone);
        intent.putExtra("vehicleDetail", mVehicleDetail);
        startActivity(intent);
        finish();
    }

    private void showSendEOrderDialog() {
        final SendEOrderDialog dialog = new SendEOrderDialog(this);
        dialog.setOnInputPhoneListener(new SendEOrderDialog.OnInputPhoneListener() {
            @Override
            public void getPhone(String phone) { // 发送短信
                // Navigation waits for the presenter: sendEOrderSuccess calls skip2PayOrderSuccess
                // once the send succeeds.
                mPresenter.sendEOrder(mOrderId, phone);
                mPhone = phone;
            }

            @Override
            public void close() { // 返回
                // Closing the dialog without entering a phone still proceeds to the success
                // screen.
                skip2PayOrderSuccess();
            }
        });
        dialog.show();
        // The keyboard is requested 200 ms after show, through the shared timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }

    /**
     * No-op: the allocated and unallocated amounts are not displayed on this screen.
     */
    @Override
    public void setChoosedAmount(double amount) {
    }

    @Override
    public void setNotChoosedAmount(double amount) {
    }

    @Override
    public void setTotalAmount(double amount) {
        // 消费总金额
        tvTotalAmount.setText(DigitUtils.fixDouble(amount));
        // Stores the total as text on the order detail that is later forwarded to the success
        // screen; for example, 120.5 becomes "120.5".
        mVehicleDetail.setTotalAmount(amount + "");
    }

    @Override
    public void setDepositAmount(double amount) {
        // 定金金额
        if (amount > 0) {
            // Only a positive deposit shows the received-deposit row; zero or a negative amount
            // hides it.
            rlDepositYishou.setVisibility(View.VISIBLE);
            tvDepositAmount.setText(DigitUtils.fixDouble(amount));
        } else {
            rlDepositYishou.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDepositReturnVisible(boolean visible) {
        // The presenter decides when the deposit-refund row is offered.
        rlDepositReturn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isDepositReceipt() {
        return btnDepositReceipt.isChecked();
    }

    @Override
    public boolean isDepositReturn() {
        return btnDepositReturn.isChecked();
    }

    @Override
    public void showPayTypeDialog(List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> payTypeList) {
        PayTypeDialog dialog = new PayTypeDialog(this, payTypeList);
        dialog.setOnPayTypeClickListener(new PayTypeDialog.OnPayTypeClickListener() {
            @Override
            public void onPayTypeClick(OrderPayTypeBean.PayTypeMethodBean.PayTypeBean payType) {
                // 先验证能否再次选取相同支付方式
                List<SelectedPayTypeBean> selectedPayTypeList = mPresenter.getSelectedPayTypeList();
                // Each duplicate check below shows a toast and returns, so a rejected type never
                // reaches the routing further down.
                if (selectedPayTypeList != null) {
                    // A custom package card counts as a duplicate only if an existing TIMESCARD
                    // entry carries isSelfTimescard; TIMESCARD entries without that flag do not
                    // block it.
                    if (PayTypeEnum.TIMESCARD.getId().equals(payType.uid)) { // 自定义套餐卡只能添加一次
                        for (SelectedPayTypeBean bean : selectedPayTypeList) {
                            if (PayTypeEnum.TIMESCARD.getId().equals(bean.uid)
                                    && bean.isSelfTimescard) {
                                Prompt.showToast("该买单方式已经添加到了买单列表中");
                                return;
                            }
                        }
                    } else {
                        // Coupon kinds are matched by uid alone, so an existing coupon of the same
                        // kind blocks another whatever its details.
                        if (COUPON_LIST.contains(payType.uid)) {
                            for (SelectedPayTypeBean bean : selectedPayTypeList) {
                                if (payType.uid.equals(bean.uid)) {
                                    Prompt.showToast("该买单方式已经添加到了买单列表中");
                                    return;
                                }
                            }
                        }
                        // For any other type, the list's contains is checked against a fresh
                        // zero-amount wrap, so the result depends on how SelectedPayTypeBean
                        // defines equality.
                        if (selectedPayTypeList.contains(SelectedPayTypeBean.wrap(payType, 0, null))) {
                            Prompt.showToast("该买单方式已经添加到了买单列表中");
                            return;
                        }
                    }
                }
                // An empty uid is routed to the presenter's other-pay-type handling instead of an
                // amount dialog. The child screens below use request codes 1 for stored value, 2
                // for coupon, 4 for cooperative unit and 3 for credit, and onActivityResult passes
                // every result to the presenter.
                if (TextUtils.isEmpty(payType.uid)) {
                    mPresenter.addOtherPayType();
                } else if (PayTypeEnum.VIPPAY.getId().equals(payType.uid)) {
                    // 储值卡单独处理
                    Intent intent = new Intent(PayOrderNewActivity.this, MemberRefActivity.class);
                    intent.putExtra("order_id", mOrderId);
                    startActivityForResult(intent, 1);
                } else if (PayTypeEnum.COUPON.getId().equals(payType.uid)) {
                    // 优惠券单独处理
                    Intent intent = new Intent(PayOrderNewActivity.this, CouponListActivity.class);
                    intent.putExtra("order_id", mOrderId);
                    startActivityForResult(intent, 2);
                } else if (PayTypeEnum.TIMESCARD.getId().equals(payType.uid)) {
                    // 自定义套餐卡
                    showTimescardDialog();
                } else if (PayTypeEnum.COOPERATIVE.getId().equals(payType.uid)) {
                    // 协作单位
                    Intent intent = new Intent(PayOrderNewActivity.this, CooperListActivity.class);
                    intent.putExtra("order_id", mOrderId);

                    // 计算goodsIds
                    List<SelectedPayTypeBean> selectedPayTypeList1 = mPresenter.getSelectedPayTypeList();
                    List<String> goodsIds = new ArrayList<>();
                    // goodsIds holds the entry ids of selected entries, skipping stored-value and
                    // package-card entries and those with no entry id; for example, a cash entry
                    // for A plus a package entry for B gives [A].
                    for (SelectedPayTypeBean bean : selectedPayTypeList1) {
                        if (bean.entryId != null) {
                            if (!PayTypeEnum.VIPPAY.getId().equals(bean.uid) && !PayTypeEnum.TIMESCARD.getId().equals(bean.uid)) { // 会员卡和套餐卡不允许
                                goodsIds.add(bean.entryId); // 已选择的技师
                            }
                        }
                    }
                    // The cast is needed because putExtra takes a Serializable, and ArrayList is
                    // one.
                    intent.putExtra("goodsIds", (Serializable) goodsIds);
                    startActivityForResult(intent, 4);
                } else if (PayTypeEnum.CREDIT.getId().equals(payType.uid)) {
                    // 赊账
                    Intent intent = new Intent(PayOrderNewActivity.this, CompanyActivity.class);
                    intent.putExtra("order_id", mOrderId);
                    // The licence plate is forwarded straight from this screen's own launch
                    // intent.
                    intent.putExtra("licensePlate", getIntent().getStringExtra("licensePlate"));
                    startActivityForResult(intent, 3);
                } else if (isDepositReturn()) { // 退定金模式
                    showPayAmountDialog(payType, mPresenter.getDepositAmount());
                } else {
                    showPayAmountDialog(payType, mPresenter.getNotChoosedAmount());
                }
            }
        });
        dialog.show();
    }

    private void showTimescardDialog() {
        TimescardDialog dialog = new TimescardDialog(this, "套餐支付", mOrderId, PayTypeEnum.TIMESCARD.getId());
        dialog.setOnModifyTimescardListener(new TimescardDialog.OnModifyTimescardListener() {
            @Override
            public void modifyTimescard(List<PrePayListBean> selectedTimesCardList, String totalAmount) { // 套餐返回
                // A null list means nothing was chosen, so nothing is added and the total stays
                // the same.
                if (selectedTimesCardList == null) return;
                // Each chosen package becomes its own TIMESCARD entry, added with amount 0. Its
                // label is the name plus the amount cut to an int, so "Wash" with 3.7 gives
                // "Wash:3".
                for (PrePayListBean payType : selectedTimesCardList) {
                    final OrderPayTypeBean.PayTypeMethodBean.PayTypeBean payTypeBean = new OrderPayTypeBean.PayTypeMethodBean.PayTypeBean();
                    payTypeBean.uid = PayTypeEnum.TIMESCARD.getId();
                    payTypeBean.name = PayTypeEnum.TIMESCARD.getName();
                    payTypeBean.entryId = payType.getEntryId(); // 技师信息
                    final OrderPayTypeBean.PrePayBean prePayBean = new OrderPayTypeBean.PrePayBean();
                    prePayBean.
                            fid = payType.getFid();
                    prePayBean.name = payType.getFid();
                    prePayBean.repeatPayTypeId = payType.getRepeatPayTypeId();
                    prePayBean.insteadMemberId = payType.getInsteadMemberId();
                    prePayBean.entryId = payType.getEntryId();
                    // This flag is what the package-card duplicate check in showPayTypeDialog
                    // looks for.
                    payTypeBean.isSelfTimescard = true;
                    mPresenter.addPayType(payTypeBean, 0d, payType.getName() + ":" + (int) payType.getAmount(), prePayBean);
                }
                // When the dialog reports a total, it replaces the order total through the
                // presenter; Double.parseDouble throws on text that is not a number.
                if (!TextUtils.isEmpty(totalAmount)) { // 总金额
                    mPresenter.modifyTotalAmount(Double.parseDouble(totalAmount));
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showPayAmountDialog(OrderPayTypeBean.PayTypeMethodBean.PayTypeBean payType, double notChoosedAmount) {
        // Wraps a bare pay type with amount 0 and no projects so it can share the editable dialog
        // path.
        showPayAmountDialog(SelectedPayTypeBean.wrap(payType, 0, null), notChoosedAmount);
    }

    public void showPayAmountDialog(SelectedPayTypeBean payType, double notChoosedAmount) {
        // A second tap while the dialog is open does nothing, so one entry cannot be added twice
        // from overlapping dialogs.
        if (mPayAmountDialog != null && mPayAmountDialog.isShowing()) {
            return;
        }
        // The cap is passed as text (80.0 becomes "80.0"), together with the deposit-collect flag
        // and the presenter's credit limit.
        mPayAmountDialog = new PayAmountDialog(PayOrderNewActivity.this, payType, notChoosedAmount + "", isDepositReceipt(), mPresenter.getCreditAmountLimit());
        mPayAmountDialog.setOnPayAmountListener(new PayAmountDialog.OnPayAmountListener() {
            @Override
            public void payAmount(SelectedPayTypeBean payType) {
                // 记录添加
                mPresenter.addPayType(SelectedPayTypeBean.unwrap(payType), payType.amount, payType.projects, null);
            }
        });
        mPayAmountDialog.show();
    }

    @Override
    public void setSelectedPayType(List<SelectedPayTypeBean> selectedPayTypeList) {
        mChoosedPayTypeAdapter.set(selectedPayTypeList);
    }

    @Override
    public void skip2OtherPayType(List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> otherPayTypeList) {
        Intent intent = new Intent(PayOrderNewActivity.this, OtherPayActivity.class);
        intent.putExtra("otherPayType", (Serializable) otherPayTypeList);
        // Request code 0; the result goes through onActivityResult to the presenter like the
        // others.
        startActivityForResult(intent, 0);
    }

    @Override
    public void showEntryFinished() {
        UIUtils.showMessageDialog(this, "", "买单金额已经全部录入，如有需要请先调整现有买单方式");
    }

    @Override
    public void sendEOrderSuccess() {
        // Reached once the presenter reports the electronic order was sent.
        skip2PayOrderSuccess();
    }

    @OnClick({R.id.btnDepositReturn, R.id.btnDepositReceipt})
    private void depositSwitch(View view) {
        // Clicking either switch unchecks the other before the presenter recomputes, so at most
        // one mode is active, and both can end up off.
        switch (view.getId()) {
            case R.id.btnDepositReceipt:
                btnDepositReturn.setChecked(false);
                mPresenter.depositSwitch();
                break;
            case R.id.btnDepositReturn:
                btnDepositReceipt.setChecked(false);
                mPresenter.depositSwitch();
                break;
        }
        // The button label follows the resulting mode: collect deposit, refund deposit, or confirm
        // payment.
        if (isDepositReceipt()) {
            btnCheckOrder.setText(getString(R.string.btn_receipt_deposit));
        } else if (isDepositReturn()) {
            btnCheckOrder.setText(getString(R.string.btn_return_deposit));
        } else {
            btnCheckOrder.setText(getString(R.string.btn_confirm_pay_order));
        }
    }

    @OnClick({R.id.btnCheckOrder})
    private void invokeCheckOrderClickEvent(View v) {
        // The presenter validates the order first; when it refuses, no confirmation dialog is
        // shown.
        if (!mPresenter.checkOrder()) {
            return;
        }
        if (isDepositReceipt()) {
            UIUtils.showConfirmDialog(this, "", "确认收定金吗？", new OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                    mPresenter.confirmDepositReceipt();
                }
            });
        } else if (isDepositReturn()) {
            UIUtils.showConfirmDialog(this, "", "确定退定金吗？", new OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                    mPresenter.confirmDepositReturn();
                }
            });
        } else {
            UIUtils.showConfirmDialog(this, "", "确定买单吗？", new OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                    // The checkbox is read here for the purchase and again in buyOrderSuccess to
                    // decide on the send-order prompt.
                    mPresenter.buyOrder(cbSendMsg.isChecked());
                }
            });
        }
    }

    @OnClick({R.id.btnModifyAmount})
    private void modifyAmount(View v) {
        showModifyAmountDialog();
    }

    private void showModifyAmountDialog() {
        // The listener is attached only on creation, so reopening the dialog reuses the same
        // callback.
        if (modifyActuralReceiveDialog == null) {
            modifyActuralReceiveDialog = new ModifyActuralReceiveDialog(this);
            modifyActuralReceiveDialog.setOnModifyTotalAmountListener(new ModifyActuralReceiveDialog.OnModifyTotalAmountListener() {
                @Override
                public void modifyTotalAmount(String balancePrice) {
                    requestModifyWhodeSalePrice(balancePrice);
                }
            });
        }
        modifyActuralReceiveDialog.show();
    }

    private void requestModifyWhodeSalePrice(final String balancePrice) {
        // Posts the new actual-received total to the modify-whole-price endpoint with type "2".
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", mOrderId);
        params.addBodyParameter("totalPrice", balancePrice);
        params.addBodyParameter("type", "2");
        Global.httpSender.sendPost(UrlConfig.getInstance(this).getUrlModifyWholePrice(), params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                JsonBean<VehicleDetailBean> object = Global.gson.fromJson(result,
                        new TypeToken<JsonBean<VehicleDetailBean>>() {
                        }.getType());
                // A reply whose user object is null counts as failure. Otherwise the label and the
                // presenter total take the value the user typed, not one read from the reply.
                VehicleDetailBean vehicleDetailBean = object.getUserObject();
                if (vehicleDetailBean == null) {
                    Prompt.showToast("修改实收金额失败");
                } else {
                    tvTotalAmount.setText(DigitUtils.fixDouble(balancePrice));
                    // Double.parseDouble throws if the typed text is not a number.
                    mPresenter.modifyTotalAmount(Double.parseDouble(balancePrice)); // 修改金额
                }
            }

            @Override
            public void onFailure(int tag, HttpException error, String msg) {
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                // A retry re-sends the same value as a new request.
                requestModifyWhodeSalePrice(balancePrice);
            }
        });
    }

    @OnClick({R.id.btnWechat, R.id.btnZhifubao, R.id.btnYinhangka, R.id.btnXianjin, R.id.btnVip, R.id.btnQuan, R.id.btnMore})
    private void onPayTypeFunctionsClick(View view) {
        // The presenter must allow adding a payment; when it does not, every shortcut button does
        // nothing.
        if (!mPresenter.checkPayType()) {
            return;
        }
        OrderPayTypeBean.PayTypeMethodBean.PayTypeBean payType;
        switch (view.getId()) {
            // The four plain methods and the stored-value card follow one flow: fetch the common
            // pay type, then open the amount dialog, capped by the deposit in refund mode and by
            // the unallocated amount otherwise.
            case R.id.btnWechat: // 微信
                payType = mPresenter.getCommonPayType(PayTypeEnum.NORMALWECHAT);
                if (isDepositReturn()) {
                    showPayAmountDialog(payType, mPresenter.getDepositAmount());
                } else {
                    showPayAmountDialog(payType, mPresenter.getNotChoosedAmount());
                }
                break;
            case R.id.btnZhifubao: // 支付宝
                payType = mPresenter.getCommonPayType(PayTypeEnum.ALIPAY);
                if (isDepositReturn()) {
                    showPayAmountDialog(payType, mPresenter.getDepositAmount());
                } else {
                    showPayAmountDialog(payType, mPresenter.getNotChoosedAmount());
                }
                break;
            case R.id.btnYinhangka: // 银行卡
                payType = mPresenter.getCommonPayType(PayTypeEnum.BANKCARD);
                if (isDepositReturn()) {
                    showPayAmountDialog(payType, mPresenter.getDepositAmount());
                } else {
                    showPayAmountDialog(payType, mPresenter.getNotChoosedAmount());
                }
                break;
            case R.id.btnXianjin: // 现金
                payType = mPresenter.getCommonPayType(PayTypeEnum.CASH);
                if (isDepositReturn()) {
                    showPayAmountDialog(payType, mPresenter.getDepositAmount());
                } else {
                    showPayAmountDialog(payType, mPresenter.getNotChoosedAmount());
                }
                break;
            case R.id.btnVip: // 储值卡
                // The stored-value card is refused unless the order detail marks the customer as a
                // member.
                if (!mVehicleDetail.isMember()) {
                    Prompt.showToast("非会员不可用储值卡买单");
                    return;
                }
                payType = mPresenter.getCommonPayType(PayTypeEnum.VIPCARD);
                if (isDepositReturn()) {
                    showPayAmountDialog(payType, mPresenter.getDepositAmount());
                } else {
                    showPayAmountDialog(payType, mPresenter.getNotChoosedAmount());
                }
                break;
            case R.id.btnQuan: // 优惠券
                // 定金不能使用优惠券
                if (isDepositReceipt() || isDepositReturn()) {
                    Prompt.showToast("收(退)定金不可使用优惠券");
                    return;
                }
                payType = mPresenter.getCommonPayType(PayTypeEnum.COUPON);
                List<SelectedPayTypeBean> selectedPayTypeList = mPresenter.getSelectedPayTypeList();
                if (selectedPayTypeList != null) {
                    // Matches by uid alone, the same rule the pay type dialog applies to coupon
                    // kinds.
                    for (SelectedPayTypeBean bean : selectedPayTypeList) {
                        if (payType.uid.equals(bean.uid)) {
                            Prompt.showToast("该买单方式已经添加到了买单列表中");
                            return;
                        }
                    }
                }
                if (selectedPayTypeList.contains(SelectedPayTypeBean.wrap(payType, 0, null))) {
                    Prompt.showToast("该买单方式已经添加到了买单列表中");
                    return;
                }
                Intent intent = new Intent(PayOrderNewActivity.this, CouponListActivity.class);
                intent.putExtra("order_id", mOrderId);
                startActivityForResult(intent, 2);
                break;
            case R.id.btnMore: // 其他
                // "More" calls the presenter's no-argument addPayType instead of opening a dialog
                // here.
                mPresenter.addPayType();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no data intent are dropped before they reach the presenter;
        // resultCode is not checked here.
        if (data == null) return;
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including after finishing into the success screen, so the
        // server-side modify flag is cleared however the screen is left.
        super.onDestroy();
        // 请求后台清除修改标识
        SaleOrderServiceImpl.getInstance().requestCancelModifyFlag(this, Global.httpSender, mOrderId);
    }

    @Override
    public void onBackPressed() {
        // Only the presenter's normal list is scanned. The first credit entry found clears both
        // deposit switches and offers a confirmation whose handler calls clearCreditAndBack. In
        // that case this method never calls the default back, so the screen is left only through
        // the presenter.
        List<SelectedPayTypeBean> normalSelectedPayTypeList = mPresenter.getNormalSelectedPayTypeList();
        if (normalSelectedPayTypeList != null) {
            for (SelectedPayTypeBean selectedPayTypeBean : normalSelectedPayTypeList) {
                if (PayTypeEnum.CREDIT.getId().equals(selectedPayTypeBean.uid)) {
                    btnDepositReceipt.setChecked(false);
                    btnDepositReturn.setChecked(false);
                    // 选择了赊账，返回可能无法享受相应的折扣优惠
                    // 清空赊账收单人员且返回上一界面
                    UIUtils.showConfirmDialog(this, "", "返回后可能将无法享受相应的折扣优惠，确定以继续。", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            mPresenter.clearCreditAndBack();
                        }
                    });
                    return;
                }
            }
        }
        super.onBackPressed();
    }
}
