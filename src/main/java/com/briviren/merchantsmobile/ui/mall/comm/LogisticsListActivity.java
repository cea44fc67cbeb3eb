/*
 * Lets the user pick a logistics company and hands its name back to the calling screen. The name
 * is returned as the "logisticsName" extra with RESULT_OK, and the screen then finishes. The top
 * grid holds one fixed local entry; tapping it opens CustomLogisticsDialog so the user can type a
 * name. The bottom grid starts empty and is filled when the presenter calls showLogisticsList with
 * the loaded companies. Both grids return the result the same way.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.LogisticsCompanyBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collections;
import java.util.List;

public class LogisticsListActivity extends BaseMvpCompatActivity<LogisticsListContract.Presenter> implements LogisticsListContract.View {

    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.lvCustomerLogistics)
    private GridView lvCustomerLogistics;
    @ViewInject(R.id.lvLogistics)
    private GridView lvLogistics;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_logistics_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; initialView dereferences them, so injection has to come
        // first.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolbar();
        // This entry is built locally rather than loaded, so it is always present, even when the
        // company list fails to load or is empty.
        LogisticsCompanyBean logistics = new LogisticsCompanyBean();
        logistics.logoUrl = "drawable://2131231208";
        logistics.name = "其他快递";
        // singletonList gives an immutable one-element list, so this grid always shows exactly
        // this one item.
        lvCustomerLogistics.setAdapter(new LogisticsAdapter(this, Collections.singletonList(logistics)));
        lvCustomerLogistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomLogisticsDialog dialog = new CustomLogisticsDialog(LogisticsListActivity.this);
                dialog.setOnConfirmListener(new CustomLogisticsDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String logisticsName) {
                        // putExtra is applied to the intent that launched this screen, so the
                        // caller gets back its own extras plus logisticsName.
                        setResult(RESULT_OK, getIntent().putExtra("logisticsName", logisticsName));
                        finish();
                    }
                });
                dialog.show();
            }
        });
        // The listener is attached before any adapter exists; taps can only happen after
        // showLogisticsList installs one.
        lvLogistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 快递列表的item点击事件
                LogisticsCompanyBean logistics = (LogisticsCompanyBean) parent.getAdapter().getItem(position);
                setResult(RESULT_OK, getIntent().putExtra("logisticsName", logistics.name));
                finish();
            }
        });
    }

    private void initToolbar() {
        tvTitle.setText("选择物流公司");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public LogisticsListContract.Presenter createPresenter(Intent intent) {
        return new LogisticsListPresenter(this);
    }

    @Override
    public void showLogisticsList(List<LogisticsCompanyBean> logisticsList) {
        // Each call installs a fresh adapter, replacing whatever list was shown before rather than
        // appending to it.
        lvLogistics.setAdapter(new LogisticsAdapter(this, logisticsList));
    }
}
