/*
 * Shows member income summary rows in a list, grouped by member type or by member grade, with a
 * drop-down popup to switch between them. newInstance packs both lists and the report filters into
 * the arguments bundle, and onCreate reads them back. Tapping a row opens
 * MemberIncomeDetailActivity with those filters plus the row's member type and level id. The
 * screen starts in the by-type grouping.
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
import com.briviren.merchantsmobile.ui.common.view.OperationPopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.List;

public class MemberIncomeFragment extends Fragment {

    /**
     * These labels fill the popup and are matched by the string cases in the popup listener, so a
     * label changed here must also be changed there.
     */
    private static final String[] OPERATIONS = new String[]{"按类型", "按等级"};

    @ViewInject(R.id.tvGroupBy)
    private TextView tvGroupBy;
    @ViewInject(R.id.lvData)
    private ListView lvData;

    private OperationPopupWindow mOperationPopupWindow;
    private List<MemberSummaryBean.MemberIncome> mMemberTypeList;
    private List<MemberSummaryBean.MemberIncome> mMemberGradeList;
    private int mType;
    private String mShopId;
    private String mStartTime;
    private String mEndTime;

    public MemberIncomeFragment() {
    }

    /**
     * Both lists are cast to Serializable to fit in the bundle, so their runtime class must
     * implement Serializable or the cast throws. The start and end times may be null when no
     * custom date range is chosen.
     */
    public static MemberIncomeFragment newInstance(
            List<MemberSummaryBean.MemberIncome> memberTypeList,
            List<MemberSummaryBean.MemberIncome> memberGradeList,
            int type, String shopId, String startTime, String endTime) {
        MemberIncomeFragment fragment = new MemberIncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("memberTypeList", (Serializable) memberTypeList);
        bundle.putSerializable("memberGradeList", (Serializable) memberGradeList);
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
        mMemberTypeList = (List<MemberSummaryBean.MemberIncome>) getArguments().getSerializable("memberTypeList");
        mMemberGradeList = (List<MemberSummaryBean.MemberIncome>) getArguments().getSerializable("memberGradeList");
        // Falls back to -1 when the bundle has no "type" key.
        mType = getArguments().getInt("type", -1);
        mShopId = getArguments().getString("shopId");
        mStartTime = getArguments().getString("startTime");
        mEndTime = getArguments().getString("endTime");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_member, container, false);
        // Injection fills the @ViewInject fields and binds the @OnClick handler, and must run
        // before initialView uses tvGroupBy and lvData.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        tvGroupBy.setText(OPERATIONS[0]);

        // The first adapter uses the type list, to match the OPERATIONS[0] label set just above.
        lvData.setAdapter(new MemberIncomeAdapter(getContext(), mMemberTypeList));
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whatever adapter is set at tap time, so a tap follows the
                // grouping now showing rather than always the type list.
                MemberSummaryBean.MemberIncome item = (MemberSummaryBean.MemberIncome) parent.getAdapter().getItem(position);

                Intent intent = new Intent(getContext(), MemberIncomeDetailActivity.class);
                intent
                        .putExtra("type", mType)
                        .putExtra("title", item.name)
                        .putExtra("startTime", mStartTime)
                        .putExtra("endTime", mEndTime)
                        .putExtra("shopId", mShopId)
                        .putExtra("memberType", item.memberType)
                        .putExtra("memberId", item.memberLevelId);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.tvGroupBy, R.id.ivGroupBy})
    private void invokeGroupByClickEvent(View view) {
        // The popup is built once on first click and then reused. Each later click only shows it
        // again below tvGroupBy.
        if (mOperationPopupWindow == null) {
            mOperationPopupWindow = new OperationPopupWindow(getContext(), OPERATIONS);
            mOperationPopupWindow.setOnItemClickListener(new OperationPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(String operation) {
                    // Each choice sets a new MemberIncomeAdapter over the other list instead of
                    // changing the current one. A string matching neither case leaves the label
                    // and list as they are.
                    switch (operation) {
                        case "按类型":
                            tvGroupBy.setText("按类型");
                            lvData.setAdapter(new MemberIncomeAdapter(getContext(), mMemberTypeList));
                            break;
                        case "按等级":
                            tvGroupBy.setText("按等级");
                            lvData.setAdapter(new MemberIncomeAdapter(getContext(), mMemberGradeList));
                            break;
                    }
                }
            });
        }
        mOperationPopupWindow.showAsDropDown(tvGroupBy);
    }
}
