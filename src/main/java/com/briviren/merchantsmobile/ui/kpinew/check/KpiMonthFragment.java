/*
 * Shows one month's commission breakdown per person, with a total, and lets the user switch months
 * or open one person's detail. onCreateView injects the views and calls initialView, which seeds
 * choosedMonth with the current month and sends the first request. requestKpiByMonth shows a
 * loading state, takes the result on the main thread and passes it to refreshUI, which rewrites
 * the total and the list. choosedMonth, in "yyyy-MM" form, is shared by the header, the request
 * and the date picker, and confirming a new month in the picker updates all three.
 */
package com.briviren.merchantsmobile.ui.kpinew.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpinew.KpiItemBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiWrapBean;
import com.briviren.merchantsmobile.module.impl.KpiManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 月度分解
 */
public class KpiMonthFragment extends BaseCompatFragment {
    @ViewInject(R.id.tvMonthChoosed)
    private TextView tvMonthChoosed;
    @ViewInject(R.id.tvMonth)
    private TextView tvMonth;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;

    private KpiAdapter mAdapter;
    private List<KpiItemBean> mList = new ArrayList<>();
    private Date mStartLimit;
    private String choosedMonth;

    /**
     * Sets the earliest month the picker allows; Calendar months are zero-based, so 11 means
     * December. Only the date fields are set, so the time of day stays at the moment of
     * construction.
     */
    public KpiMonthFragment() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(1997, 11, 31);
        mStartLimit = calendar.getTime();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kpi_month, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        // choosedMonth becomes the request parameter and later seeds the picker by having "-01"
        // appended.
        choosedMonth = TimeUtils.formatePatternDate(new Date(), "yyyy-MM");
        String monthTitle = TimeUtils.formatePatternDate(new Date(), "yyyy年MM月");
        tvMonthChoosed.setText(choosedMonth);
        tvMonth.setText(monthTitle);

        // mList is handed to the adapter here, and refreshUI clears it before each addAll.
        mAdapter = new KpiAdapter(mList, getActivity(), R.layout.item_kpi);
        lvItemList.setAdapter(mAdapter);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is read through the adapter, so the click always matches what the list
                // currently shows.
                KpiItemBean bean = (KpiItemBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), KpiCheckDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("fid", bean.getPersonId());
                intent.putExtra("username", bean.getPersonName());
                // The month sent on is read from tvMonthChoosed, which always holds the same
                // "yyyy-MM" text as choosedMonth.
                intent.putExtra("date", tvMonthChoosed.getText().toString());
                startActivity(intent);
            }
        });
        requestKpiByMonth(choosedMonth);
    }

    /**
     * Loading is hidden on both success and error. A failure only shows the throwable's message as
     * a toast and leaves the previous data on screen.
     */
    private void requestKpiByMonth(String date) {
        showLoading();
        KpiManagerImpl.getInstance().getKpiListByMonth(date)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KpiWrapBean>() {
                    @Override
                    public void call(KpiWrapBean kpiWrapBean) {
                        hideLoading();
                        refreshUI(kpiWrapBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void refreshUI(KpiWrapBean kpiWrapBean) {
        // A null result leaves the earlier total and list unchanged.
        if (kpiWrapBean == null) return;
        tvTotalAmount.setText("提成总额" + DigitUtils.fixDouble(kpiWrapBean.getTotalAmount()));
        // Clearing first makes a new month's results replace the old rows instead of piling up
        // behind them.
        mList.clear();
        mAdapter.addAll(kpiWrapBean.getKpiList());
    }

    @OnClick({R.id.llFilter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llFilter:
                showDatePickerDialog();
                break;
        }
    }

    /**
     * The day column is disabled, so only a year and month are picked, inside the range from
     * mStartLimit to now.
     */
    private void showDatePickerDialog() {
        final DatePickerDialog dialog = new DatePickerDialog(getActivity());
        try {
            dialog.disableDay();
            dialog.setRange(mStartLimit, new Date());
            // choosedMonth has no day, so "-01" is appended to make it parse as "yyyy-MM-dd". If
            // parsing fails, the stack trace is printed and the dialog still opens without that
            // preset.
            dialog.setCurrentDate(TimeUtils.convertToDate(choosedMonth + "-01", "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm the new month is stored, both headers are rewritten, a new request is
                // sent, and only then is the dialog closed.
                choosedMonth = TimeUtils.formatePatternDate(dialog.getCurrentDate2(), "yyyy-MM");
                tvMonthChoosed.setText(choosedMonth);
                String monthTitle = TimeUtils.formatePatternDate(dialog.getCurrentDate2(), "yyyy年MM月");
                tvMonth.setText(monthTitle);
                requestKpiByMonth(choosedMonth);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
