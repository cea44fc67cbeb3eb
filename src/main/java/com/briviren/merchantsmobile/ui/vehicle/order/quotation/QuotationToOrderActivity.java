/*
 * Lets the user pick which items of a quotation become an order. The quotation detail is loaded by
 * the fid from the intent, and its items are shown with check boxes, all selected at first.
 * Tapping a row toggles that item. Confirming gathers the selected item ids into a comma-separated
 * string, asks for confirmation, then posts the ids and the quotation id to the conversion
 * endpoint. On success it notifies the launching screen over EventBus, chosen by the fromActivity
 * extra, then opens VehicleDetailActivity with the returned order id and finishes.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationDetailBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationItemBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 报价单转订单
 */
public class QuotationToOrderActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;

    @ViewInject(R.id.lvQuotationRecord)
    private ListView lvQuotationRecord;
    private QuotationDetailAdapter mAdapter;

    @ViewInject(R.id.tvQuotationAmount)
    private TextView tvQuotationAmount;
    @ViewInject(R.id.tvFullAmount)
    private TextView tvFullAmount;
    @ViewInject(R.id.tvDiscount)
    private TextView tvDiscount;

    @ViewInject(R.id.btnConfirmToOrder)
    private Button btnConfirmToOrder;

    private HttpSender httpSender;
    private String fid;
    /**
     * Class name of the launching screen; requestToOrder compares it to decide which event, if
     * any, to post.
     */
    private String fromActivity;
    /**
     * Items shown in the list; transType marks selection, with 1 for selected and 0 for not. It is
     * null until the detail loads.
     */
    private List<QuotationItemBean> list;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_quotation_to_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
        initialData();
    }

    private void initialUI() {
        lvQuotationRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped item: 1 becomes 0, and any other value becomes 1, so a tap on
                // a selected row clears it and a second tap restores it.
                int type = 0 ;
                if (list.get(position).getTransType() == 1) {//选中的
                    type = 0;
                }else{
                    type = 1;
                }
                list.get(position).setTransType(type);
                // The same list is handed back to the adapter so the check marks redraw.
                mAdapter.set(list);
            }
        });
    }

    private void initialData() {
        httpSender = new HttpSender(this);
        fid = getIntent().getStringExtra("fid");
        fromActivity = getIntent().getStringExtra("fromActivity");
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
        if (bean.getBillStatus() == 10) {
            tvStatus.setText("正常");
        } else if (bean.getBillStatus() == 20) {
            tvStatus.setText("已转订单");
        } else if (bean.getBillStatus() == 30) {
            tvStatus.setText("部分转订单");
        } else if (bean.getBillStatus() == 40) {
            tvStatus.setText("关闭");
        }

        list = bean.getList();
        // Every loaded item starts selected, so converting right away includes all of them.
        if(list !=null && list.size() > 0){
            for (QuotationItemBean item : list) {
                item.setTransType(1);
            }
        }
        mAdapter = new QuotationDetailAdapter(list, this, R.layout.item_quotation_detail);
        // Enables check boxes, which the record-detail screen leaves off when it uses the same
        // adapter.
        mAdapter.setShowCheck(true);
        lvQuotationRecord.setAdapter(mAdapter);

        // Values are concatenated as the server sends them: sales and quotation totals get the ￥
        // sign, and the discount does not.
        tvFullAmount.setText("销售金额："+"￥"+bean.getFullAmount());
        tvQuotationAmount.setText("报价总额："+"￥"+bean.getBalAmount());
        tvDiscount.setText("折扣金额："+bean.getDiscountAmount());
    }

    @OnClick({R.id.imgBtBack, R.id.btnConfirmToOrder})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtBack:
                finish();
                break;
            case R.id.btnConfirmToOrder:
                if (!AuthorityHelper.authQuoteOrder()) {
                    return;
                }
                // The string is empty when nothing is selected or the detail has not loaded, and
                // then the select prompt is shown instead of the dialog.
                String ids = getChoosedIds();
                if (ids.length() == 0) {
                    Prompt.showToast("请选择转订单的项目");
                    return;
                }
                showConfirmDialog(ids);
                break;
        }
    }

    /**
     * 获取需要转订单的项目id集合
     */
    private String getChoosedIds(){
        // Before the detail loads the list is null, and the empty string here leads to the select
        // prompt.
        if(list == null){
            return "";
        }
        StringBuffer ids = new StringBuffer();
        // A comma goes before each selected id and the first one is stripped afterwards; for items
        // a, b, c with b cleared this gives ",a,c" and then "a,c". Any transType other than 0
        // counts as selected.
        for (QuotationItemBean item : list) {
            if (item.getTransType() == 0) {
                continue;
            }
            ids.append(",");
            ids.append(item.getQeFid());
        }
        if(ids.length() > 0) {
            return ids.substring(1);
        }else{
            return ids.toString();
        }
    }

    /**
     * 显示确认转单的dialog
     */
    private void showConfirmDialog(final String ids){
        // Uses an empty title; the conversion request is sent only from the confirm callback.
        UIUtils.showConfirmDialog(this, "", "确定转订单吗？", new OnConfirmListener() {
            @Override
            public void onConfirm(int which) {
                requestToOrder(ids);
            }
        });
    }

    /**
     * 请求转订单
     */
    protected void requestToOrder(final String ids){
        RequestParams params = new RequestParams();
        // ids lists the chosen item ids, and quoteFid identifies the quotation they belong to.
        params.addBodyParameter("ids", ids);
        params.addBodyParameter("quoteFid", fid);
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlQuotation2Order(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Prompt.showToast("转订单成功");
                // QuotationDetailActivity receives "finish" and QuotationRecordDetailActivity
                // receives "toMain", which makes it open MainActivity and close; any other origin
                // gets no event.
                if(QuotationDetailActivity.class.getName().equals(fromActivity)){
                    EventBus.getDefault().post(new CEventBus.QuotationDetailEventBus("finish"));
                }
                else if (QuotationRecordDetailActivity.class.getName().equals(fromActivity)){
                    EventBus.getDefault().post(new CEventBus.QuotationRecordDetailEventBus("toMain"));
                }
                //跳转到订单详情页面
                Type type = new TypeToken<JsonBean<String>>(){}.getType();
                // The conversion reply carries the new order's id as a string in userObject.
                JsonBean<String> jsonBean = Global.gson.fromJson(result,type);
                String id = jsonBean.getUserObject();

                Intent intent = new Intent(QuotationToOrderActivity.this, VehicleDetailActivity.class);
                intent.putExtra("order_id", id);
                startActivity(intent);
                // Finishing removes this screen, so Back from the order detail does not return
                // here.
                finish();
            }

            @Override
            public void onRequestAgain() {
                requestToOrder(ids);
            }

            @Override
            public void onFailure(int errorNo, HttpException e, String msg) {
                Prompt.showToast(msg);
            }
        });
    }

}
