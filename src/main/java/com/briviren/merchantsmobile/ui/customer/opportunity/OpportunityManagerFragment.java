/*
 * Shows one opportunity list, whose type is set at creation, with a search box, an alert checkbox
 * and status and creator filter dropdowns. A pull down or any filter change calls the presenter's
 * search with the filter values read from the widgets, and a pull up calls loadMore. The presenter
 * returns data through showOpportunity, appendOpportunity, setTotal and the filter list callbacks.
 * Tapping a row opens the detail screen, and the result it sends back updates the matching rows in
 * place. Keyboard events from EventBus close the dropdown when the keyboard opens and run a new
 * search when it closes.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.OpportunitySummaryBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机列表管理
 */

public class OpportunityManagerFragment extends BaseMvpCompatFragment<OpportunityManagerContract.Presenter>
        implements OpportunityManagerContract.View {

    /**
     * The two list types; their values also serve as tab positions in OpportunityManagerActivity.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_SELF = 1;

    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.tvNoData)
    private TextView tvNoData;
    @ViewInject(R.id.tvCreator)
    private TextView tvCreator;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;
    @ViewInject(R.id.cbAlert)
    private CheckBox cbAlert;

    /**
     * Read from the "type" argument in createPresenter; used both for the presenter and as the tab
     * index in setTotal.
     */
    private int mType;

    /**
     * The adapter is built on this same list object, so the show and append methods change it in
     * place and then notify the adapter.
     */
    private List<OpportunitySummaryBean> mData = new ArrayList<>(0);
    private BusinessOpportunityAdapter mOpportunityAdapter;
    /**
     * Follows the order of the names in mPersonFilterAdapter, so a checked index there picks the
     * PersonBean here.
     */
    private List<PersonBean> mPersonFilterList;
    private FilterAdapter mPersonFilterAdapter;
    private FilterAdapter mStatusFilterAdapter;

    /**
     * Which dropdown is open: -1 none, 0 status, 1 creator. A second tap on the same button closes
     * it.
     */
    private int mCurFilterType = -1;

    /**
     * The type goes into the fragment arguments under "type", where createPresenter reads it back.
     */
    public static OpportunityManagerFragment newInstance(int type) {
        OpportunityManagerFragment fragment = new OpportunityManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public OpportunityManagerContract.Presenter createPresenter() {
        // mType is set here from the arguments, so it has to run before setTotal uses it.
        mType = getArguments().getInt("type");
        return new OpportunityManagerPresenter(this, mType);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opportunity_manager, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        mOpportunityAdapter = new BusinessOpportunityAdapter(getContext(), mData);
        lvResult.setAdapter(mOpportunityAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down starts over with the current filters; the presenter replaces the list.
                mPresenter.search(getKeyword(), isFilterAlert(), getPerson(), getStatus());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull up fetches the next page with the same filter values, which the presenter
                // appends.
                mPresenter.loadMore(getKeyword(), isFilterAlert(), getPerson(), getStatus());
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                // The item comes from parent.getAdapter() rather than from mData by position.
                OpportunitySummaryBean bean = (OpportunitySummaryBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getContext(), BusinessOpportunityDetailActivity.class);
                intent.putExtra("fid", bean.fid);

                intent.putExtra("licensePlate", bean.licensePlate);
                intent.putExtra("carBrandLogo", bean.logo_url);
                intent.putExtra("phone", bean.phone);
                intent.putExtra("username", bean.customerName);
                // Request code 1 is matched in onActivityResult.
                OpportunityManagerFragment.this.startActivityForResult(intent, 1);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard is closed here. The search itself follows from the
                // keyboard-hidden event in onEventMainThread, and returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(getActivity());
                }
                return false;
            }
        });

        cbAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is passed directly; it is the box's new state.
                mPresenter.search(getKeyword(), isChecked, getPerson(), getStatus());
            }
        });
    }

    @OnClick(R.id.flStatus)
    private void showStatusFilter(View view) {
        ScreenUtils.closeKeyBoard(getActivity());
        // Until showStatus has supplied the choices, a tap does nothing and shows no message.
        if (mStatusFilterAdapter == null) {
            return;
        }
        if (mCurFilterType == 0) {
            flFilter.setVisibility(View.GONE);
            mCurFilterType = -1;
            return;
        }
        mCurFilterType = 0;
        lvFilter.setAdapter(mStatusFilterAdapter);
        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label set here is what getStatus returns, so the search is sent the
                // displayed status text.
                mStatusFilterAdapter.setCheckedItem(position);
                String status = (String) parent.getAdapter().getItem(position);
                tvStatus.setText(status);
                flFilter.setVisibility(View.GONE);
                mCurFilterType = -1;
                // Closing the dropdown and resetting mCurFilterType before searching means the
                // next tap opens it again.
                mPresenter.search(getKeyword(), isFilterAlert(), getPerson(), getStatus());
            }
        });
        flFilter.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.flCreator)
    private void showCreatorFilter(View view) {
        ScreenUtils.closeKeyBoard(getActivity());
        // Unlike the status filter, a tap before the person list has loaded shows a message.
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
                // Only the label changes to the name; getPerson finds the PersonBean by the
                // checked index.
                String creator = (String) parent.getAdapter().getItem(position);
                tvCreator.setText(creator);
                flFilter.setVisibility(View.GONE);
                mCurFilterType = -1;
                mPresenter.search(getKeyword(), isFilterAlert(), getPerson(), getStatus());
            }
        });
        flFilter.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.flMask)
    private void hideFilter(View v) {
        flFilter.setVisibility(View.GONE);
    }

    @Override
    public String getStatus() {
        // Returns whatever the status label shows, not a value kept separately.
        return tvStatus.getText().toString();
    }

    @Override
    public void setStatus(String status) {
        tvStatus.setText(status);
    }

    @Override
    public void showStatus(List<String> list) {
        mStatusFilterAdapter = new FilterAdapter(getContext(), list);
        // Sets only the checked row in the dropdown; tvStatus is left as it was.
        mStatusFilterAdapter.setCheckedItem(1); //默认跟踪中
    }

    @Override
    public PersonBean getPerson() {
        // Null until showPerson has run, which means no person filter.
        if (mPersonFilterAdapter == null) return null;
        int checkedItemIndex = mPersonFilterAdapter.getCheckedItemIndex();
        // Example: if the third name is checked, the index is 2 and mPersonFilterList.get(2) is
        // returned.
        return mPersonFilterList.get(checkedItemIndex);
    }

    @Override
    public void showPerson(List<PersonBean> list) {
        // The list is kept as given, so its order must match the names built below.
        mPersonFilterList = list;
        List<String> newList = new ArrayList<>(list.size());
        for (PersonBean bean : list) {
            newList.add(bean.getName());
        }
        mPersonFilterAdapter = new FilterAdapter(getContext(), newList);
        // The label shows the first name in the list.
        tvCreator.setText(mPersonFilterAdapter.getItem(0));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Shows the pull-to-refresh indicator while a request runs; onRefreshComplete hides
            // it.
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showOpportunity(List<OpportunitySummaryBean> list) {
        mData.clear();
        mData.addAll(list);
        mOpportunityAdapter.notifyDataSetChanged();
        // The empty-data text shows only when the new list has no rows.
        tvNoData.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendOpportunity(List<OpportunitySummaryBean> list) {
        // An empty page leaves the rows as they are and shows that there is no more data.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
            return;
        }
        mData.addAll(list);
        mOpportunityAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registration follows page visibility, so only the visible page receives keyboard events;
        // the isRegistered checks prevent registering twice.
        if (isVisibleToUser) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause repeat this pairing, so a paused fragment stops receiving events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Null until the first keyboard event, so that first event is always handled.
     */
    private Boolean isKeyboardShowing;

    //接受软键盘弹起事件
    public void onEventMainThread(CEventBus.KeyboardEventBus ce) {
        // Repeats of the same keyboard state are ignored, so two "hidden" events in a row start
        // only one search.
        if (isKeyboardShowing != null && isKeyboardShowing == ce.isActive()) {
            return;
        }
        isKeyboardShowing = ce.isActive();
        if (isKeyboardShowing) {
            flFilter.setVisibility(View.GONE);
            mCurFilterType = -1;
        } else {
            // Closing the keyboard runs the search, which is how a typed keyword takes effect.
            mPresenter.search(getKeyword(), isFilterAlert(), getPerson(), getStatus());
        }
    }

    @Override
    public void setKeyword(String keyword) {
        etSearch.setText(keyword);
    }

    @Override
    public String getKeyword() {
        return etSearch.getText().toString();
    }

    @Override
    public boolean isFilterAlert() {
        return cbAlert.isChecked();
    }

    @Override
    public void setTotal(int total) {
        // The list total goes into the tab title at index mType, and only when the host is
        // OpportunityManagerActivity.
        if (getActivity() instanceof OpportunityManagerActivity) {
            ((OpportunityManagerActivity) getActivity()).setTabTitle(mType, total);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only replies from the detail screen started with request code 1 that return
        // RESULT_OK with data.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String fid = data.getStringExtra("fid");
            // Stays null when the extra is absent, so the flag is changed only when the detail
            // screen sent it.
            Boolean existsAlert = null;
            if (data.hasExtra("existsAlert")) {
                existsAlert = data.getBooleanExtra("existsAlert", false);
            }
            // -1 means the extra was absent; that field is left unchanged.
            int status = data.getIntExtra("status", -1);
            int followRecordCount = data.getIntExtra("followRecordCount", -1);
            // Every row whose fid matches is updated; the loop does not stop at the first match.
            for (OpportunitySummaryBean bean : mData) {
                if (bean.fid.equals(fid)) {
                    if (existsAlert != null) {
                        bean.existAlert = existsAlert;
                    }
                    if (status != -1) {
                        bean.status = status;
                    }
                    if (followRecordCount != -1) {
                        bean.followRecordCount = followRecordCount;
                    }
                }
            }
            // The adapter is notified even when no row matched.
            mOpportunityAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
