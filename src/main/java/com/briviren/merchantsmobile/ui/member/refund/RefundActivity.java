/*
 * Screen for refunding a member's balance, returning a stored-value card, or returning a times
 * card, depending on the "type" intent extra. The activity builds its RefundPresenter from the
 * intent extras and sets labels and title for the chosen mode. It shows a list of pay types with
 * amounts that the presenter owns. Adding, editing and deleting entries all go through the
 * presenter, which sends the updated list and balance figures back through the View methods.
 * Confirm runs the presenter's check, validates the reason, asks for confirmation, then calls the
 * refund method matching the mode.
 */
package com.briviren.merchantsmobile.ui.member.refund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.briviren.merchantsmobile.ui.member.pay.ChoosedPayTypeAdapter;
import com.briviren.merchantsmobile.ui.member.pay.PayAmountDialog;
import com.briviren.merchantsmobile.ui.member.pay.PayTypeDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：会员退款、退卡、退套餐卡界面<br>
 */
public class RefundActivity extends BaseMvpCompatActivity<RefundContract.Presenter> implements RefundContract.View {
    // View
    public static final int REFUND_TYPE_MONEY = 1;
    public static final int REFUND_TYPE_STORED_CARD = 2;
    public static final int REFUND_TYPE_TIMES_CARD = 3;
    /**
     * The annotated views below are filled by ViewUtils.inject in onCreate, so they are null until
     * that call has run.
     */
    @ViewInject(R.id.lvPaytype)
    private ListView lvPaytype;
    @ViewInject(R.id.etReason)
    private EditText etReason;
    @ViewInject(R.id.btnConfirm)
    private TextView btnConfirm;
    @ViewInject(R.id.tvTopAmount)
    private TextView tvTopAmount;
    @ViewInject(R.id.tvRightAmount)
    private TextView tvRightAmount;
    @ViewInject(R.id.tvLeftAmount)
    private TextView tvLeftAmount;
    @ViewInject(R.id.tvTopAmountLabel)
    private TextView tvTopAmountLabel;
    @ViewInject(R.id.tvRightAmountLabel)
    private TextView tvRightAmountLabel;
    @ViewInject(R.id.tvLeftAmountLabel)
    private TextView tvLeftAmountLabel;
    @ViewInject(R.id.tvRefundAmount)
    private TextView tvRefundAmount;
    /**
     * Holds the left and right breakdown of member balance and package balance; it is shown only
     * in stored-card mode and hidden in the other two modes.
     */
    @ViewInject(R.id.llBottom)
    private ViewGroup llBottom;

    private ChoosedPayTypeAdapter mChoosedPayTypeAdapter;

    /**
     * Refund mode read from the intent in initialView. A value matching none of the three
     * constants enters no branch, so labels and title stay unset and confirm does nothing once
     * validation passes.
     */
    private int mType;

    // Data
    private List<VipCardBean.PayType> mChoosedPayType = new ArrayList<>(0);

