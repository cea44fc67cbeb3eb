/*
 * Shows the business summary grouped by service and reloads whenever a new filter is set.
 * setFilter stores the type and time range and asks the presenter to load by service sort.
 * showSummary takes a bean, pushes its three totals to the host activity when that activity
 * implements the group interface, and binds the main, member and other lists to one adapter. Each
 * of the three click callbacks starts a different detail activity, carrying the filter last stored
 * by setFilter and the shop id from the arguments.
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.report.business.member.BusinessMemberDetailActivity;
import com.briviren.merchantsmobile.ui.report.business.other.BusinessOtherDetailActivity;
import com.briviren.merchantsmobile.ui.report.business.summary.BusinessSummaryDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ServiceSortFragment
        extends BaseMvpCompatFragment<BusinessReportContract.Presenter>
        implements BusinessReportContract.View, IBusinessReportView.Sub {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    /**
     * These default to 0 and null until setFilter runs, so a row tapped before then sends those
     * defaults to the detail screen.
     */
    private int mType;
    private String mStartTime;
    private String mEndTime;

    public static ServiceSortFragment newInstance(String shopId) {
        final ServiceSortFragment fragment = new ServiceSortFragment();
        final Bundle args = new Bundle();
        args.putString("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_12, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void showSummary(BusinessSummaryBean bean) {
        // Totals are pushed only when the host implements IBusinessReportView.Group; any other
        // host still gets the list but no amounts.
        if (getActivity() instanceof IBusinessReportView.Group) {
            ((IBusinessReportView.Group) getActivity()).setTotalAmount(bean.totalAmount);
            ((IBusinessReportView.Group) getActivity()).setCostAmount(bean.costAmount);
            ((IBusinessReportView.Group) getActivity()).setProfitAmount(bean.profitAmount);
        }
        // A new adapter is built on each call, so every load replaces the whole list together with
        // its click listener.
        BusinessSummaryAdapter adapter = new BusinessSummaryAdapter(getContext(), bean.mainList, bean.memberList,
                bean.otherList);
        adapter.setOnItemClickListener(new BusinessSummaryAdapter.OnItemClickListener() {
            @Override
            public void onMainItemClick(BusinessSummaryBean.SummaryItem item) {
                Intent intent = new Intent(getContext(), BusinessSummaryDetailActivity.class);
                // Main rows send the row name as the title and the stored time range, not a
                // per-row date.
                intent.putExtra("type", mType)
                        .putExtra("title", item.name)
                        .putExtra("startTime", mStartTime)
                        .putExtra("endTime", mEndTime)
                        .putExtra("shopId", getArguments().getString("shopId"))
                        .putExtra("businessType", item.businessType);
                startActivity(intent);
            }

            @Override
            public void onMemberItemClick(BusinessSummaryBean.SummaryItem item) {
                Intent intent = new Intent(getContext(), BusinessMemberDetailActivity.class);
                intent.putExtra("type", mType)
                        .putExtra("title", item.name)
                        .putExtra("startTime", mStartTime)
                        .putExtra("endTime", mEndTime)
                        .putExtra("shopId", getArguments().getString("shopId"))
                        .putExtra("businessType", item.businessType);
                startActivity(intent);
            }

            @Override
            public void onOtherItemClick(BusinessSummaryBean.SummaryItem item) {
                Intent intent = new Intent(getContext(), BusinessOtherDetailActivity.class);
                // Other rows also send the row name under "group", which the main and member
                // handlers do not send.
                intent.putExtra("type", mType)
                        .putExtra("group", item.name)
                        .putExtra("title", item.name)
                        .putExtra("startTime", mStartTime)
                        .putExtra("endTime", mEndTime)
                        .putExtra("shopId", getArguments().getString("shopId"))
                        .putExtra("businessType", item.businessType);
                startActivity(intent);
            }
        });
        lvData.setAdapter(adapter);
    }

    @Override
    public BusinessReportContract.Presenter createPresenter() {
        // The presenter is bound to the shop id from the arguments, so the fragment must be
        // created through newInstance.
        return new BusinessReportPresenter(this, getArguments().getString("shopId"));
    }

    @Override
    public void setFilter(int type, @Nullable String startTime, @Nullable String endTime) {
        mType = type;
        mStartTime = startTime;
        mEndTime = endTime;
        // The fields are assigned before the load request, so the click handlers forward the same
        // filter that was used for the request.
        mPresenter.loadSummaryByServiceSort(type, startTime, endTime);
    }
}
