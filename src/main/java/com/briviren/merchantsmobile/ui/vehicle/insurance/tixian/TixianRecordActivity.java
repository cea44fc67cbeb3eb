/*
 * Lists past withdrawals in a pull-to-refresh list. A popup opened from the title bar's right text
 * can narrow the list to a date range. Both a pull-down and a picked range call loadRecord with
 * the current range. The presenter answers with showRecord and toggles the spinner through
 * setRefreshing. mData is shared with the adapter, so showRecord changes it in place and then
 * notifies. Tapping a row opens the detail screen with that row's fid and fail reason, and the
 * popup is dismissed on back and on destroy.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.insurance.TixianRecordBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.DateRangePickerPopupWindow;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TixianRecordActivity extends BaseMvpCompatActivity<TixianRecordContract.Presenter> implements TixianRecordContract.View {

    @ViewInject(R.id.lvRecord)
    private PullToRefreshListView lvRecord;
    private TixianRecordAdapter mAdapter;
    /**
     * Same list instance the adapter holds: change its contents, never the reference, or the
     * adapter keeps showing the old list.
     */
    private List<TixianRecordBean> mData = new ArrayList<>(0) ;
    private DateRangePickerPopupWindow mDateRangePicker;
    /**
     * Both stay null until a range is picked, so a refresh before filtering passes null for each,
     * which the contract allows.
     */
    private String mFromDate;
    private String mToDate;

    @Override
    public TixianRecordContract.Presenter createPresenter(Intent intent) {
        return new TixianRecordPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tixian_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("筛选");
        mRightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter, 0);
        mRightText.setCompoundDrawablePadding(ScreenUtils.dip2px(this, 5));
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateRangePicker();
            }
        });
        mAdapter = new TixianRecordAdapter(this, mData);
        lvRecord.setAdapter(mAdapter);
        lvRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads with whatever range was last picked.
                mPresenter.loadRecord(mFromDate, mToDate);
            }
        });
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is resolved against the adapter the list view reports, and the cast
                // expects it to return TixianRecordBean items.
                TixianRecordBean bean = (TixianRecordBean) parent.getAdapter().getItem(position);
                skip2TixianRecordDetail(bean);
            }
        });
    }

    private void skip2TixianRecordDetail(TixianRecordBean bean) {
        Intent intent = new Intent(this, TixianRecordDetailActivity.class);
        intent.putExtra("fid", bean.fid);
        // The reason travels with the Intent, so the detail screen can show it without another
        // request.
        intent.putExtra("reason", bean.failReason);
        startActivity(intent);
    }

    private void showDateRangePicker() {
        // Built once on first use; its listener stores the range before loading, so later
        // pull-downs reuse it.
        if (mDateRangePicker == null) {
            mDateRangePicker = new DateRangePickerPopupWindow(this);
            mDateRangePicker.setOnDateSetListener(new DateRangePickerPopupWindow.OnDateSetListener() {
                @Override
                public void onDateSet(String fromDate, String toDate) {
                    mFromDate = fromDate;
                    mToDate = toDate;
                    mPresenter.loadRecord(mFromDate, mToDate);
                }
            });
        }
        // The same button toggles the popup: a second tap closes it.
        if (mDateRangePicker.isShowing()) {
            mDateRangePicker.dismiss();
        } else {
            // The list view serves only as the anchor into this window; the popup appears at the
            // bottom edge.
            mDateRangePicker.showAtLocation(lvRecord, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void showRecord(List<TixianRecordBean> data) {
        // Each load replaces the contents completely, so results from earlier ranges do not pile
        // up.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            // true shows the pull-to-refresh indicator; false ends it through onRefreshComplete.
            lvRecord.setRefreshing(true, true);
        } else {
            lvRecord.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before teardown, so it does not outlive the activity.
        if (mDateRangePicker != null && mDateRangePicker.isShowing()) {
            mDateRangePicker.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup instead of leaving the screen.
        if (mDateRangePicker != null && mDateRangePicker.isShowing()) {
            mDateRangePicker.dismiss();
            return;
        }
        super.onBackPressed();
    }
}
