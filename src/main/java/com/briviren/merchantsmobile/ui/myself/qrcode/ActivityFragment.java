/*
 * Shows the list of activity QR codes. onCreateView inflates the layout, binds lvData through
 * ViewUtils and wires the adapter to mData, and the presenter built by createPresenter later
 * pushes results through setActivityList. The adapter and the fragment share one list, so a
 * refresh replaces that list's contents in place. Tapping a row opens its detail page in
 * WebViewActivity when the row has a detail URL.
 */
package com.briviren.merchantsmobile.ui.myself.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ActivityBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseMvpCompatFragment<ActivityContract.Presenter> implements ActivityContract.View {

    @ViewInject(R.id.lvData)
    private ListView lvData;

    /**
     * Shared with the adapter and never reassigned, so setActivityList must edit it in place.
     */
    private List<ActivityBean> mData = new ArrayList<>(0);
    private ActivityAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_act_qrcode, container, false);
        ViewUtils.inject(this, root);
        initialView();
        return root;
    }

    private void initialView() {
        mAdapter = new ActivityAdapter(getContext(), mData);
        lvData.setAdapter(mAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityBean activityBean = (ActivityBean) parent.getAdapter().getItem(position);
                // A row whose detailUrl is null ignores the tap, but an empty string still opens
                // the web view.
                if (activityBean.detailUrl != null) {
                    Intent skip2DetailUrl = new Intent(getContext(), WebViewActivity.class);
                    skip2DetailUrl.putExtra("web_url", activityBean.detailUrl);
                    skip2DetailUrl.putExtra("title", "详情");
                    ActivityFragment.this.startActivity(skip2DetailUrl);
                }
            }
        });
    }

    @Override
    public void setActivityList(List<ActivityBean> activityList) {
        // Clearing and then refilling keeps the adapter's reference valid; for example, 5 old rows
        // followed by 3 new ones leave exactly 3 rows.
        mData.clear();
        mData.addAll(activityList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public ActivityContract.Presenter createPresenter() {
        return new ActivityPresenter(this);
    }
}
