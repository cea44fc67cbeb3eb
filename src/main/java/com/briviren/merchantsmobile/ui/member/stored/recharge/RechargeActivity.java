/*
 * Hosts the stored-value recharge screen: it reads the member id and current balance from the
 * launching intent, builds a RechargePresenter with them, and shows the amounts and chosen payment
 * types that the presenter pushes back. Adding a payment type runs through two dialogs, first the
 * type picker and then the amount entry, before the amount reaches the presenter. Editing a row
 * skips straight to the amount dialog with the old value filled in. Confirming asks the user to
 * confirm, parses the optional gift amount and hands it to the presenter, which submits the
 * recharge.
 */
package com.briviren.merchantsmobile.ui.member.stored.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.member.pay.ChoosedPayTypeAdapter;
import com.briviren.merchantsmobile.ui.member.pay.PayAmountDialog;
import com.briviren.merchantsmobile.ui.member.pay.PayTypeDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseMvpCompatActivity<RechargeContract.Presenter> implements RechargeContract.View {
    /**
     * Field names do not follow their view ids: this field holds the view with id
     * tvNotChoosedAmountLabel, and the two amount pairs below are mapped the same way, so
     * setTotalAmount writes into tvNotChoosedAmount and setChoosedAmount writes into
     * tvTotalAmount.
     */
    @ViewInject(R.id.tvNotChoosedAmountLabel)
    private TextView tvTotalAmountLabel;
    @ViewInject(R.id.tvNotChoosedAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvChoosedAmountLabel)
    private TextView tvCurrentAmountLabel;
    @ViewInject(R.id.tvChoosedAmount)
    private TextView tvCurrentAmount;

    @ViewInject(R.id.tvTotalAmountLabel)
    private TextView tvChoosedAmountLabel;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvChoosedAmount;

    @ViewInject(R.id.btnConfirm)
    private TextView btnConfirm;
    @ViewInject(R.id.etGiftAmount)
    private EditText etGiftAmount;
    @ViewInject(R.id.lvPaytype)
    private ListView lvPaytype;

    private ChoosedPayTypeAdapter mChoosedPayTypeAdapter;
    /**
     * This is the local list the adapter displays; it holds references to the same PayType objects
     * as the presenter's list, and setSelectedPayType replaces its contents wholesale.
     */
    private List<VipCardBean.PayType> mChoosedPayType = new ArrayList<>(0);

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_pay;
    }

    @Override
    public RechargeContract.Presenter createPresenter(Intent intent) {
        // A missing balanceAmount extra counts as a balance of 0.
        return new RechargePresenter(this,
                intent.getStringExtra("memberId"),
                intent.getDoubleExtra("balanceAmount", 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initialView, which uses the @ViewInject fields, and it also
        // wires the @OnClick handlers below.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        tvChoosedAmountLabel.setText("充值金额");
        tvCurrentAmountLabel.setText("当前余额");
        tvTotalAmountLabel.setText("充值后余额");
        btnConfirm.setText("确认充值");

        mChoosedPayTypeAdapter = new ChoosedPayTypeAdapter(this, mChoosedPayType);
        mChoosedPayTypeAdapter.setOnPayTypeOperateListener(new ChoosedPayTypeAdapter.OnPayTypeOperateListener() {
            @Override
            public void onDelete(VipCardBean.PayType payType) {
                // The PayType passed back is one of the presenter's own objects, so removing it
                // from the presenter's list finds a match.
                mPresenter.remotePayType(payType);
            }

            @Override
            public void onEdit(VipCardBean.PayType payType) {
                // Reopens the amount dialog with the current amount filled in; saving it goes
                // through addPayType, which updates the existing entry with the same id rather
                // than adding a new row.
                PayTypeEnum payTypeEnum = PayTypeEnum.findById(payType.payTypeId);
                showPayAmountDialog(payTypeEnum, payType.amount);
            }
        });
        lvPaytype.setAdapter(mChoosedPayTypeAdapter);
    }

    @OnClick(R.id.btnPaytype)
    private void invokePayTypeClickEvent(View v) {
        mPresenter.addPayType();
    }

    @OnClick(R.id.btnConfirm)
    private void invokeConfirmClickEvent(View v) {
        // Checks the presenter's live list rather than the local copy; an empty list blocks the
        // recharge before any confirmation dialog opens.
        if (mPresenter.getSelectedPayType().isEmpty()) {
            Prompt.showToast("支付方式为空");
            return;
        }

        UIUtils.showConfirmDialog(this, "", "确定充值吗？", new OnConfirmListener() {
            @Override
            public void onConfirm(int id) {
                String giftAmountStr = etGiftAmount.getText().toString();
                // An empty gift field counts as 0; text that is not a number is rejected with a
                // prompt.
                double giftAmount;
                try {
                    giftAmount = !TextUtils.isEmpty(giftAmountStr) ? Double.parseDouble(giftAmountStr) : 0;
                } catch (NumberFormatException e) {
                    Prompt.showToast("赠送金额格式不正确");
                    return;
                }

                mPresenter.recharge(giftAmount);
            }
        });
    }

    @Override
    public void setTotalAmount(double totalAmount) {
        tvTotalAmount.setText("￥" + DigitUtils.fixDouble(totalAmount));
    }

    @Override
    public void setChoosedAmount(double choosedAmount) {
        tvChoosedAmount.setText("￥" + DigitUtils.fixDouble(choosedAmount));
    }

    @Override
    public void setCurrentAmount(double currentAmount) {
        tvCurrentAmount.setText("￥" + DigitUtils.fixDouble(currentAmount));
    }

    @Override
    public void showPayTypeDialog(List<PayTypeEnum> excludePayType) {
        // Receives the presenter's fixed list of six payment types.
        PayTypeDialog dialog = new PayTypeDialog(this, excludePayType);
        dialog.setOnPayTypeClickListener(new PayTypeDialog.OnPayTypeClickListener() {
            @Override
            public void onPayTypeClick(PayTypeEnum payTypeEnum) {
                //已经存在的支付方式
                List<VipCardBean.PayType> selectedPayType = mPresenter.getSelectedPayType();
                // A type that is already listed is refused here, so it never gets a second entry;
                // changing its amount goes through the row's edit action instead.
                for (VipCardBean.PayType payType : selectedPayType) {
                    if (payType.payTypeId.equals(payTypeEnum.getId())) {
                        Prompt.showToast("该支付方式已经添加到列表中");
                        return;
                    }
                }

                // A newly added type starts with an amount of 0 in the amount dialog.
                showPayAmountDialog(payTypeEnum, 0);
            }
        });
        dialog.show();
    }

    @Override
    public void showPayAmountDialog(PayTypeEnum payTypeEnum, double amount) {
        PayAmountDialog dialog = new PayAmountDialog(this, payTypeEnum, amount);
        dialog.setOnPayAmountListener(new PayAmountDialog.OnPayAmountListener() {
            @Override
            public void payAmount(PayTypeEnum payTypeEnum, double amount) {
                mPresenter.addPayType(payTypeEnum, amount);
            }
        });

        dialog.show();
    }

    @Override
    public void setSelectedPayType(List<VipCardBean.PayType> selectedPayType) {
        // Clearing and refilling the same list keeps the adapter bound to mChoosedPayType, so
        // calling notifyDataSetChanged is enough to redraw.
        mChoosedPayType.clear();
        mChoosedPayType.addAll(selectedPayType);
        mChoosedPayTypeAdapter.notifyDataSetChanged();
    }
}
