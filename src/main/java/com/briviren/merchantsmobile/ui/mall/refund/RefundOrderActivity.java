/*
 * Refund or return form for the GoodsInfoBean lines passed in the goodsInfo extra, together with
 * order_id and returnType. onCreate sums price times count over the lines for the shown total and
 * starts with the default refund method. ReturnTypeDialog can switch to bank card or other, which
 * shows that method's fields. On commit, contact and phone are required, bank card also needs all
 * three bank fields, and the commitReturnOrder overload matching the method is called. When the
 * presenter reports the new refund order number, it is set as the result and the screen closes.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsInfoBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * Refund form: contact, phone and how the refund is received (default, bank card or other), for
 * the goods picked in RefundGoodsActivity. The new refund order number goes back as result.
 */
public class RefundOrderActivity extends BaseMvpCompatActivity<RefundOrderContract.Presenter>
        implements RefundOrderContract.View {

    /**
     * Refund method codes: mType holds the current one, and showType switches both the label and
     * which extra fields are visible.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_BANK = 1;
    private static final int TYPE_OTHER = 2;

    @ViewInject(R.id.tvTotalAmount) private TextView tvTotalAmount;
    @ViewInject(R.id.etContact) private EditText etContact;
    @ViewInject(R.id.etPhone) private EditText etPhone;
    @ViewInject(R.id.tvReturnType) private TextView tvReturnType;
    @ViewInject(R.id.llBank) private View llBank;
    @ViewInject(R.id.etBankName) private EditText etBankName;
    @ViewInject(R.id.etAccountName) private EditText etAccountName;
    @ViewInject(R.id.etAccountNo) private EditText etAccountNo;
    @ViewInject(R.id.llRemark) private View llRemark;
    @ViewInject(R.id.etRemark) private EditText etRemark;

    private List<GoodsInfoBean> mGoodsInfo;
    private int mType = TYPE_DEFAULT;

    @SuppressWarnings("unchecked")
    @Override
    public RefundOrderContract.Presenter createPresenter(Intent intent) {
        // onCreate sums these lines without a null check, so the goodsInfo extra must be present.
        mGoodsInfo = (List<GoodsInfoBean>) intent.getSerializableExtra("goodsInfo");
        // returnType defaults to 1 when missing. onCreate reads the same extra for the title: 2
        // gives the return title and any other value the refund title.
        return new RefundOrderPresenter(this, intent.getStringExtra("order_id"),
                intent.getIntExtra("returnType", 1), mGoodsInfo);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_refund_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitle(getIntent().getIntExtra("returnType", 1) == 2 ? "申请退货" : "申请退款");
        double total = 0;
        for (GoodsInfoBean goodsInfoBean : mGoodsInfo) {
            // Example: lines priced 12.5 x 2 and 3 x 1 give a total of 28.
            total += goodsInfoBean.price * goodsInfoBean.count;
        }
        tvTotalAmount.setText(String.format("￥%s", DigitUtils.fixDouble(total)));
        showType(TYPE_DEFAULT);
    }

    private void showType(int type) {
        mType = type;
        tvReturnType.setText(type == TYPE_BANK ? "银行卡" : type == TYPE_OTHER ? "其他" : "原路退回");
        // At most one of the bank and remark sections is visible; the default method shows
        // neither.
        llBank.setVisibility(type == TYPE_BANK ? View.VISIBLE : View.GONE);
        llRemark.setVisibility(type == TYPE_OTHER ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.llReturnType)
    private void invokeReturnType(View view) {
        ReturnTypeDialog dialog = new ReturnTypeDialog(this);
        // The listener has callbacks for bank and other only.
        dialog.setOnReturnTypeClickListener(new ReturnTypeDialog.OnReturnTypeClickListener() {
            @Override
            public void fromBank() {
                showType(TYPE_BANK);
            }

            @Override
            public void fromOther() {
                showType(TYPE_OTHER);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btnCommit)
    private void invokeCommit(View view) {
        String contact = etContact.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(phone)) {
            Prompt.showToast("请填写联系人和联系方式");
            return;
        }
        // Fields in a hidden section are ignored; only the current method's inputs are read.
        if (mType == TYPE_BANK) {
            String accountNo = etAccountNo.getText().toString().trim();
            String bankName = etBankName.getText().toString().trim();
            String accountName = etAccountName.getText().toString().trim();
            if (TextUtils.isEmpty(accountNo) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(accountName)) {
                Prompt.showToast("请填写完整的银行卡信息");
                return;
            }
            mPresenter.commitReturnOrder(contact, phone, accountNo, bankName, accountName);
        } else if (mType == TYPE_OTHER) {
            // The remark may be empty for the other method.
            mPresenter.commitReturnOrder(contact, phone, etRemark.getText().toString().trim());
        } else {
            mPresenter.commitReturnOrder(contact, phone);
        }
    }

    @Override
    public void skip2RefundSuccessful(String refundOrderNo) {
        setResult(RESULT_OK, new Intent().putExtra("refundOrderNo", refundOrderNo));
        finish();
    }
}
