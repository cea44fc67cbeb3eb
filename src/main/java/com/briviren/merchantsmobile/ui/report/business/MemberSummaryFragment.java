/*
 * Shows the member summary items passed in its arguments. Tapping a row opens
 * BusinessMemberDetailActivity for that single day, with the fragment's type and shop id.
 * newInstance packs data, type and shopId into the arguments. onCreate reads type and shopId, and
 * view creation reads the data.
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
import com.briviren.merchantsmobile.ui.report.business.member.BusinessMemberDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

/**
 * 会员报表Fragment
 */
public class MemberSummaryFragment extends Fragment {


    /**
     * Injected in onCreateView, and must be set before initialView uses it.
     */
    @ViewInject(R.id.lvData)
    private ListView lvData;
    private int mType;
    private String mShopId;

    /**
     * data is cast to Serializable, so the list passed in must be a Serializable List
     * implementation or the cast throws ClassCastException.
     */
    public static MemberSummaryFragment newInstance(List<BusinessSummaryBean.SummaryItem> data,
                                                    int type,String shopId) {
        MemberSummaryFragment fragment = new MemberSummaryFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) data);
        args.putSerializable("type", type);
        args.putSerializable("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before onCreateView, so the click handler always sees them.
        mType = getArguments().getInt("type");
        mShopId = getArguments().getString("shopId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list,container,false);
        // Injection must come before initialView, which uses lvData.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        List<BusinessSummaryBean.SummaryItem> data =
                (List<BusinessSummaryBean.SummaryItem>)getArguments().getSerializable("data");
        lvData.setAdapter(new MemberSummaryAdapter(getContext(), data));
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessSummaryBean.SummaryItem item =
                        (BusinessSummaryBean.SummaryItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getContext(), BusinessMemberDetailActivity.class);
                // The title and both range ends are the same businessDate, so the detail screen
                // covers just that one day; businessType comes from the tapped item.
                intent.putExtra("type",mType)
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
