/*
 * One tab of the alert manager. It lists alerts in a pull-to-refresh list filtered by a fixed
 * status taken from its tab index, plus optional follower and type filters. Each query goes
 * through the presenter, which answers with showShopAlert, appendShopAlert, setTotalCount and the
 * filter data. Status and remark edits are sent with the row index kept in mCurrentPosition, and
 * refreshStatus and refreshRemark use that index to update the row. The filter panels open only
 * after showPerson or showType has supplied their adapters.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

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
import com.briviren.merchantsmobile.bean.customer.AlertItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.EditTextDialog;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShopAlertManagerFragment extends BaseMvpCompatFragment<ShopAlertManagerContact.Presenter> implements ShopAlertManagerContact.View {

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.llFilter)
    private LinearLayout llFilter;
    @ViewInject(R.id.tvFollow)
    private TextView tvFollow;
    @ViewInject(R.id.tvType)
    private TextView tvType;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;

    private ShopAlertManagerAdapter mAdapter;
    private List<AlertItemBean> mList = new ArrayList<>();
    /**
     * -1 means no filter panel is open, 0 the type panel, 1 the follower panel. Tapping the open
     * panel's header again closes it.
     */
    private int mCurFilterType = -1;
    private FilterAdapter mTypeFilterAdapter;
    private FilterAdapter mPersonFilterAdapter;
    /**
     * type, followupId and keyword start as null. Every search passes all three, so pulls, reloads
     * and filter picks always apply the current filters.
     */
    private String type;
    private String followupId;
    private String keyword;
    private List<PersonBean> mPersonFilterList;
    private String status;
    private int position;
    /**
     * Index of the row whose status or remark was last sent to the presenter. It must be set
     * before the call, because the refresh callbacks write into this row.
     */
    private int mCurrentPosition;
    private Timer timer = new Timer();
    /**
     * Set once a filter is picked. After that an empty result still shows the list and filter bar,
     * so the user can change the filter instead of landing on the empty view.
     */
    private boolean isChoosedFilter;

    @Override
    public ShopAlertManagerContact.Presenter createPresenter() {
        return new ShopAlertManagerPresenter(this);
    }

    /**
     * Stores only the tab index. The "keyword" argument read later is not put here, so it stays
     * null unless a caller adds it.
     */
    public static ShopAlertManagerFragment newInstance(final int position){
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        ShopAlertManagerFragment fragment = new ShopAlertManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop_alert_manager, container, false);
        ViewUtils.inject(this, v);
        initialView();
        return v;
    }

    private void initialView() {
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
        // Tab order and status codes differ: tab 1 (completed) sends "2", tab 2 (given up) sends
        // "1", and tab 3 sends null for all.
        if (position == 0) status = "0";//0：跟进中 1:已放弃 2:已完成
        else if (position == 1) status = "2";
        else if (position == 2) status = "1";
        else if (position == 3) status = null;

        mAdapter = new ShopAlertManagerAdapter(mList, getActivity(), R.layout.item_shop_alert);
        lvResult.setAdapter(mAdapter);
        // 下拉刷新
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down reloads from the first page and pull up requests the next page, both
                // with the same filters.
                mPresenter.search(status, type, keyword, followupId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(status, type, keyword, followupId);
            }
        });
        mAdapter.setOnShopAlertOperationListener(new ShopAlertManagerAdapter.OnShopAlertOperationListener() {
            @Override
            public void changeStatus(int position, int status) {
                // This row is remembered before the request so refreshStatus marks the right item.
                mCurrentPosition = position;
                mPresenter.modifyAlertStatus(mList.get(position).getAlertId(), status);
            }
            
            @Override
            public void addFollowupContent(int position) {
                showEditTextDialog(position);
            }
        });
        // Initial load. It runs each time the view is created.
        mPresenter.search(status, type, keyword, followupId);
    }

    private void showEditTextDialog(final int position) {
        final EditTextDialog dialog = new EditTextDialog(getActivity(), new EditTextDialog.OnContentListener() {
            @Override
            public void getContent(String value) {
                // Blank input sends nothing and leaves mCurrentPosition unchanged.
                if (StringUtils.isEmptyString(value)) return;
                mCurrentPosition = position;
                mPresenter.modifyAlertFollowupContent(mList.get(position).getAlertId(), value);
            }
        });
        dialog.show();
        // The keyboard request is delayed 200 ms after the dialog shows and runs on the Timer's
        // own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }

    public void forceRefresh() {
        mPresenter.search(status, type, keyword, followupId);
    }

    @OnClick({R.id.tvAdd, R.id.llFollowFilter, R.id.llTypeFilter, R.id.vMask})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAdd:
                Intent intent = new Intent(getActivity(), AddAlertActivity.class);
                // Started through the activity with request code 0, so the host's onActivityResult
                // gets the result and reloads every tab.
                getActivity().startActivityForResult(intent, 0);
                break;
            case R.id.llFollowFilter:
                // Until showPerson has run, the follower filter shows a toast. The type filter
                // below just returns.
                if (mPersonFilterAdapter == null) {
                    Prompt.showToast("数据加载中，请稍候");
                    return;
                }
                if (mCurFilterType == 1) {
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                    return;
                }
                mCurFilterType = 1;

                lvFilter.setAdapter(mPersonFilterAdapter);
                lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mPersonFilterAdapter.setCheckedItem(position);
                        String person = (String) parent.getAdapter().getItem(position);
                        tvFollow.setText(person);
                        flFilter.setVisibility(View.GONE);
                        mCurFilterType = -1;
                        // The tapped index also indexes mPersonFilterList, because the names in
                        // the adapter were built from it in the same order.
                        followupId = mPersonFilterList.get(position).getFid();
                        isChoosedFilter = true;
                        mPresenter.search(status, type, keyword, followupId);
                    }
                });
                flFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.llTypeFilter:
                if (mTypeFilterAdapter == null) {
                    return;
                }
                if (mCurFilterType == 0) {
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
                        String type = (String) parent.getAdapter().getItem(position);
                        tvType.setText(type);
                        flFilter.setVisibility(View.GONE);
                        mCurFilterType = -1;
                        // The type code sent is the tapped index as text. For example, the third
                        // entry sends "2", so the order of the type list decides the code.
                        ShopAlertManagerFragment.this.type = String.valueOf(position);
                        isChoosedFilter = true;
                        mPresenter.search(status, ShopAlertManagerFragment.this.type, keyword, followupId);
                    }
                });
                flFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.vMask:
                flFilter.setVisibility(View.GONE);
                break;
        }
    }
    
    @Override
    public void showPerson(List<PersonBean> list) {
        mPersonFilterList = list;
        // One name per person, kept in list order. The first name becomes the initial label, so
        // the list needs at least one entry.
        List<String> mPersonFilterDatas = new ArrayList<>(list.size());
        for (PersonBean personBean : list) {
            mPersonFilterDatas.add(personBean.getName());
        }
        mPersonFilterAdapter = new FilterAdapter(getActivity(), mPersonFilterDatas);
        tvFollow.setText(mPersonFilterAdapter.getItem(0));
    }

    @Override
    public void showType(List<String> list) {
        mTypeFilterAdapter = new FilterAdapter(getActivity(), list);
    }
    
    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing)
            lvResult.setRefreshing(true, true);
        else
            lvResult.onRefreshComplete();
    }

    @Override
    public void showShopAlert(List<AlertItemBean> list) {
        mList.clear();
        mAdapter.addAll(list);
        // The empty view appears when the list is null, or when it is empty and no filter was
        // picked. For example, an empty result after choosing a follower keeps the list and filter
        // bar visible.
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
    public void appendShopAlert(List<AlertItemBean> list) {
        // An empty page only shows a "no more data" toast. The list itself must not be null.
        if (list.size() == 0){
            Prompt.showToast("已经没有更多数据了");
        }else{
            mAdapter.addAll(list);
        }
    }

    @Override
    public void setTotalCount(int total) {
        // Only a ShopAlertManagerActivity host gets the count, written to this page's tab index.
        if (getActivity() instanceof ShopAlertManagerActivity)
            ((ShopAlertManagerActivity) getActivity()).setTitleCount(position, total);
    }

    @Override
    public void refreshStatus(int status) {
        // Updates the remembered item in place and hands the whole list back to the adapter to
        // redraw.
        mList.get(mCurrentPosition).setStatus(status);
        mAdapter.set(mList);
    }

    @Override
    public void refreshRemark(String content) {
        mList.get(mCurrentPosition).setRemark(content);
        mAdapter.set(mList);
    }
}
