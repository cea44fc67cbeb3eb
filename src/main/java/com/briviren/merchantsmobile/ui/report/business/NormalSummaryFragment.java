/*
 * Shows a list of summary items and opens a detail screen when a row is tapped. The item list,
 * report type, shop id and other-flag all travel in the argument bundle that newInstance builds.
 * onCreate copies the three scalar values into fields, and onCreateView injects the list view
 * before initialView reads the list back out and binds it. The other-flag alone decides which
 * detail activity a tap opens.
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryBean;
import com.briviren.merchantsmobile.ui.report.business.other.BusinessOtherDetailActivity;
import com.briviren.merchantsmobile.ui.report.business.summary.BusinessSummaryDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class NormalSummaryFragment extends Fragment {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    private int mType;
    private String mShopId;
    private boolean mIsOther;

    public static NormalSummaryFragment newInstance(List<BusinessSummaryBean.SummaryItem> data, int type,
            String shopId, boolean isOther) {
        final NormalSummaryFragment fragment = new NormalSummaryFragment();
        final Bundle args = new Bundle();
        // The cast requires the caller's list to be a Serializable implementation; any other list
        // throws ClassCastException here.
        args.putSerializable("data", (Serializable) data);
        args.putInt("type", type);
        args.putString("shopId", shopId);
        args.putBoolean("isOther", isOther);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only filled when the fragment is built through newInstance; a fragment
        // created any other way has null arguments and fails here.
        mType = getArguments().getInt("type");
        mShopId = getArguments().getString("shopId");
        mIsOther = getArguments().getBoolean("isOther");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Injection must run before initialView, since injection is what assigns lvData.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        final List<BusinessSummaryBean.SummaryItem> data = (List<BusinessSummaryBean.SummaryItem>) getArguments()
                .getSerializable("data");
        final NormalSummaryAdapter adapter = new NormalSummaryAdapter(getContext(), data);
        lvData.setAdapter(adapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessSummaryBean.SummaryItem item = (BusinessSummaryBean.SummaryItem) parent.getAdapter()
                        .getItem(position);
                final Intent intent;
                if (mIsOther) {
                    intent = new Intent(getContext(), BusinessOtherDetailActivity.class);
                }
                else {
                    intent = new Intent(getContext(), BusinessSummaryDetailActivity.class);
                }
                // The item's businessDate is sent as the title and also as both start and end
                // time, so the detail request begins and ends on the same value; type and shopId
                // come from the fields set in onCreate.
                intent.putExtra("type", mType)
                        .putExtra("title", item.businessDate)
                        .putExtra("startTime", item.businessDate)
                        .putExtra("endTime", item.businessDate)
                        .putExtra("shopId", mShopId)
                        .putExtra("businessType", item.businessType);
                startActivity(intent);
            }
        });
    }
}
