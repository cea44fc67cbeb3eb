/*
 * Shows one opportunity with its follow-up records and lets the user change its status, set or
 * clear a reminder, add a follow-up, convert it into a new order and call the customer.
 * createPresenter reads the record id and customer fields from the launching intent. The presenter
 * reports back through showDetail, setAlertTime and changeStatus. Those changes are written into
 * this activity's own intent and returned with setResult so the caller can refresh its row. The
 * edit controls are shown only while the loaded status is 0.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityDetailBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityRecordBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.ui.customer.StatusPickerDialog;
import com.briviren.merchantsmobile.ui.customer.subscribe.SubscribeDetailActivity;
import com.briviren.merchantsmobile.ui.editor.ImageWidget;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class BusinessOpportunityDetailActivity extends BaseMvpCompatActivity<BusinessOpportunityDetailContract.Presenter>
        implements BusinessOpportunityDetailContract.View {

    /**
     * Result code returned to the caller after the conversion screen has finished with RESULT_OK.
     */
    public static final int RESULT_CONVERT_SUCCESS = 16;

    @ViewInject(R.id.lvResult) private ListView lvResult;
    @ViewInject(R.id.llAdd) private ViewGroup llAdd;
    @ViewInject(R.id.ivRemind) private View ivRemind;
    @ViewInject(R.id.ivHot) private View ivHot;
    @ViewInject(R.id.btnCall) private View btnCall;

    private String mFid;
    private String mLogoUrl;
    private String mLicensePlate;
    private String mCustomerName;
    private String mPhone;
    private OpportunityDetailBean mDetail;
    private BusinessOpportunityDetailAdapter mAdapter;
    private StatusPickerDialog mStatusPickerDialog;
    private DatePickerDialog mDatePickerDialog;
    private ImagePreviewDialog mImgPreviewDialog;

    @Override
    public BusinessOpportunityDetailContract.Presenter createPresenter(Intent intent) {
        // These extras are kept for the call dialog, for order conversion and for building the
        // presenter.
        mFid = intent.getStringExtra("fid");
        mLogoUrl = intent.getStringExtra("carBrandLogo");
        mLicensePlate = intent.getStringExtra("licensePlate");
        mCustomerName = intent.getStringExtra("username");
        mPhone = intent.getStringExtra("phone");
        return new BusinessOpportunityDetailPresenter(this, mFid);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_business_opportunity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initialView, which uses the injected views.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created once on first tap and reused afterwards; its listener confirms before
                // calling modifyStatus with true to complete or false to give up.
                if (mStatusPickerDialog == null) {
                    mStatusPickerDialog = new StatusPickerDialog(BusinessOpportunityDetailActivity.this);
                    mStatusPickerDialog.setOnStateChangeListener(new StatusPickerDialog.OnStateChangeListener() {
                        @Override
                        public void toSuccess() {
                            UIUtils.showConfirmDialog(BusinessOpportunityDetailActivity.this, "提示", "是否确定完成该销售跟踪", new OnConfirmListener() {
                                @Override
                                public void onConfirm(int which) {
                                    mPresenter.modifyStatus(true);
                                }
                            });
                        }

                        @Override
                        public void toFailed() {
                            UIUtils.showConfirmDialog(BusinessOpportunityDetailActivity.this, "提示", "是否确定放弃该销售跟踪", new OnConfirmListener() {
                                @Override
                                public void onConfirm(int which) {
                                    mPresenter.modifyStatus(false);
                                }
                            });
                        }

                        @Override
                        public void toConvert() {
                            skip2NewSubscribe();
                        }
                    });
                }
                mStatusPickerDialog.show();
            }
        });
        ivRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built once; confirming dismisses the dialog and sends the picked date to the
                // presenter.
                if (mDatePickerDialog == null) {
                    mDatePickerDialog = new DatePickerDialog(BusinessOpportunityDetailActivity.this);
                    mDatePickerDialog.enableQuickSelect();
                    mDatePickerDialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDatePickerDialog.dismiss();
                            mPresenter.modifyAlertTime(mDatePickerDialog.getCurrentDate());
                        }
                    });
                }
                // Rebuilt on every open because the reminder may have been set or cleared since
                // the last time; the clear button appears only when one exists.
                if (getAlertTime() == null) {
                    mDatePickerDialog.setNeutralButton(null, null);
                } else {
                    mDatePickerDialog.setNeutralButton("清除提醒", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDatePickerDialog.dismiss();
                            // An empty string is the clear request; setAlertTime treats an empty
                            // value as no reminder.
                            mPresenter.modifyAlertTime("");
                        }
                    });
                }
                mDatePickerDialog.show();
            }
        });
        // Edit controls start hidden until showDetail reports status 0.
        onUnEditable();

        if (!TextUtils.isEmpty(mPhone)) {
            btnCall.setVisibility(View.VISIBLE);
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIUtils.showCallDialog(BusinessOpportunityDetailActivity.this, mLogoUrl, mLicensePlate, mPhone, mCustomerName);
                }
            });
        }
    }

    /**
     * 跳转到新的订单创建页
     */
    private void skip2NewSubscribe() {
        // Does nothing until the first detail has loaded, because the text comes from it.
        if (mDetail == null) {
            return;
        }
        Intent intent = new Intent(BusinessOpportunityDetailActivity.this, SubscribeDetailActivity.class);
        intent.putExtra("licensePlate", mLicensePlate);
        // 取出所有的文字内容
        StringBuilder sb = new StringBuilder();
        // Only text items (type 1) are taken, joined with newlines, with a limit of 200
        // characters. For texts of 150 and 60 characters: after the first, the length is 150; the
        // newline makes it 151; 151 + 60 > 200, so the loop stops and the result keeps the
        // trailing newline.
        for (OpportunityContentBean content : mDetail.contentList) {
            if (content.type != 1) {
                continue;
            }
            if (sb.length() != 0) {
                sb.append("\n");
            }
            if (sb.length() + content.content.length() > 200) {
                // 只装200字
                break;
            }
            sb.append(content.content);
        }
        intent.putExtra("content", sb.toString());
        startActivityForResult(intent, 1);
    }

    @Override
    public void showDetail(OpportunityDetailBean detail) {
        // The first load sets no result; a reload after a new follow-up reports the new record
        // count to the caller.
        if (mDetail != null) {
            getIntent().putExtra("followRecordCount", detail.followedRecordList.size());
            setResult(Activity.RESULT_OK, getIntent());
        }
        mDetail = detail;
        // A new adapter is built on every load rather than refreshing the old one.
        mAdapter = new BusinessOpportunityDetailAdapter(this, mDetail);
        lvResult.setAdapter(mAdapter);
        mAdapter.setOnImageClickedListener(new BusinessOpportunityDetailAdapter.OnImageClickedListener() {
            @Override
            public void onImageClicked(String url) {
                showImagePreviewDialog(mDetail, url);
            }
        });
        if (!TextUtils.isEmpty(mDetail.alertTime)) {
            ivHot.setVisibility(View.VISIBLE);
        }
        // onUnEditable also hides the hot mark set just above, so closed records never show it.
        if (detail.status == 0) {
            onEditable();
        } else {
            onUnEditable();
        }
    }

    private void showImagePreviewDialog(OpportunityDetailBean detail, String cImg) {
        List<String> urlList = new ArrayList<>();
        for (OpportunityContentBean contentBean : detail.contentList) {
            if (contentBean.type == 2) {
                urlList.add(contentBean.content);
            }
        }
        for (OpportunityRecordBean record : detail.followedRecordList) {
            for (OpportunityContentBean contentBean : record.contentList) {
                if (contentBean.type == 2) {
                    urlList.add(contentBean.content);
                }
            }
        }
        // Images are gathered from the main content first and then from each record in order. The
        // clicked URL's first occurrence sets the start index, and a URL not in the list gives -1.
        int nIndex = urlList.indexOf(cImg);
        mImgPreviewDialog = new ImagePreviewDialog(this, urlList, nIndex);
        mImgPreviewDialog.enableSave2Local();
        mImgPreviewDialog.show();
    }

    @Override
    public void setAlertTime(String alertTime) {
        // Updates the loaded detail, the list and the hot mark, and records existsAlert in the
        // result intent for the caller.
        if (TextUtils.isEmpty(alertTime)) {
            mDetail.alertTime = null;
            mAdapter.notifyDataSetChanged();
            ivHot.setVisibility(View.GONE);
            setResult(Activity.RESULT_OK, getIntent().putExtra("existsAlert", false));
        } else {
            mDetail.alertTime = alertTime;
            mAdapter.notifyDataSetChanged();
            ivHot.setVisibility(View.VISIBLE);
            setResult(Activity.RESULT_OK, getIntent().putExtra("existsAlert", true));
        }
    }

    @Override
    public String getAlertTime() {
        // Turns an empty value into null, so callers only need a null check.
        return TextUtils.isEmpty(mDetail.alertTime) ? null : mDetail.alertTime;
    }

    @Override
    public void addReply() {
        Intent intent = new Intent(this, AddOpportunityActivity.class);
        intent.putExtra("fid", mFid);
        intent.putExtra("alertTime", getAlertTime());
        // Request code 0 is the follow-up screen; onActivityResult reloads the detail when it
        // returns OK.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onEditable() {
        llAdd.setVisibility(View.VISIBLE);
        ivRemind.setVisibility(View.VISIBLE);
        mRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnEditable() {
        llAdd.setVisibility(View.GONE);
        ivRemind.setVisibility(View.GONE);
        ivHot.setVisibility(View.GONE);
        mRightButton.setVisibility(View.GONE);
    }

    @Override
    public void changeStatus(int status) {
        // Only records the status in the intent; it reaches the caller when close sets the result.
        getIntent().putExtra("status", status);
    }

    @OnClick(R.id.btnAdd)
    private void invokeAddEvent(View view) {
        addReply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Code 1 is the conversion screen started by skip2NewSubscribe.
            mPresenter.loadDetail();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_CONVERT_SUCCESS);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are created lazily, so either may still be null here.
        if (mStatusPickerDialog != null) {
            mStatusPickerDialog.dismiss();
        }
        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
        }
        ImageWidget.clearCache();
        super.onDestroy();
    }

    @Override
    public void close() {
        // Returns the intent with every extra written during this session, such as status,
        // existsAlert and followRecordCount.
        setResult(Activity.RESULT_OK, getIntent());
        super.close();
    }

    @Override
    public void finish() {
        // Dismisses the preview before finishing if it is still showing.
        if (mImgPreviewDialog != null && mImgPreviewDialog.isShowing()) {
            mImgPreviewDialog.dismiss();
        }
        super.finish();
    }
}
