/*
 * Shows one tab of in-shop appointments, with the tab's status fixed by its index argument, plus
 * pull-down refresh, pull-up paging, a follower filter and a button to add an appointment. The
 * current status, keyword and followupId live here and are passed to every presenter search or
 * loadMore call. When the adapter confirms a status change, the row index is saved in
 * mCurrentPosition, and refreshStatus uses it once the presenter reports success. The follower
 * filter opens only after showPerson has built its adapter from the presenter's list.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.SubscribeItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 到店预约
 * Fragment
 */

public class ShopSubscribeManagerFragment extends BaseMvpCompatFragment<ShopSubscribeManagerContact.Presenter> implements ShopSubscribeManagerContact.View {
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;
    @ViewInject(R.id.llFilter)
    private LinearLayout llFilter;
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;

    @ViewInject(R.id.tvFollow)
    private TextView tvFollow;

    /**
     * This same list object is handed to the adapter. showShopSubscribe clears it, and the status
     * callbacks read items from it by row index.
     */
    private List<SubscribeItemBean> mList = new ArrayList<>();
    private ShopSubscribeManagerAdapter mAdapter;
    /**
     * Tab index from the arguments. It picks the status filter and tells the activity which title
     * gets the total count.
     */
    private int position;
    /**
     * Server status filter sent with each request: "0", "2", "1" or null for all.
     */
    private String status;
    private String followupId;
    private String keyword;
    /**
     * Set once a follower has been picked. After that, an empty result still keeps the list and
     * filter bar visible, so the filter can be changed again.
     */
    private boolean isChoosedFilter;
    /**
     * Row index of the latest confirmed status change, which refreshStatus updates.
     */
    private int mCurrentPosition;


    // 记录当前的筛选条目类型：-1-未选择 1—跟踪人
    private int mCurFilterType = -1;

    private FilterAdapter mPersonFilterAdapter;

    private List<PersonBean> mPersonFilterList;

    @Override
    public ShopSubscribeManagerContact.Presenter createPresenter() {
        return new ShopSubscribeManagerPresenter(this);
    }

    /**
     * Only "position" is put in the bundle, so the getString("keyword") in initialView returns
     * null unless a caller adds that key.
     */
    public static ShopSubscribeManagerFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        ShopSubscribeManagerFragment fragment = new ShopSubscribeManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_subscribe_manager, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        position = this.getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
        // Maps the tab to a status: tab 0 is following up "0", tab 1 is completed "2", tab 2 is
        // abandoned "1", and tab 3 is null for all. Any other index also leaves status null.
        if (position == 0) {
            status = "0";
        } else if (position == 1) {
            status = "2";
        } else if (position == 2) {
            status = "1";
        } else if (position == 3) {
            status = null;
        }

        mAdapter = new ShopSubscribeManagerAdapter(mList, getActivity(), R.layout.item_shop_subscribe);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(status, keyword, followupId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(status, keyword, followupId);
            }
        });
        mAdapter.setOnShopSubscribeOperationListener(new ShopSubscribeManagerAdapter.OnShopSubscribeOperationListener() {
            @Override
            public void changeStatus(int sourcePosition, int toStatus) {
                mCurrentPosition = sourcePosition;
                // sourcePosition indexes mList, which backs the adapter, so the item's subscribeId
                // is looked up here and the index is kept for refreshStatus.
                mPresenter.modifySubscribeStatus(mList.get(sourcePosition).getSubscribeId(), toStatus);
            }
        });
        // The first page loads as soon as the view is built. The follower list is loaded
        // separately by the presenter's doFirst.
        mPresenter.search(status, keyword, followupId);
    }

    @OnClick({R.id.llFilter, R.id.vMask, R.id.tvAdd})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.llFilter:
                // mPersonFilterAdapter is created only in showPerson, so until the follower list
                // arrives, tapping the filter shows a wait toast instead.
                if (mPersonFilterAdapter == null) {
                    Prompt.showToast("数据加载中，请稍候");
                    return;
                }
                // Type 1 means the follower drop-down is open, so a second tap on the bar closes
                // it.
                if (mCurFilterType == 1) {
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                } else {
                    mCurFilterType = 1;
                    lvFilter.setAdapter(mPersonFilterAdapter);
                    lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mPersonFilterAdapter.setCheckedItem(position);
                            String content = (String) parent.getAdapter().getItem(position);
                            tvFollow.setText(content);
                            flFilter.setVisibility(View.GONE);
                            mCurFilterType = -1;
                            // Filter rows line up with mPersonFilterList because both come from
                            // the same list in showPerson. Row 0 is the "all" entry the presenter
                            // inserts, whose fid is never set there.
                            followupId = mPersonFilterList.get(position).getFid();
                            isChoosedFilter = true;
                            mPresenter.search(status, keyword, followupId);
                        }
                    });
                    flFilter.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.vMask:
                flFilter.setVisibility(View.GONE);
                break;
            case R.id.tvAdd: {
                Intent intent = new Intent(getActivity(), AddSubscribeActivity.class);
                // The request goes through the activity, so the result arrives in the hosting
                // activity's onActivityResult, not in this fragment's.
                getActivity().startActivityForResult(intent, 0);

            }
            break;
            default:
                break;
        }
    }

    /**
     * Reloads the first page with the current status, keyword and follower filter, for callers
     * outside the fragment.
     */
    public void forceRefresh() {
        mPresenter.search(status, keyword, followupId);
    }

    @Override
    public void showPerson(List<PersonBean> list) {
        mPersonFilterList = list;
        List<String> filterList = new ArrayList<>(list.size());
        for (PersonBean personBean : list) {
            filterList.add(personBean.getName());
        }
        mPersonFilterAdapter = new FilterAdapter(getActivity(), filterList);
        // The label starts on entry 0, the "all" entry the presenter puts first.
        tvFollow.setText(mPersonFilterAdapter.getItem(0));
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showShopSubscribe(List<SubscribeItemBean> list) {
        mList.clear();
        mAdapter.addAll(list);
        // The empty state shows when the list is null, or when it is empty and no follower was
        // chosen, and it also hides the filter bar. For example, with a follower chosen and 0
        // results, the empty list and filter bar stay visible.
        if (list == null || (list.size() == 0 && !isChoosedFilter)) {
            llEmpty.setVisibility(View.VISIBLE);
            lvResult.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            lvResult.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void appendShopSubscribe(List<SubscribeItemBean> list) {
        // An empty page is taken to mean the end of the data; only a toast is shown and the rows
        // stay as they were.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(list);
        }
    }

    @Override
    public void setTotalCount(int totalCount) {
        // The count goes to the title only when the fragment is hosted by
        // ShopSubscribeManagerActivity, with position choosing which tab's title.
        if (getActivity() instanceof ShopSubscribeManagerActivity)
            ((ShopSubscribeManagerActivity) getActivity()).setTitleCount(position, totalCount);
    }

    @Override
    public void refreshStatus(int toStatus) {
        // Updates the recorded item in place, then gives the list back to the adapter so the row
        // is bound again with the new tag and without buttons. The item stays in this tab until
        // the next search, even if its new status no longer matches the tab.
        mList.get(mCurrentPosition).setStatus(toStatus);
        mAdapter.set(mList);
    }
}
