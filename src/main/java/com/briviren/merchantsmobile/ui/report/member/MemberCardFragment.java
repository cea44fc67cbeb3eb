/*
 * Shows the member card report in a fragment. newInstance packs both report lists and the query
 * parameters into the arguments, and onCreate unpacks them. onCreateView injects the views and
 * builds the list with MemberCardAdapter. Tapping a row opens MemberBalanceDetailActivity with the
 * same shop, type and time range plus that row's name and memberType.
 */
package com.briviren.merchantsmobile.ui.report.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.MemberSummaryBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class MemberCardFragment extends Fragment {

    @ViewInject(R.id.tvGroupBy)
    private TextView tvGroupBy;

    @ViewInject(R.id.ivGroupByArrow)
    private View ivGroupByArrow;

    @ViewInject(R.id.lvData)
    private ListView lvData;

    private List<MemberSummaryBean.MemberCardReport> mMemberBalanceList;

    private List<MemberSummaryBean.MemberCardReport> mMemberTimesList;

    private String mShopId;

    private int mType;

    private String mStartTime;

    private String mEndTime;

    public static MemberCardFragment newInstance(List<MemberSummaryBean.MemberCardReport> memberBalanceList, List<MemberSummaryBean.MemberCardReport> memberTimesList, int type, String shopId, String startTime, String endTime) {
        MemberCardFragment fragment = new MemberCardFragment();
        Bundle bundle = new Bundle();
        // The lists are cast to Serializable at runtime, so a List implementation that is not
        // Serializable throws ClassCastException here.
        bundle.putSerializable("memberBalanceList", (Serializable) memberBalanceList);
        bundle.putSerializable("memberTimesList", (Serializable) memberTimesList);
        bundle.putInt("type", type);
        bundle.putString("shopId", shopId);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These casts are unchecked and rely on newInstance having stored lists of
        // MemberCardReport under these keys.
        mMemberBalanceList = (List<MemberSummaryBean.MemberCardReport>) getArguments().getSerializable("memberBalanceList");
        mMemberTimesList = (List<MemberSummaryBean.MemberCardReport>) getArguments().getSerializable("memberTimesList");
        // A missing type becomes -1, which is then passed on to the detail screen.
        mType = getArguments().getInt("type", -1);
        mShopId = getArguments().getString("shopId");
        mStartTime = getArguments().getString("startTime");
        mEndTime = getArguments().getString("endTime");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_member, container, false);
        // Injection must run before initialView, because the view fields stay null until ViewUtils
        // fills them from rootView.
        ViewUtils.inject(this, rootView);
        initialView();
        return rootView;
    }

    private void initialView() {
        // The shared report layout has group-by controls, which this card report hides.
        tvGroupBy.setVisibility(View.GONE);
        ivGroupByArrow.setVisibility(View.GONE);
        lvData.setAdapter(new MemberCardAdapter(getContext(), mMemberBalanceList, mMemberTimesList));
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked index is resolved through the adapter, so it follows the adapter's
                // expanded or collapsed position mapping.
                MemberSummaryBean.MemberCardReport entity = (MemberSummaryBean.MemberCardReport) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(getContext(), MemberBalanceDetailActivity.class);
                intent.putExtra("type", mType)
                        .putExtra("title", entity.name)
                        .putExtra("startTime", mStartTime)
                        .putExtra("endTime", mEndTime)
                        .putExtra("shopId", mShopId)
                        .putExtra("memberType", entity.memberType);
                // The total rows, with memberType totalBalance or totalCount, get no timesCardId;
                // every other row passes its own.
                if (!("totalBalance".equals(entity.memberType) || "totalCount".equals(entity.memberType))) {
                    intent.putExtra("timesCardId", entity.timesCardId);
                }
                startActivity(intent);
            }
        });
    }
}
