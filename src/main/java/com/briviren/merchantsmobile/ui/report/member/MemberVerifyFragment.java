/*
 * Shows a list of member verification summary rows and opens a balance detail screen when certain
 * rows are tapped. newInstance packs the list, type, shop id and time range into the fragment
 * arguments, and onCreate reads them back into fields. onCreateView then inflates the layout,
 * injects the annotated views and calls initialView, which binds the adapter and a click listener.
 * The listener forwards the stored fields in the Intent, so onCreate must have run first.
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

public class MemberVerifyFragment extends Fragment{
    @ViewInject(R.id.tvGroupBy)
    private TextView tvGroupBy;
    @ViewInject(R.id.ivGroupByArrow)
    private View ivGroupByArrow;
    @ViewInject(R.id.lvData)
    private ListView lvData;
    private List<MemberSummaryBean.MemberVerify> mMemberVerifyList;
    private int mType;
    private String mShopId;
    private String mStartTime;
    private String mEndTime;

    /**
     * The list is cast to Serializable, so callers must pass a List implementation that is
     * Serializable, such as ArrayList, or this cast throws ClassCastException.
     */
    public static MemberVerifyFragment newInstance(List<MemberSummaryBean.MemberVerify> memberVerifyList
            , int type, String shopId, String startTime, String endTime){
        MemberVerifyFragment fragment = new MemberVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("memberVerifyList", (Serializable) memberVerifyList);
        bundle.putInt("type",type);
        bundle.putString("shopId",shopId);
        bundle.putString("startTime",startTime);
        bundle.putString("endTime",endTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMemberVerifyList = (List<MemberSummaryBean.MemberVerify>) getArguments().getSerializable("memberVerifyList");
        // If the "type" argument is missing, mType falls back to -1, and that value is forwarded
        // unchanged to the detail screen.
        mType = getArguments().getInt("type",-1);
        mShopId = getArguments().getString("shopId");
        mStartTime = getArguments().getString("startTime");
        mEndTime = getArguments().getString("endTime");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_member,container,false );
        // Fills the @ViewInject fields from the inflated view; initialView dereferences them, so
        // it must come after this call.
        ViewUtils.inject(this,view);
        initialView();
        return view;
    }

    private void initialView() {
        tvGroupBy.setVisibility(View.GONE);
        ivGroupByArrow.setVisibility(View.GONE);
        lvData.setAdapter(new MemberVerifyAdapter(getContext(),mMemberVerifyList));
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberSummaryBean.MemberVerify item = (MemberSummaryBean.MemberVerify) parent.getAdapter().getItem(position);
                // Only rows whose memberType is one of these two values open the detail screen,
                // and taps on other rows do nothing. The constant comes first, so a null
                // memberType simply fails to match.
                if ("verifiAmount".equals(item.memberType) || "verifiCount".equals(item.memberType)) {
                    Intent intent = new Intent(getContext(), MemberBalanceDetailActivity.class);
                    // Combines the fragment's own type, time range and shop with the tapped row's
                    // name, used as the title, and its memberType.
                    intent.putExtra("type",mType).putExtra("title", item.name)
                            .putExtra("startTime",mStartTime)
                            .putExtra("endTime",mEndTime)
                            .putExtra("shopId",mShopId)
                            .putExtra("memberType",item.memberType);
                    startActivity(intent);
                }
            }
        });
    }
}
