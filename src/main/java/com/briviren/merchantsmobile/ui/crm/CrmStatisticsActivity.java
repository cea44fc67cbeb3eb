/*
 * Shows the CRM statistics screen: a total count plus one row per customer category, filled when
 * the presenter calls showCrmStatistics. The activity owns mData and hands that same list to
 * CrmStatisticsAdapter, so updates happen in place and are followed by notifyDataSetChanged. Row
 * taps come back through the adapter's listener. They open either the category's customer list or
 * its CRM event screen, and both receive the category's fid, name and sixCount.
 */
package com.briviren.merchantsmobile.ui.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crm.CrmStatisticsBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.crm.event.CrmEventActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * CRM首页
 */
public class CrmStatisticsActivity extends BaseMvpCompatActivity<CrmStatisticsContract.Presenter>
        implements CrmStatisticsContract.View {
    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.tvTotalCount)
    private TextView tvTotalCount;
    @ViewInject(R.id.lvCrm)
    private ListView lvCrm;

    /**
     * The adapter holds this list by reference. It must be mutated in place, never reassigned, or
     * the adapter keeps showing the old list.
     */
    private List<CrmStatisticsBean.ListBean> mData = new ArrayList<CrmStatisticsBean.ListBean>(0);
    private CrmStatisticsAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_crm_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before initialView, which dereferences btnBack and lvCrm.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolBar();

        mAdapter = new CrmStatisticsAdapter(this, mData);
        mAdapter.setOnItemClickedListener(new CrmStatisticsAdapter.OnItemClickedListener() {
            @Override
            public void onDetailClicked(CrmStatisticsBean.ListBean bean) {
                skip2CustomerList(bean);
            }

            @Override
            public void onInvokeClicked(CrmStatisticsBean.ListBean bean) {
                skip2CrmEvent(bean);
            }
        });
        lvCrm.setAdapter(mAdapter);
    }

    private void initToolBar() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void skip2CustomerList(CrmStatisticsBean.ListBean bean) {
        Intent intent = new Intent(this, CustomerListActivity.class);
        // CustomerListActivity reads these extras as "title", "fid" and "totalCount", so the keys
        // must stay in step with it.
        intent.putExtra("title", bean.categoryName);
        intent.putExtra("fid", bean.fid);
        intent.putExtra("totalCount", bean.sixCount);
        startActivity(intent);
    }

    private void skip2CrmEvent(CrmStatisticsBean.ListBean bean) {
        Intent intent = new Intent(this, CrmEventActivity.class);
        intent.putExtra("categoryId", bean.categoryId);
        intent.putExtra("fid", bean.fid);
        intent.putExtra("totalCount", bean.sixCount);
        intent.putExtra("title", bean.categoryName);
        startActivity(intent);
    }

    @Override
    public CrmStatisticsContract.Presenter createPresenter(Intent intent) {
        return new CrmStatisticsPresenter(this);
    }


    @Override
    public void showCrmStatistics(CrmStatisticsBean bean) {
        // Appending "" turns the value into a String, so setText shows it as text rather than
        // treating a number as a resource id.
        tvTotalCount.setText(bean.totalCount + "");
        // The list is cleared first so a reload replaces the rows instead of duplicating them.
        mData.clear();
        // bean.list must be non-null, because ArrayList.addAll throws on a null collection.
        mData.addAll(bean.list);
        mAdapter.notifyDataSetChanged();
    }
}
