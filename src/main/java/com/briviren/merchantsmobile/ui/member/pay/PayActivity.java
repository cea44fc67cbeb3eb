/*
 * Collects the pay entries for opening a card and confirms the purchase, in one of two modes
 * chosen from the launching intent: a times card for a member, or a VIP card with an optional gift
 * amount. The presenter owns the entries and totals; this screen forwards taps to it and shows
 * what it pushes back through setTotalAmount, setChoosedAmount, setNotChoosedAmount and
 * setSelectedPayType. Adding an entry goes through two dialogs, a pay type picker and then an
 * amount dialog, whose result returns to the presenter's addPayType. The confirm button asks the
 * presenter to check the entries before the card is opened.
 */
package com.briviren.merchantsmobile.ui.member.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends BaseMvpCompatActivity<PayContract.Presenter> implements PayContract.View {

    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.lvPaytype)
    private ListView lvPaytype;
    @ViewInject(R.id.tvChoosedAmount)
    private TextView tvChoosedAmount;
    @ViewInject(R.id.tvNotChoosedAmount)
    private TextView tvNotChoosedAmount;
    @ViewInject(R.id.etGiftAmount)
    private EditText etGiftAmount;
    @ViewInject(R.id.llGift)
    private ViewGroup llGift;
    private boolean isOpenTimesCard;
    /**
     * Backing list of the chosen-entries adapter, filled only by setSelectedPayType.
     */
    private List<VipCardBean.PayType> mChoosedPayType = new ArrayList<>(0);
    private ChoosedPayTypeAdapter mChoosedPayTypeAdapter;

    @Override
    public PayContract.Presenter createPresenter(Intent intent) {
        // The "memberId" extra alone selects the mode. With it, the presenter gets the member and
        // times card ids. Without it, the presenter gets a serialized base info and times card
        // list. In both modes a missing total price becomes 0.
        isOpenTimesCard = intent.hasExtra("memberId");
        if (isOpenTimesCard) {
            return new PayPresenter(this, intent.getStringExtra("memberId"), intent.getStringExtra("timesCardId"), intent.getDoubleExtra("totalPrice",0));
        } else {
            return new PayPresenter(this, (VipCardBean.BaseInfo) intent.getSerializableExtra("baseInfo"), (List) intent.getSerializableExtra("timesCard"), intent.getDoubleExtra("totalPrice",0));
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers, and must run before initialView, which
        // uses them.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        mChoosedPayTypeAdapter = new ChoosedPayTypeAdapter(this, mChoosedPayType);
        mChoosedPayTypeAdapter.setOnPayTypeOperateListener(new ChoosedPayTypeAdapter.OnPayTypeOperateListener() {
            @Override
            public void onDelete(VipCardBean.PayType payType) {
                mPresenter.remotePayType(payType);
            }

            @Override
            public void onEdit(VipCardBean.PayType payType) {
                // Passing the entry's current amount lets the dialog prefill it and count it back
                // into the allowed maximum.
                showPayAmountDialog(PayTypeEnum.findById(payType.payTypeId), payType.amount, mPresenter.getNotChoosedAmount());
            }
        });
        lvPaytype.setAdapter(mChoosedPayTypeAdapter);
        if (isOpenTimesCard) {
            // The gift amount is only sent on the VIP card path, so the gift row is hidden for
            // times cards.
            llGift.setVisibility(View.GONE);
        }
        etGiftAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals: "12.345" is cut back to "12.34" and the cursor is
                // moved to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etGiftAmount.setText(s);
                        etGiftAmount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor after the dot.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etGiftAmount.setText(s);
                    etGiftAmount.setSelection(2);
                }
                // A leading zero may only be followed by a dot: "05" is reset to "0", while "0.5"
                // is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etGiftAmount.setText(s.subSequence(0, 1));
                        etGiftAmount.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.tvAdd)
    private void invokePayTypeClickEvent(View view) {
        mPresenter.addPayType();
    }

    @OnClick(R.id.btnConfirm)
    private void invokeConfirmClickEvent(View view) {
        // Stops here unless the presenter accepts the current entries.
        if (!mPresenter.checkPay()) {
            return;
        }
        String giftAmount=etGiftAmount.getText().toString();
        final double finalGiftAmount;
        // An empty gift field counts as 0. The value is final so the dialog callback can capture
        // it.
        if(!TextUtils.isEmpty(giftAmount)){
             finalGiftAmount = Double.parseDouble(giftAmount);
        }else{
            finalGiftAmount=0;
        }
        UIUtils.showConfirmDialog(this, "", "确定办卡吗？", new OnConfirmListener() {
            @Override
            public void onConfirm(int which) {
                // Times card mode ignores the gift amount.
                if (isOpenTimesCard) {
                    mPresenter.openTimesCard();
                } else {
                    mPresenter.openVipCard(finalGiftAmount);
                }
            }
        });
    }

    @Override
    public void setTotalAmount(double amount) {
        tvTotalAmount.setText("￥" + DigitUtils.fixDouble(amount));
    }

    @Override
    public void setChoosedAmount(double amount) {
        tvChoosedAmount.setText("￥" + DigitUtils.fixDouble(amount));
    }

    @Override
    public void setNotChoosedAmount(double amount) {
        tvNotChoosedAmount.setText("￥" + DigitUtils.fixDouble(amount));
    }

    @Override
    public void showPayTypeDialog(List<PayTypeEnum> payList) {
        PayTypeDialog dialog = new PayTypeDialog(this, payList);
        dialog.setOnPayTypeClickListener(new PayTypeDialog.OnPayTypeClickListener() {
            @Override
            public void onPayTypeClick(PayTypeEnum pte) {
                // Each pay type may be used once. Picking one already in the presenter's list
                // shows a toast and opens no amount dialog.
                for (VipCardBean.PayType pay : mPresenter.getSelectedPayType()) {
                    if (pay.payTypeId.equals(pte.getId())) {
                        Prompt.showToast("该支付方式已经添加到列表中");
                        return;
                    }
                }
                showPayAmountDialog(pte, mPresenter.getNotChoosedAmount());
            }
        });
        dialog.show();
    }

    @Override
    public void showPayAmountDialog(PayTypeEnum pte, double lastAmount) {
        // A new entry starts with amount 0, so the amount dialog prefills the unpaid amount and
        // caps input at it.
        showPayAmountDialog(pte, 0, lastAmount);
    }

    private void showPayAmountDialog(PayTypeEnum pte, double amount, double lastAmount) {
        PayAmountDialog dialog = new PayAmountDialog(this, pte, amount, lastAmount);
        dialog.setOnPayAmountListener(new PayAmountDialog.OnPayAmountListener() {
            @Override
            public void payAmount(PayTypeEnum payType, double amount) {
                // New and edited entries both come back through this one call to the presenter.
                mPresenter.addPayType(payType, amount);
            }
        });
        dialog.show();
    }

    @Override
    public void setSelectedPayType(List<VipCardBean.PayType> payTypes) {
        // The list is cleared and refilled in place because the adapter holds this same list
        // object. Assigning a new list would leave the adapter showing the old one.
        mChoosedPayType.clear();
        mChoosedPayType.addAll(payTypes);
        mChoosedPayTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEntryFinished() {
        UIUtils.showMessageDialog(this, "", "金额已经全部录入，如有需要请先调整现有支付方式");
    }

    @Override
    public void skipBack() {
        // Reports success to the launching screen before closing.
        setResult(RESULT_OK);
        finish();
    }
}
