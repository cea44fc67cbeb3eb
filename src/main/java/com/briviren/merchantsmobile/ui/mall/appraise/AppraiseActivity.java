/*
 * Screen for rating one order: it shows the supplier header, a star rating, selectable labels and
 * a text box, then submits them. createPresenter reads the order and supplier extras from the
 * intent, and initialView then uses them. The presenter loads the labels and passes them to
 * showLabels. On commit, checkInput screens the text before star, labels and content go to
 * confirmAppraise. A successful submit ends in close, which returns RESULT_OK.
 */
package com.briviren.merchantsmobile.ui.mall.appraise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.LabelBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.FlowLayoutManager;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */

public class AppraiseActivity extends BaseMvpCompatActivity<AppraiseContract.Presenter>
        implements AppraiseContract.View {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.ivSupplierLogo)
    private ImageView ivSupplierLogo;
    @ViewInject(R.id.tvSupplierName)
    private TextView tvSupplierName;
    @ViewInject(R.id.tvOrderNo)
    private TextView tvOrderNo;
    @ViewInject(R.id.rbAppraise)
    private RatingBar rbAppraise;
    @ViewInject(R.id.lvAppraise)
    private RecyclerView lvAppraise;
    @ViewInject(R.id.etContent)
    private EditText etContent;

    private String mOrderNo;
    private String mSupplierName;
    private String mSupplierLogo;
    private String mSupplierPhone;

    private LabelAdapter mLabelAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_appraise;
    }

    @Override
    public AppraiseContract.Presenter createPresenter(Intent intent) {
        // initialView and the call dialog read these fields, so they have to be filled here before
        // the views are set up.
        mOrderNo = intent.getStringExtra("order_id");
        mSupplierName = intent.getStringExtra("supplierName");
        mSupplierLogo = intent.getStringExtra("supplierLogo");
        mSupplierPhone = intent.getStringExtra("phone");
        return new AppraisePresenter(this, mOrderNo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and @OnClick handlers, and must run before initialView uses
        // those views.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolbar();
        // With no logo extra, the bundled avatar is shown instead of asking ImageLoader to load a
        // null URL.
        if (mSupplierLogo == null) {
            ivSupplierLogo.setImageResource(R.drawable.icon_avatar_style_2);
        } else {
            ImageLoader.getInstance()
                    .displayImage(mSupplierLogo, ivSupplierLogo,
                            ImageOptionUtils.getHeaderOption());
        }
        tvSupplierName.setText(mSupplierName);
        // A missing order id still formats, and shows the text null after the label.
        tvOrderNo.setText(String.format("订货单号：%s", mOrderNo));
        rbAppraise.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Only user changes are clamped, so dragging down to zero snaps back to one star,
                // while changes made in code pass through.
                if (b && v < 1) {
                    rbAppraise.setRating(1);
                }
            }
        });
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        // Auto-measure is enabled so the list's size can follow the wrapped label rows.
        layoutManager.setAutoMeasureEnabled(true);
        lvAppraise.setLayoutManager(layoutManager);
    }

    private void initToolbar() {
        tvTitle.setText("评价");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.llContact)
    private void invokeCall(View view) {
        UIUtils.showCallDialog(this, null, null, mSupplierPhone, mSupplierName);
    }

    @OnClick(R.id.btnCommit)
    private void invokeCommit(View view) {
        // Only emoji in the text block a submit; empty content and no checked labels are still
        // sent.
        if (checkInput()) {
            mPresenter.confirmAppraise(getStar(), getLabels(), getContent());
        }
    }

    private boolean checkInput() {
        String content = getContent();
        if (!TextUtils.isEmpty(content)) {
            // 过滤表情符号
            if (FilterEmojiUtils.containsEmoji(content)) {
                Prompt.showToast("评价内容不支持表情符号");
                return false;
            }
        }
        return true;
    }

    @Override
    public void showLabels(List<LabelBean> labels) {
        mLabelAdapter = new LabelAdapter(this, labels);
        lvAppraise.setAdapter(mLabelAdapter);
    }

    @Override
    public int getStar() {
        // The float rating is truncated, so 3.5 stars would submit 3.
        return (int) rbAppraise.getRating();
    }

    @Override
    public List<String> getLabels() {
        // labels may have failed to load
        if (mLabelAdapter == null) {
            return null;
        }
        List<LabelBean> checkedLabel = mLabelAdapter.getCheckedLabel();
        List<String> labels = new ArrayList<>(checkedLabel.size());
        for (LabelBean labelBean : checkedLabel) {
            labels.add(labelBean.labelName);
        }
        return labels;
    }

    @Override
    public String getContent() {
        return etContent.getText().toString();
    }

    @Override
    public void close() {
        // RESULT_OK tells the caller the appraisal went through; this is reached from the
        // presenter's success callback.
        setResult(RESULT_OK);
        super.close();
    }
}
