/*
 * Lists opportunity summaries for one license plate and an optional customer, with a keyword
 * search, an alert-only filter, pull-down refresh and pull-up paging. A keyboard-hidden EventBus
 * event, a checkbox change and the pull gestures all call the presenter's search or loadMore with
 * the current keyword and filter. The presenter answers through showSummary, appendSummary,
 * setRefreshing and setTotal. Tapping a row opens the detail activity with request code 1, and the
 * add button opens AddOpportunityActivity with code 0. onActivityResult either patches the
 * matching row from the returned extras or runs the search again.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.briviren.merchantsmobile.bean.customer.OpportunitySummaryBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.customer.CustomerServiceDetailActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BusinessOpportunityFragment
        extends BaseMvpCompatFragment<BusinessOpportunityContract.Presenter>
        implements BusinessOpportunityContract.View {

    @ViewInject(R.id.llNoData)
    private ViewGroup llNoData;

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    @ViewInject(R.id.etSearch)
    private EditText etSearch;

    @ViewInject(R.id.cbAlert)
    private CheckBox cbAlert;

    private BusinessOpportunityAdapter mOpportunityAdapter;

    /**
     * The same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll rather than replaced.
     */
    private List<OpportunitySummaryBean> mData = new ArrayList<>(0);

    /**
     * A Boolean so that null means no keyboard event has arrived yet; the first event always gets
     * past the check below.
     */
    private Boolean isKeyboardShowing;

    private String mLicensePlate;
    private String mCustomerId;

    @Override
    public BusinessOpportunityContract.Presenter createPresenter() {
        // getArguments() is only set by newInstance, so the fragment must be created through it.
        mLicensePlate = getArguments().getString("licensePlate");
        mCustomerId = getArguments().getString("customerId");
        return new BusinessOpportunityPresenter(this, mLicensePlate, mCustomerId);
    }

    public static BusinessOpportunityFragment newInstance(@NonNull String licensePlate,
                                                          @Nullable String customerId) {
        BusinessOpportunityFragment fragment = new BusinessOpportunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("licensePlate", licensePlate);
        bundle.putString("customerId", customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_business_opportunity, container,
                false);
        // Fills the @ViewInject fields and binds the @OnClick method; this must run before
        // initialView, which uses those fields.
        ViewUtils.inject(this, contentView);

        initialView();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registration follows both pager visibility and onResume/onPause; the isRegistered checks
        // keep the two paths from registering twice or unregistering when not registered.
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

    public void onEventMainThread(CEventBus.KeyboardEventBus bus) {
        // Only a change in keyboard state counts, and only hiding it searches; for example, the
        // events shown, shown, hidden lead to one search, on the hidden event.
        if (isKeyboardShowing != null && isKeyboardShowing == bus.isActive()) {
            return;
        }
        isKeyboardShowing = bus.isActive();
        if (!isKeyboardShowing) {
            mPresenter.search(getKeyword(), isFilterAlert());
        }
    }

    private void initialView() {
        mOpportunityAdapter = new BusinessOpportunityAdapter(getContext(), mData);
        lvResult.setAdapter(mOpportunityAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(getKeyword(), isFilterAlert());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(getKeyword(), isFilterAlert());
            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's bean supplies the fid that the detail activity uses to load that
                // opportunity.
                OpportunitySummaryBean bean =
                        (OpportunitySummaryBean) parent.getAdapter().getItem(position);
                Intent intent =
                        new Intent(getContext(), BusinessOpportunityDetailActivity.class);
                intent.putExtra("fid", bean.fid);
                intent.putExtra("licensePlate", mLicensePlate);
                startActivityForResult(intent, 1);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search and done keys only close the keyboard; the search itself then comes
                // from the keyboard-hidden event. Returning false leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(getActivity());
                }
                return false;
            }
        });

        cbAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses isChecked directly, the same value isFilterAlert would return.
                mPresenter.search(getKeyword(), isChecked);
            }
        });
    }

    @OnClick(R.id.btnSkip)
    private void skip2Add(View view) {
        addOpportunity();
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
    public void showSummary(List<OpportunitySummaryBean> data) {
        mData.clear();
        mData.addAll(data);
        mOpportunityAdapter.notifyDataSetChanged();

        // An empty result shows the no-data placeholder instead of the list.
        if (mData.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendSummary(List<OpportunitySummaryBean> data) {
        mData.addAll(data);
        mOpportunityAdapter.notifyDataSetChanged();
        // An empty page is taken as the end of the data and reported with a toast.
        if (data.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        }
        llNoData.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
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
    public void addOpportunity() {
        Intent intent = new Intent(getContext(), AddOpportunityActivity.class);
        intent.putExtra("licensePlate", mLicensePlate);
        intent.putExtra("customerId", mCustomerId);
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean isFilterAlert() {
        return cbAlert.isChecked();
    }

    @Override
    public void setTotal(int total) {
        // Only a CustomerServiceDetailActivity host gets the total, shown as the count for entry
        // 1.
        if (getActivity() instanceof CustomerServiceDetailActivity) {
            ((CustomerServiceDetailActivity) getActivity()).setTitleCount(1, total);
        }
    }

    public void forceRefresh() {
        // If the box was checked, unchecking it also runs the checkbox listener's search, before
        // the explicit search below.
        setKeyword(null);
        cbAlert.setChecked(false);
        mPresenter.search(getKeyword(), isFilterAlert());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the add screen; a successful add reloads the list from a
        // cleared search.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            forceRefresh();
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String fid = data.getStringExtra("fid");
                    // null means the extra was absent and the row's alert flag is left as it is;
                    // the -1 defaults for status and follow count below likewise mean unchanged.
                    Boolean existsAlert = null;
                    if (data.hasExtra("existsAlert")) {
                        existsAlert = data.getBooleanExtra("existsAlert", false);
                    }
                    int status = data.getIntExtra("status", -1);
                    int followRecordCount = data.getIntExtra("followRecordCount", -1);
                    // Every row whose fid matches is patched in place; each bean's fid must be
                    // non-null for equals to be called on it.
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
                    mOpportunityAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == BusinessOpportunityDetailActivity.RESULT_CONVERT_SUCCESS) {
                mPresenter.search(getKeyword(), isFilterAlert());
                if (getActivity() instanceof CustomerServiceDetailActivity) {
                    ((CustomerServiceDetailActivity) getActivity()).forceRefresh(3);
                }
            }
        } else {
            // Only request codes other than 0 and 1 reach the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
