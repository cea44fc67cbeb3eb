/*
 * Shows one quotation, fetched by the fid from the intent: its creation time, a status label and
 * the item list. The tvManage click opens a remark dialog seeded with the quoter and remark that
 * setData loaded. Confirming the dialog stores the edits and posts them to the server. The convert
 * button opens QuotationToOrderActivity with the fid and this class name. After a successful
 * conversion that screen posts a "toMain" event, which this activity receives over EventBus to
 * jump to MainActivity and close. It registers on the bus in onCreate and unregisters in
 * onDestroy.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationDetailBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.QuotationRemarkDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.lang.reflect.Type;

/**
 * 报价单详情
 */
public class QuotationRecordDetailActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;

    @ViewInject(R.id.btnToOrder)
    private Button btnToOrder;

    @ViewInject(R.id.lvQuotationRecord)
    private ListView lvQuotationRecord;
    private QuotationDetailAdapter mAdapter;

    private QuotationRemarkDialog quotationRemarkDialog;

    /**
     * Quotation id from the intent, used as the key for the detail request, the remark update and
     * the conversion screen.
     */
    private String fid;
    private HttpSender httpSender;

    /**
     * Remark and quoter stay null until setData runs, then are replaced by whatever the remark
     * dialog returns.
     */
    private String quotationRemark;
    private PersonBean quotationPerson;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_quotation_record_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
        initialData();
        // Pairs with the unregister in onDestroy; without it onEventMainThread never receives the
        // "toMain" event.
        EventBus.getDefault().register(this);
    }

    private void initialUI() {
        // mRightText comes from the base class; it is made visible here and labelled "备注"
        // (remark).
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("备注");
    }

    private void initialData() {
        httpSender = new HttpSender(this);
        fid = getIntent().getStringExtra("fid");
        requestDetail();
    }

    /**
     * 请求报价单详情
     */
    private void requestDetail() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("fid", fid);
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlQuotationRecordDetail(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<JsonBean<QuotationDetailBean>>() {}.getType();
                JsonBean<QuotationDetailBean> jsonBean = Global.gson.fromJson(result, type);
                // setData ignores a null userObject, so a reply without a detail leaves the screen
                // empty.
                setData(jsonBean.getUserObject());
            }

            @Override
            public void onRequestAgain() {
                requestDetail();
            }

            @Override
            public void onFailure(int errorNo, HttpException e, String msg) {
                Prompt.showToast(msg);
            }
        });
    }

    protected void setData(QuotationDetailBean bean) {
        if (bean == null) {
            return;
        }
        tvTime.setText(bean.getCreateTime());
        // Maps the status codes to labels: 10 normal, 20 converted to an order, 30 partly
        // converted, 40 closed. Any other code leaves the label as the layout set it.
        if (bean.getBillStatus() == 10) {
            tvStatus.setText("正常");
        } else if (bean.getBillStatus() == 20) {
            tvStatus.setText("已转订单");
        } else if (bean.getBillStatus() == 30) {
            tvStatus.setText("部分转订单");
        } else if (bean.getBillStatus() == 40) {
            tvStatus.setText("关闭");
        }

        // The quoter is rebuilt from the detail's id and name, so the remark dialog and the update
        // request have a person to work with.
        quotationPerson = new PersonBean();
        quotationPerson.setFid(bean.getQuotePersonId());
        quotationPerson.setName(bean.getQuoteName());
        quotationRemark = bean.getRemark();

        // The adapter is rebuilt on each load; this screen does not enable the check boxes that
        // the conversion screen turns on.
        mAdapter = new QuotationDetailAdapter(bean.getList(), this, R.layout.item_quotation_detail);
        lvQuotationRecord.setAdapter(mAdapter);
    }

    @OnClick({R.id.imgBtBack, R.id.tvManage, R.id.btnToOrder})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtBack:
                finish();
                break;
            case R.id.tvManage:
                showQuotationRemarkDialog();
                break;
            case R.id.btnToOrder:
                if (!AuthorityHelper.authQuoteOrder()) {
                    return;
                }
                // Passing this class name makes QuotationToOrderActivity post the "toMain" event
                // after a successful conversion.
                Intent intent = new Intent(this, QuotationToOrderActivity.class);
                intent.putExtra("fid", fid);
                intent.putExtra("fromActivity", QuotationRecordDetailActivity.class.getName());
                startActivity(intent);
                break;
        }
    }

    /**
     * 查看备注的dialog
     */
    private void showQuotationRemarkDialog() {
        // Prevents a second dialog on repeated taps while one is open.
        if (quotationRemarkDialog != null && quotationRemarkDialog.isShowing()) {
            return;
        }

        quotationRemarkDialog = new QuotationRemarkDialog(this, null,quotationPerson,quotationRemark);
        quotationRemarkDialog.setOnChooseQuotationRemarkListener(new QuotationRemarkDialog.OnChooseQuotationRemarkListener() {
            @Override
            public void chooseQuotationRemark(PersonBean person, String remark) {
                // The fields are updated before the request so that requestSaveBaseInfo, and any
                // retry, reads the new values.
                quotationPerson = person;
                quotationRemark = remark;
                requestSaveBaseInfo();
            }
        });
        quotationRemarkDialog.show();
    }

    /***
     * 保存客户与备注信息
     */
    protected void requestSaveBaseInfo(){
        // The permission check is repeated here because onRequestAgain re-enters this method
        // directly.
        if(!AuthorityHelper.authQuoteOrder()){
            return;
        }

        // Closed state is read from the label text set in setData, so this string must match the
        // one shown for status 40.
        if("关闭".equals(tvStatus.getText().toString())){
            Prompt.showToast("关闭的报价单不可以修改基本信息");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("fid",fid);
        params.addBodyParameter("remark",quotationRemark);
        // Phone and name are sent empty; this screen edits only the remark and the quoter.
        params.addBodyParameter("phone","");
        params.addBodyParameter("name","");
        params.addBodyParameter("quotePersonId",quotationPerson.getFid());
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlModifyQuotationRemark(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Prompt.showToast("修改成功");
            }

            @Override
            public void onRequestAgain() {
                requestSaveBaseInfo();
            }

            @Override
            public void onFailure(int errorNo, HttpException e, String msg) {
                Prompt.showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events of this type arrive on the main thread by the EventBus naming convention; only the
     * "toMain" message opens MainActivity and finishes this screen.
     */
    public void onEventMainThread(CEventBus.QuotationRecordDetailEventBus msg) {
        if ("toMain".equals(msg.getMsg())){
            //跳转到主页
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
