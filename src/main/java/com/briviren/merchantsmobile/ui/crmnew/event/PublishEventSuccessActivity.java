/*
 * Shows the screen reached after an event is published. It builds an EventDetailPresenter from the
 * launching intent's "fid" extra. When showActivityDetail receives a detail bean, it fills in the
 * sent count, the date range and a read-only coupon list. The title-bar right action and the
 * system back key both go through onBackPressed, which opens ShopEventActivity on page 0, while
 * the btnLookAtEvent button opens it on page 1. Each path finishes this screen afterwards.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.ActivityDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 发起活动成功
 */

public class PublishEventSuccessActivity extends BaseMvpCompatActivity<EventDetailContact.Presenter>
        implements EventDetailContact.View {

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;

    @ViewInject(R.id.tvSendQty)
    private TextView tvSendQty;

    @ViewInject(R.id.tvStartEndDate)
    private TextView tvStartEndDate;

    private CouponEventAdapter mAdapter;

    @Override
    public EventDetailContact.Presenter createPresenter(Intent intent) {
        // Reads from getIntent() rather than the intent parameter; a missing extra yields null,
        // which is handed to the presenter unchanged.
        String fid = getIntent().getStringExtra("fid");
        return new EventDetailPresenter(this, fid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        // mRightText comes from the base activity; relabelled as a finish action, it behaves
        // exactly like the back key.
        mRightText.setText("完成");
        mRightText.setTextColor(getResources().getColor(R.color.colorBlue));
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ShopEventActivity.class);
        intent.putExtra("pageIndex", 0);
        startActivity(intent);
        finish();
    }

    @Override
    public void showActivityDetail(ActivityDetailBean detail) {
        // A null detail leaves every view at its layout default.
        if (detail == null) return;
        tvSendQty.setText("成功发送" + detail.getSendTotalQty() + "人");
        tvStartEndDate.setText(detail.getStartDate() + "至" + detail.getEndDate());
        mAdapter = new CouponEventAdapter(detail.getCouponList(), this, R.layout.item_coupon_event);
        // Coupons here are only displayed, so the selection checkbox icon is hidden.
        mAdapter.setShowIconCheck(false);
        lvItemList.setAdapter(mAdapter);
    }

    @OnClick(R.id.btnLookAtEvent)
    private void onClick(View view) {
        Intent intent = new Intent(this, ShopEventActivity.class);
        // Index 1 selects the published-events tab in ShopEventActivity, while back navigation
        // passes 0, the recommended tab.
        intent.putExtra("pageIndex", 1);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_publish_event_success;
    }
}