    @Override
    public RefundContract.Presenter createPresenter(Intent intent) {
        String memberId = intent.getStringExtra("memberId");
        // The balanceAmount extra becomes the presenter's stored-card balance; either balance
        // defaults to 0 when its extra is missing.
        double balanceAmount = intent.getDoubleExtra("balanceAmount", 0);
        double timesCardBalance = intent.getDoubleExtra("timesCardBalance", 0);
        return new RefundPresenter(this, memberId, balanceAmount, timesCardBalance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initialView, which reads the injected views.
        ViewUtils.inject(this);
        initialView();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_stored_card_refund;
    }

    private void initialView() {
        // Falls back to money-refund mode when no type extra is supplied.
        mType = getIntent().getIntExtra("type", REFUND_TYPE_MONEY);

        if (REFUND_TYPE_MONEY == mType) {
            llBottom.setVisibility(View.GONE);
            tvTopAmountLabel.setText("会员余额");
            btnConfirm.setText("确认退款");
            setTitle("退款");
        } else if (REFUND_TYPE_STORED_CARD == mType) {
            llBottom.setVisibility(View.VISIBLE);
            tvTopAmountLabel.setText("余额总计");
            tvLeftAmountLabel.setText("会员余额");
            tvRightAmountLabel.setText("套餐余额");
            btnConfirm.setText("确认退卡");
            setTitle("退卡");
        } else if (REFUND_TYPE_TIMES_CARD == mType) {
            llBottom.setVisibility(View.GONE);
            tvTopAmountLabel.setText("套餐余额");
            btnConfirm.setText("确认退套餐");
            setTitle("退套餐卡");
        }

        // 初始化数据源
        mChoosedPayTypeAdapter = new ChoosedPayTypeAdapter(this, mChoosedPayType);
        // 设置回调
        mChoosedPayTypeAdapter.setOnPayTypeOperateListener(new ChoosedPayTypeAdapter.OnPayTypeOperateListener() {
            @Override
            public void onDelete(VipCardBean.PayType payType) {
                // Removal goes through the presenter, which answers with setSelectedPayType and
                // refreshed totals instead of the adapter changing its own data.
                mPresenter.remotePayType(payType);
            }

            @Override
            public void onEdit(VipCardBean.PayType payType) {
                // Reopens the amount dialog with the entry's current amount. The presenter's
                // addPayType updates an entry with the same pay type id in place, so confirming
                // changes this amount rather than adding a second entry.
                showPayAmountDialog(PayTypeEnum.findById(payType.payTypeId), payType.amount);
            }
        });
        lvPaytype.setAdapter(mChoosedPayTypeAdapter);
    }

    @OnClick(R.id.llPayType)
    private void invokePayTypeClickEvent(View view) {
        // The presenter replies by calling showPayTypeDialog with its fixed list of refund pay
        // types.
        mPresenter.addPayType();
    }

    @OnClick(R.id.btnConfirm)
    private void invokeConfirmClickEvent(View view) {
        // The presenter check runs first, so an empty pay type list or an over-balance total is
        // reported before the reason is examined.
        if (!mPresenter.checkRefund()) {
            return;
        }

        // Read once into a final local so the confirm callbacks below use the same text that was
        // validated here.
        final String reason = getReason();

        if (TextUtils.isEmpty(reason)) {
            Prompt.showToast("退款原因不能为空");
            return;
        }

        if (FilterEmojiUtils.containsEmoji(reason)) {
            Prompt.showToast("退款原因不支持表情符号");
            return;
        }

        if (REFUND_TYPE_MONEY == mType) {
            UIUtils.showConfirmDialog(this, "", "确定退款吗？", new OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                    mPresenter.refundMoney(reason);
                }
            });
        } else if (REFUND_TYPE_STORED_CARD == mType) {
            UIUtils.showConfirmDialog(this, "", "确定退卡吗？", new OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                    mPresenter.refundCard(reason);
                }
            });
        } else if (REFUND_TYPE_TIMES_CARD == mType) {
            UIUtils.showConfirmDialog(this, "", "确定退卡吗？", new OnConfirmListener() {
                @Override
                public void onConfirm(int which) {
                    // The times card number is read from the intent only when the user confirms,
                    // and no default is supplied for it.
                    mPresenter.refundTimesCard(getIntent().getStringExtra("timesCardNo"), reason);
                }
            });
        }
    }

    @Override
    public void showPayTypeDialog(List<PayTypeEnum> payTypeList) {
        PayTypeDialog dialog = new PayTypeDialog(this, payTypeList);
        dialog.setOnPayTypeClickListener(new PayTypeDialog.OnPayTypeClickListener() {
            @Override
            public void onPayTypeClick(PayTypeEnum payTypeEnum) {
                // 要求不能重复，如果重复直接return掉
                final List<VipCardBean.PayType> payTypeList = mPresenter.getSelectedPayType();
                // Duplicates are checked against the presenter's live list before the amount
                // dialog opens; changes to an existing entry arrive through onEdit instead.
                for (VipCardBean.PayType item : payTypeList) {
                    if (item.payTypeId.equals(payTypeEnum.getId())) {
                        Prompt.showToast("该支付方式已经添加到列表中");
                        return;
                    }
                }
                // Offers the balance not yet assigned. For example, balances of 100 and 50 with 30
                // already chosen give 120.
                RefundActivity.this.showPayAmountDialog(payTypeEnum, mPresenter.getNotChoosedAmount());
            }
        });
        dialog.show();
    }

    @Override
    public void showPayAmountDialog(PayTypeEnum payTypeEnum, double choosedAmount) {
        PayAmountDialog dialog = new PayAmountDialog(this, payTypeEnum, choosedAmount);
        dialog.setOnPayAmountListener(new PayAmountDialog.OnPayAmountListener() {
            @Override
            public void payAmount(PayTypeEnum payTypeEnum, double amount) {
                // The presenter either updates the entry with this pay type id or appends a new
                // one, then refreshes the list and the totals.
                mPresenter.addPayType(payTypeEnum, amount);
            }
        });
        dialog.show();
    }

    @Override
    public void setSelectedPayType(List<VipCardBean.PayType> payTypeList) {
        // Copies into the list the adapter was built with instead of replacing it, so the same
        // list object stays bound. The elements are the presenter's own PayType objects, which
        // lets onDelete hand them back for removal.
        mChoosedPayType.clear();
        mChoosedPayType.addAll(payTypeList);
        mChoosedPayTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public String getReason() {
        return etReason.getText().toString().trim();
    }

    @Override
    public void setTotalBalance(double balance) {
        // Only stored-card mode shows a combined total; in the other modes the top amount comes
        // from the single relevant balance.
        if (REFUND_TYPE_STORED_CARD == mType) {
            tvTopAmount.setText("￥" + DigitUtils.fixDouble(balance));
        }
    }

    @Override
    public void setStoredCardBalance(double balance) {
        // The stored balance goes to the top slot in money mode and the left slot in stored-card
        // mode; times-card mode ignores it.
        if (REFUND_TYPE_MONEY == mType) {
            tvTopAmount.setText("￥" + DigitUtils.fixDouble(balance));
        } else if (REFUND_TYPE_STORED_CARD == mType) {
            tvLeftAmount.setText("￥" + DigitUtils.fixDouble(balance));
        }
    }

    @Override
    public void setTimesCardBalance(double balance) {
        // The times card balance fills the right slot in stored-card mode and the top slot in
        // times-card mode; money mode ignores it.
        if (REFUND_TYPE_STORED_CARD == mType) {
            tvRightAmount.setText("￥" + DigitUtils.fixDouble(balance));
        } else if (REFUND_TYPE_TIMES_CARD == mType) {
            tvTopAmount.setText("￥" + DigitUtils.fixDouble(balance));
        }
    }

    @Override
    public void setSelectedBalance(double balance) {
        // Shows the sum of all chosen pay type amounts as computed by the presenter.
        tvRefundAmount.setText("￥" + DigitUtils.fixDouble(balance));
    }
}
