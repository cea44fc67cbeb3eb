/*
 * Shows the statistics and coupon list of one marketing activity. The activity id arrives in the
 * "fid" extra and goes to EventDetailPresenter when the presenter is created; the presenter later
 * calls showActivityDetail with the loaded bean. onCreate first injects views, then sets the title
 * and adds a header of four clickable counters above lvItemList. Each counter opens
 * EventCommonActivity with a type code and the same activity id.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.ActivityDetailBean;
import com.briviren.merchantsmobile.bean.crmnew.CouponBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 营销活动详情
 */
public class EventDetailActivity extends BaseMvpCompatActivity<EventDetailContact.Presenter> implements EventDetailContact.View {
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;

    /**
     * Filled in createPresenter and reused by the header click handlers, so the detail screen and
     * its sub-screens share one activity id.
     */
    private String mActivityId; //活动ID
    private CouponEventAdapter mAdapter;

    // 表头统计信息
    private TextView tvSendQty;
    private TextView tvUsedQty;
    private TextView tvTransmitQty;
    private TextView tvNewCustomerAddQty;
    private TextView tvCouponQty;


    @Override
    public EventDetailContact.Presenter createPresenter(Intent intent) {
        // The id is taken from the activity's own getIntent() and kept in a field, and the same
        // value is handed to the presenter.
        mActivityId = getIntent().getStringExtra("fid");
        return new EventDetailPresenter(this, mActivityId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initialUI, because initListHeader calls
        // lvItemList.addHeaderView and would fail on a null field.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        String title = getIntent().getStringExtra("title");
        // mTitle is not declared here, so it comes from the base activity.
        mTitle.setText(title);

        initListHeader();
    }

    /**
     * 添加活动详情列表添加头
     */
    private void initListHeader() {
        // The header is inflated without a parent and attached to the list at the end of this
        // method.
        View header = LayoutInflater.from(this).inflate(R.layout.include_event_detail_header, null, false);

        LinearLayout llSend = (LinearLayout) header.findViewById(R.id.llSend);
        llSend.setOnClickListener(new OnClickEvent());
        tvSendQty = (TextView) header.findViewById(R.id.tvSendQty);

        LinearLayout llUsed = (LinearLayout) header.findViewById(R.id.llUsed);
        llUsed.setOnClickListener(new OnClickEvent());
        tvUsedQty = (TextView) header.findViewById(R.id.tvUsedQty);

        LinearLayout llTransmit = (LinearLayout) header.findViewById(R.id.llTransmit);
        llTransmit.setOnClickListener(new OnClickEvent());
        tvTransmitQty = (TextView) header.findViewById(R.id.tvTransmitQty);

        LinearLayout llNewCustomerAdd = (LinearLayout) header.findViewById(R.id.llNewCustomerAdd);
        llNewCustomerAdd.setOnClickListener(new OnClickEvent());
        tvNewCustomerAddQty = (TextView) header.findViewById(R.id.tvNewCustomerAddQty);

        tvCouponQty = (TextView) header.findViewById(R.id.tvCouponQty);
        // The header is added here, before showActivityDetail ever sets an adapter, so the
        // counters show even before any data arrives.
        lvItemList.addHeaderView(header);
    }

    /**
     * Each clickable block gets its own instance, and each instance builds one Intent when it is
     * created and reuses it on every click. The clicked view id picks the "type" extra: send is
     * "1", used is "2", transmit is "3" and new customers is "4".
     */
    private class OnClickEvent implements View.OnClickListener{
        Intent intent = new Intent(EventDetailActivity.this, EventCommonActivity.class);

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llSend:
                    intent.putExtra("type", "1");
                    break;
                case R.id.llUsed:
                    intent.putExtra("type", "2");
                    break;
                case R.id.llTransmit:
                    intent.putExtra("type", "3");
                    break;
                case R.id.llNewCustomerAdd:
                    intent.putExtra("type", "4");
                    break;
            }
            if (intent != null) {
                // The activity id is added on every click so that EventCommonActivity loads data
                // for the same activity.
                intent.putExtra("fid",mActivityId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void showActivityDetail(ActivityDetailBean bean) {
        // A null bean leaves the header counters as they were and sets no adapter on the list.
        if (bean == null) {
            return;
        }

        tvSendQty.setText(bean.getSendTotalQty()); //发放总数量
        tvUsedQty.setText(bean.getUsedTotalQty()); //使用总数量
        tvTransmitQty.setText(bean.getTransmitTotalQty());
        tvNewCustomerAddQty.setText(bean.getNewCustomerIncreateQty());

        List<CouponBean> couponList = bean.getCouponList();
        // The coupon count comes from the list size; for example, three coupons show "活动优惠券(3)".
        tvCouponQty.setText("活动优惠券(" + couponList.size() + ")");

        // A new adapter is built on each call, replacing any earlier one. Passing false to
        // setShowIconCheck keeps this list read-only, unlike the selectable list on the publish
        // screen.
        mAdapter = new CouponEventAdapter(couponList, this, R.layout.item_coupon_event);
        mAdapter.setShowIconCheck(false);
        lvItemList.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_event_detail;
    }
}
