/*
 * Shows a pull-to-refresh list of member card records that can be narrowed by operator and by
 * record type, and opens a member's detail screen when a row is tapped. The activity only forwards
 * the current type and operatorId to the presenter, which calls back with setRefreshing, the
 * filter lists and pages of results. Both dropdowns share one overlay, flFilter holding lvFilter,
 * and mCurFilterType records which adapter it holds, so tapping the same header again closes it. A
 * new search starts on create and whenever a filter choice changes.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.member.MemberCardStreamBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MemberCardStreamActivity extends BaseMvpCompatActivity<MemberCardStreamContact.Presenter>
        implements MemberCardStreamContact.View {

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.tvFollow)
    private TextView tvFollow;
    @ViewInject(R.id.tvType)
    private TextView tvType;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;

    /**
     * Backing list handed to the adapter at creation; showMemberCardStream empties it before a
     * fresh first page is added.
     */
    private List<MemberCardStreamBean> mList = new ArrayList<>();
    private MemberCardStreamAdapter mAdapter;

    private FilterAdapter mPersonFilterAdapter;
    /**
     * Kept as delivered by the presenter so a tapped row in the name adapter maps back to its
     * PersonBean; the name list was built from it in the same order.
     */
    private List<PersonBean> mPersonFilterList;

    private FilterAdapter mTypeFilterAdapter;

    /**
     * Which list lvFilter is showing: 1 for operators, 0 for types, -1 for none.
     */
    private int mCurFilterType = -1;

    private String operatorId;
    /**
     * Type code sent with every query, taken from the tapped position in the type list; "0" is the
     * first entry, the all-types choice.
     */
    private String type = "0";

    @Override
    public MemberCardStreamContact.Presenter createPresenter(Intent intent) {
        return new MemberCardStreamPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI() {
        mAdapter = new MemberCardStreamAdapter(mList, this, R.layout.item_member_card_stream);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from the first page with the current filters.
                mPresenter.search(type, operatorId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up asks for the next page with the same filters.
                mPresenter.loadMore(type, operatorId);
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up through parent's adapter, the one the list view actually
                // uses, rather than by indexing mList directly.
                MemberCardStreamBean item = (MemberCardStreamBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(MemberCardStreamActivity.this, MemberDetailActivity.class);
                intent.putExtra("memberId", item.getMemberId());
                startActivity(intent);
            }
        });

        // Initial load; operatorId is still null here, so the first query carries no operator.
        mPresenter.search(type, operatorId);
    }

    @OnClick({R.id.llOperatorFilter, R.id.llTypeFilter, R.id.vMask})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.llOperatorFilter:
                // The operator list arrives asynchronously through showPerson; until it has, a
                // toast asks the user to wait and nothing opens.
                if(mPersonFilterAdapter == null){
                    Prompt.showToast("数据加载中，请稍候");
                    return;
                }
                //隐藏筛选列表
                if (mCurFilterType == 1) {
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                    return;
                }
                //显示筛选列表
                mCurFilterType = 1;
                // The shared list view is pointed at the operator adapter and given a new click
                // handler each time it opens.
                lvFilter.setAdapter(mPersonFilterAdapter);
                lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mPersonFilterAdapter.setCheckedItem(position);
                        String item = (String) parent.getAdapter().getItem(position);
                        tvFollow.setText(item);
                        flFilter.setVisibility(View.GONE);
                        mCurFilterType = -1;

                        // The row position indexes straight into mPersonFilterList because both
                        // lists share indexes.
                        operatorId = mPersonFilterList.get(position).getFid();
                        mPresenter.search(type, operatorId);
                    }
                });
                flFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.llTypeFilter:
                // The type list has not been delivered yet, so the tap is ignored without a
                // message.
                if(mTypeFilterAdapter == null){
                    return;
                }
                if(mCurFilterType == 0){
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                    return;
                }
                mCurFilterType = 0;
                lvFilter.setAdapter(mTypeFilterAdapter);
                lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mTypeFilterAdapter.setCheckedItem(position);
                        String item = (String) parent.getAdapter().getItem(position);
                        tvType.setText(item);
                        flFilter.setVisibility(View.GONE);
                        mCurFilterType = -1;

                        // The position becomes the type code: tapping the second entry gives "1",
                        // the code MemberCardStreamAdapter draws as the red recharge label.
                        type = String.valueOf(position);
                        mPresenter.search(type, operatorId);
                    }
                });
                flFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.vMask:
                // Tapping the mask behind the dropdown hides the overlay.
                flFilter.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // true shows the refresh spinner from code; false ends whichever pull-down or pull-up
        // refresh is in progress.
        if (refresh) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showPerson(List<PersonBean> personList) {
        mPersonFilterList = personList;
        // Builds a parallel list of display names and labels the operator header with the first,
        // which the presenter makes the all-operators entry.
        List<String> personNameList = new ArrayList<>(personList.size());
        for (PersonBean personBean : personList) {
            personNameList.add(personBean.getName());
        }
        mPersonFilterAdapter = new FilterAdapter(MemberCardStreamActivity.this, personNameList);

        tvFollow.setText(mPersonFilterAdapter.getItem(0));
    }

    @Override
    public void showType(List<String> typeList) {
        // Only stores the adapter; it is attached to lvFilter when the type header is tapped.
        mTypeFilterAdapter = new FilterAdapter(MemberCardStreamActivity.this, typeList);
    }

    @Override
    public void showMemberCardStream(List<MemberCardStreamBean> memberCardStreamList) {
        // Replaces the page: the backing list is emptied, then the adapter adds the new rows.
        mList.clear();
        mAdapter.addAll(memberCardStreamList);
    }

    @Override
    public void appendMemberCardStream(List<MemberCardStreamBean> memberCardStreamList) {
        // An empty page means the end was reached; the user gets a no-more-data toast and the list
        // is left as it is.
        if(memberCardStreamList.size() == 0){
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(memberCardStreamList);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_stream;
    }
}
