/*
 * Lists the orders of one day that take part in performance assignment, and opens the detail
 * screen for a tapped order with its order id and plate. The chosen day is kept in mDate, which
 * starts as today. onResume and the date dialog both pass it to requestKpiAssignListByDate, which
 * fetches through KpiManagerImpl, replaces the adapter rows and inserts a header row before the
 * first item whose getType() is 1. The date dialog offers days from one year back, at midnight, up
 * to the moment initData ran.
 */
package com.briviren.merchantsmobile.ui.kpinew.assign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpinew.KpiAssignItemBean;
import com.briviren.merchantsmobile.module.impl.KpiManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.CustomCalendarDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class KpiAssignActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvChooseDate)
    private TextView tvChooseDate;
    /**
     * Bounds handed to the date dialog; they are set once in initData, so toDate does not move
     * forward while the screen stays open.
     */
    private Date fromDate, toDate;//可选日期范围
    private String mDate;//选中的日期
    private CustomCalendarDialog mDailog;//日期定制对话框
    private KpiAssignAdapter mAdapter;
    /**
     * Passed to mAdapter at construction; rows are afterwards replaced through the adapter's clear
     * and addAll.
     */
    private List<KpiAssignItemBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        mList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Moves back one year, then truncates to midnight. For example, a screen opened at 15:20
        // gets a fromDate of 00:00:00.000 on the same calendar day one year earlier.
        calendar.add(Calendar.YEAR, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);//时
        calendar.set(Calendar.MINUTE, 0);//分
        calendar.set(Calendar.SECOND, 0);//秒
        calendar.set(Calendar.MILLISECOND, 0);//毫秒
        fromDate = calendar.getTime();
        toDate = new Date();
        mAdapter = new KpiAssignAdapter(mList, this, R.layout.item_kpi_assign);
        lvItemList.setAdapter(mAdapter);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KpiAssignItemBean mBean = (KpiAssignItemBean) parent.getAdapter().getItem(position);
                // Header rows carry no order, so tapping them does nothing.
                if (mBean.TYPE == KpiAssignItemBean.TYPE_TITLE) {
                    return;
                }
                Intent mIntent = new Intent(KpiAssignActivity.this, KpiAssignDetailActivity.class);
                mIntent.putExtra("order_id", mBean.getOrderId());
                mIntent.putExtra("licensePlate", mBean.getLicensePlate());
                startActivity(mIntent);
            }
        });
        mDate = TimeUtils.formateSimpleDate(new Date());
        mTitle.setText(mDate + "分配");
        tvChooseDate.setText(mDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, so the list is fetched
        // again whenever the user comes back to this screen.
        requestKpiAssignListByDate(mDate);
    }

    /**
     * 根据日期请求数据
     */
    private void requestKpiAssignListByDate(String date) {
        showLoading();
        KpiManagerImpl.getInstance().getAssignListByDate(date)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<KpiAssignItemBean>>() {
                    @Override
                    public void call(List<KpiAssignItemBean> list) {
                        hideLoading();
                        // The order is clear, insert the header, then add: the header must already
                        // be in the fetched list before addAll so that it lands at its position
                        // among the rows.
                        mAdapter.clear();
                        insertAssignTitle(list);
                        mAdapter.addAll(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideLoading();
                        // On failure the previous rows stay in the adapter and only the error
                        // message is shown.
                        Prompt.showToast(e.getMessage());
                    }
                });
    }

    /**
     * 插入已分配标记
     */
    private void insertAssignTitle(List<KpiAssignItemBean> list) {
        // Finds the first row whose getType() is 1 and inserts a TYPE_TITLE bean at that index,
        // changing the list passed in. For example, types [0, 0, 1, 1] become [0, 0, header, 1,
        // 1]; a list with no type-1 row gets no header.
        int index = -1;
        for (KpiAssignItemBean mBean : list) {
            if (mBean.getType() == 1) {
                index = list.indexOf(mBean);
                break;
            }
        }
        if (index != -1) {
            KpiAssignItemBean mItem = new KpiAssignItemBean();
            mItem.TYPE = KpiAssignItemBean.TYPE_TITLE;
            list.add(index, mItem);
        }
    }

    @OnClick(R.id.llFilter)
    public void onClick(View v) {
        if (v.getId() == R.id.llFilter) {//日期选择
            showCustomCalendarDialog();
        }
    }

    /**
     * 显示日期对话框
     */
    private void showCustomCalendarDialog() {
        // Ignores the tap while a dialog is already showing, so at most one is open; otherwise a
        // new dialog is built on each tap.
        if (mDailog != null && mDailog.isShowing()) {
            return;
        }
        mDailog = new CustomCalendarDialog(this, fromDate, toDate);
        mDailog.setOnSelectedDateListener(new CustomCalendarDialog.OnSelectedDateListener() {
            @Override
            public void getSelectedDate(String selectedDate) {
                // The stored day is updated first so that later resumes fetch the same day; the
                // list is then reloaded and both labels show the new date.
                mDate = selectedDate;
                requestKpiAssignListByDate(mDate);
                tvChooseDate.setText(mDate);
                mTitle.setText(mDate + "分配");
            }
        });
        mDailog.show();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_kpi_assign;
    }
}
