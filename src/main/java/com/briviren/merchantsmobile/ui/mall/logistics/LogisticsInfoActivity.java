/*
 * Screen for entering return-shipment logistics for an order: carrier, tracking number and an
 * optional remark. The carrier name is picked in LogisticsListActivity and comes back through
 * onActivityResult. The tracking-number field shows a clear button while it holds text. On commit,
 * checkInput validates the fields locally and only then hands them to the presenter, which
 * createPresenter built from the "order_id" extra. When the presenter calls close, RESULT_OK is
 * set so the caller can see that a submission went through.
 */
package com.briviren.merchantsmobile.ui.mall.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.mall.comm.LogisticsListActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LogisticsInfoActivity extends BaseMvpCompatActivity<LogisticsInfoContract.Presenter>
        implements LogisticsInfoContract.View {

    @ViewInject(R.id.btnBack)
    private View     btnBack;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    @ViewInject(R.id.etLogisticsNo)
    private EditText etLogisticsNo;
    @ViewInject(R.id.ivLogisticsNoClear)
    private View     ivLogisticsNoClear;
    @ViewInject(R.id.tvLogisticsName)
    private TextView tvLogisticsName;
    @ViewInject(R.id.etRemark)
    private EditText etRemark;

    @Override
    public LogisticsInfoContract.Presenter createPresenter(Intent intent) {
        // The value read under "order_id" becomes the presenter's order number; a missing extra
        // yields null.
        String orderNo = intent.getStringExtra("order_id");
        return new LogisticsInfoPresenter(this, orderNo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and @OnClick methods. This has to run before initialView,
        // which uses those fields.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        initToolBar();

        etLogisticsNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible exactly while the field has text.
                ivLogisticsNoClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        ivLogisticsNoClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires afterTextChanged with an empty value, which hides the
                // clear button again.
                etLogisticsNo.setText(null);
            }
        });
    }

    private void initToolBar() {
        tvTitle.setText("填写退货物流信息");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.llLogisticsName)
    private void showLogisticsList(View v) {
        Intent intent = new Intent(this, LogisticsListActivity.class);
        // Request code 0 is the one matched in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btnCommit)
    private void invokeCommit(View v) {
        if (checkInput()) {
            mPresenter.commitLogisticsInfo(getLogisticsName(), getLogisticsNo(), getRemark());
        }
    }

    /**
     * Checks carrier, then number, then remark, and stops at the first failure with a toast. A
     * number shorter than 8 characters is rejected: "1234567" fails and "12345678" passes. The
     * remark may be empty but may not contain emoji as judged by FilterEmojiUtils.
     */
    private boolean checkInput() {
        String logisticsName = getLogisticsName();
        if (TextUtils.isEmpty(logisticsName)) {
            Prompt.showToast("物流公司不能为空");
            return false;
        }
        String logisticsNo = getLogisticsNo();
        if (TextUtils.isEmpty(logisticsNo)) {
            Prompt.showToast("物流单号不能为空");
            return false;
        } else if (logisticsNo.length() < 8) {
            Prompt.showToast("物流单号格式不正确");
            return false;
        }
        String remark = getRemark();
        if (!TextUtils.isEmpty(remark) && FilterEmojiUtils.containsEmoji(remark)) {
            Prompt.showToast("物流备注不支持表情符号");
            return false;
        }

        return true;
    }

    @Override
    public String getLogisticsName() {
        // Holds the name set by onActivityResult and stays empty until a carrier is picked.
        return tvLogisticsName.getText().toString();
    }

    @Override
    public String getLogisticsNo() {
        return etLogisticsNo.getText().toString();
    }

    @Override
    public String getRemark() {
        return etRemark.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick for request 0 updates the carrier. Any other result, including a
        // cancelled pick, goes to the superclass.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String logisticsName = data.getStringExtra("logisticsName");
            tvLogisticsName.setText(logisticsName);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void close() {
        // RESULT_OK is set before the base close runs, so the caller receives it as this screen's
        // result.
        setResult(RESULT_OK);
        super.close();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_logistics_info;
    }
}
