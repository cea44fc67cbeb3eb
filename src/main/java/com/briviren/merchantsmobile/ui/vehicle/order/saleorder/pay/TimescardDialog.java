/*
 * Manages a times-card payment on a sale order in one of two modes. In add mode (first
 * constructor, flag 1) it posts an add-pay-type request on creation, turns the returned pay lines
 * into PrePayListBean entries and shows them. In add mode, confirm passes those entries and the
 * order total to OnModifyTimescardListener, while cancel posts a removal of the same entries. In
 * edit mode (second constructor, flag 2) it shows the given entries at once, and its confirm
 * button removes them. Removal results reach the listener as an emptied list plus the new order
 * total from the response.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.payorder.PrePayListBean;
import com.briviren.merchantsmobile.bean.payorder.PrePayListBean_2;
import com.briviren.merchantsmobile.bean.payorder.SaleOrderDetailBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TimescardDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private Button btnConfirm;
    private Button btnCancel;
    private ListView lvTimescard;
    private ViewGroup vgContent;

    private TimescardPersonAdapter mAdapter;
    private HttpSender httpSender;

    private String mOrderId;
    private Context mContext;
    private String mTitle;
    private int flag; //1 添加时间卡  2修改时间卡

    private List<PrePayListBean> mTimescardList;
    private OnModifyTimescardListener mOnModifyTimescardListener;

    private String totalAmount;//订单总额
    /**
     * Only the add-mode constructor sets this. Edit mode leaves it null and never sends it.
     */
    private String mPayTypeId;
    /**
     * Set when cancel is pressed in add mode. If the add response arrives afterwards, its success
     * handler uses this flag to remove the entries it just created.
     */
    private boolean mCancelRequested;


    public interface OnModifyTimescardListener {
        public void modifyTimescard(List<PrePayListBean> timescardList, String totalAmount);
    }

    public void setOnModifyTimescardListener(OnModifyTimescardListener onModifyTimescardListener) {
        this.mOnModifyTimescardListener = onModifyTimescardListener;
    }

    public TimescardDialog(Context context, String title, String orderId, String payTypeId) {
        super(context, R.style.bg_province);
        this.mContext = context;
        this.mTitle = title;
        this.mOrderId = orderId;
        this.mPayTypeId = payTypeId;
        this.flag = 1;
    }

    public TimescardDialog(Context context, String title, String orderId, List<PrePayListBean> timescardList) {
        super(context, R.style.bg_province);
        this.mContext = context;
        this.mTitle = title;
        this.mOrderId = orderId;
        this.mTimescardList = timescardList;
        this.flag = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_times_card);
        initialUI();
        initialData();
    }

    private void initialUI() {
        // The dialog cannot be closed by back or outside taps. Every close goes through confirm or
        // cancel and the add or remove requests they trigger.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        vgContent = (ViewGroup) findViewById(R.id.vgContent);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        lvTimescard = (ListView) findViewById(R.id.lvTimescard);
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        }
        if (flag == 1) {
            btnConfirm.setText(mContext.getString(R.string.btn_add));
        } else {
            btnConfirm.setText(mContext.getString(R.string.btn_delete));
        }
        // Content stays hidden until the add request succeeds; edit mode shows it at once.
        vgContent.setVisibility(flag == 1 ? View.INVISIBLE : View.VISIBLE);
    }


    private void initialData() {
        // The sender is created before the branch, so requestRemoveType has one in both modes.
        httpSender = new HttpSender(mContext);
        if (flag == 1) {
            //添加时间卡业务
            requestAddPayType();
        } else {
            //修改时间卡业务
            mAdapter = new TimescardPersonAdapter(mTimescardList, mContext, R.layout.item_times_card);
            lvTimescard.setAdapter(mAdapter);
        }
    }

    private void requestAddPayType() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", mOrderId);
        params.addBodyParameter("payTypeId", mPayTypeId);
        // The times card is added with a zero pay amount. The amounts shown come from the order
        // returned in the response.
        params.addBodyParameter("payAmount", "0");

        httpSender.sendPost(UrlConfig.getInstance(mContext).getUrlAddPayType(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                vgContent.setVisibility(View.VISIBLE);
                Type type = new TypeToken<JsonBean<SaleOrderDetailBean>>() {
                }.getType();
                JsonBean<SaleOrderDetailBean> bean = Global.gson.fromJson(result, type);
                SaleOrderDetailBean detailBean = bean.getUserObject();
                // The order total is kept so that confirm can pass it to the listener.
                totalAmount = detailBean.getOrderAmount();
                if (detailBean.getPayVo() != null) {
                    List<PrePayListBean_2> plist = detailBean.getPayVo().getPlist();
                    // If the response has no pay lines, mTimescardList stays null and no adapter
                    // is set. Confirm then passes null, and a cancel removes nothing.
                    if (plist != null && plist.size() > 0) {
                        mTimescardList = new ArrayList<>();
                        for (PrePayListBean_2 sourceBean : plist) {
                            // Each PrePayListBean_2 line is copied field by field (amount,
                            // entryId, fid, name) into the PrePayListBean type that the adapter
                            // and listener use.
                            PrePayListBean bean1 = new PrePayListBean();
                            bean1.setAmount(sourceBean.getAmount());
                            bean1.setEntryId(sourceBean.getEntryId());
                            bean1.setFid(sourceBean.getFid());
                            bean1.setName(sourceBean.getName());
                            mTimescardList.add(bean1);
                        }
                        mAdapter = new TimescardPersonAdapter(mTimescardList, mContext, R.layout.item_times_card);
                        lvTimescard.setAdapter(mAdapter);
                    }
                }
                // Covers a cancel pressed while this request was in flight. The earlier removal
                // returned early on an empty list, so the newly added entries are removed now,
                // even though the dialog is already dismissed.
                if (mCancelRequested) {
                    requestRemoveType();
                }
            }

            @Override
            public void onRequestAgain() {
                requestAddPayType();
            }

            @Override
            public void onFailure(int errorCode, HttpException exception, String message) {
                Prompt.showToast(message);
                // A failed add goes through the cancel path. That path marks cancel as requested,
                // finds no entries to remove and dismisses.
                btnCancel.performClick();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Only add mode removes entries on cancel. Edit mode just closes and leaves the
                // existing entries in place.
                if (flag == 1) {
                    mCancelRequested = true;
                    requestRemoveType();
                }
                dismiss();
                break;
            case R.id.btnConfirm:
                if (flag == 2) {
                    // In edit mode, confirm is labelled as delete and removes every listed entry.
                    // The listener hears back only when the removal succeeds.
                    requestRemoveType();
                } else {
                    if (mOnModifyTimescardListener != null) {
                        mOnModifyTimescardListener.modifyTimescard(mTimescardList, totalAmount);
                    }
                }
                // Dismiss does not wait for either request. Their callbacks still update the
                // listener afterwards.
                dismiss();
                break;
        }

    }

    private void requestRemoveType() {
        // With nothing to remove, no request is sent. This also guarantees at least one entry
        // below, so the buffer always starts with a comma for substring(1) to drop.
        if (mTimescardList == null || mTimescardList.size() == 0) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (PrePayListBean bean : mTimescardList) {
            buffer.append(",");
            buffer.append(bean.getEntryId());
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", mOrderId);
        // The pay type id comes from PayTypeEnum.TIMESCARD rather than mPayTypeId, which edit mode
        // never has.
        params.addBodyParameter("payTypeId", PayTypeEnum.TIMESCARD.getId());
        // Each id is prefixed with a comma and the first comma is dropped: ids 7 and 9 give ",7,9"
        // and then "7,9".
        params.addBodyParameter("entryIds", buffer.substring(1));
        httpSender.sendPost(UrlConfig.getInstance(mContext).getUrlRemovePayType(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<JsonBean<SaleOrderDetailBean>>() {
                }.getType();
                JsonBean<SaleOrderDetailBean> bean = Global.gson.fromJson(result, type);
                SaleOrderDetailBean detailBean = bean.getUserObject();
                totalAmount = detailBean.getOrderAmount();
                if (mOnModifyTimescardListener != null) {
                    if (mTimescardList != null && mTimescardList.size() > 0) {
                        // The list is emptied in place, so the listener receives this same list
                        // object with no entries, along with the updated total. It is not cleared
                        // if no listener is set.
                        mTimescardList.clear();
                    }
                    mOnModifyTimescardListener.modifyTimescard(mTimescardList, totalAmount);
                }
            }

            @Override
            public void onFailure(int errorCode, HttpException exception, String message) {
                Prompt.showToast(message);
            }

            @Override
            public void onRequestAgain() {
                requestRemoveType();
            }
        });
    }
}
