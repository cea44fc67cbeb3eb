/*
 * Runs the alert management screen: a pull-to-refresh alert list filtered by keyword, a status
 * label and a selected creator. The presenter fills the status options (showStatus), the people
 * list (showPerson) and the results. flFilter is one dropdown shared by both filters, and
 * mCurFilterType records which list it shows. Picking a filter, pulling down or closing the
 * keyboard reruns search with getKeyword(), getPerson() and getStatus(). Alerts edited in
 * AlertDetailActivity come back under request code 1 and are patched in place.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.AlertBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AlertManagerActivity extends BaseMvpCompatActivity<AlertManagerContract.Presenter> implements AlertManagerContract.View {
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.tvCreator)
    private TextView tvCreator;
    @ViewInject(R.id.etSearchInner)
    private EditText etSearchInner;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.tvNoData)
    private TextView tvNoData;

    private AlertAdapter mAlertAdapter;
    /**
     * Changed in place by showAlert and appendAlert and never reassigned. The adapter built on it
     * in initialView is notified after each change.
     */
    private List<AlertBean> mData = new ArrayList<>(0);
    /**
     * Null until the first keyboard event, so that event is never treated as a repeat.
     */
    private Boolean isKeyboardShowing;
    /**
     * -1 means the dropdown is closed, 0 means it shows statuses and 1 means it shows creators.
     * Tapping the header of the list already open closes it again.
     */
    private int mCurFilterType = -1;
    private FilterAdapter mStatusFilterAdapter;
    // 仅记录要显示在界面上的名称
    private FilterAdapter mPersonFilterAdapter;
    // 记录充当筛选条件用的数据
    private List<PersonBean> mPersonFilterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initialView, because the @ViewInject fields are null until injection.
        ViewUtils.inject(this);

        initialView();
    }

    @Override
    public AlertManagerContract.Presenter createPresenter(Intent intent) {
        return new AlertManagerPresenter(this);
    }

    private void initialView() {
        mAlertAdapter = new AlertAdapter(this, mData);

        lvResult.setAdapter(mAlertAdapter);

        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getPerson() is null until showPerson has run, and the status is whatever text
                // tvStatus holds at that moment.
                mPresenter.search(getKeyword(), getPerson(), getStatus());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(getKeyword(), getPerson(), getStatus());
            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertBean item = (AlertBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(AlertManagerActivity.this, AlertDetailActivity.class);
                intent.putExtra("uid", item.alertId);
                intent.putExtra("content", item.goodsName);
                intent.putExtra("date", item.date);
                intent.putExtra("status", item.status);
                intent.putExtra("isCustom", item.custom);
                // Request code 1 is the only code onActivityResult handles itself.
                startActivityForResult(intent, 1);
            }
        });

        etSearchInner.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(AlertManagerActivity.this);
                }
                return false;
            }
        });
    }

    @OnClick(R.id.daimDialog)
    private void hideFilter(View view) {
        flFilter.setVisibility(View.GONE);
    }

    @OnClick(R.id.llStatus)
    private void showStatusFilter(View view) {
        // The keyboard is closed before the dropdown opens. Unlike the creator filter, a missing
        // status adapter returns silently with no toast.
        ScreenUtils.closeKeyBoard(this);

        if (mStatusFilterAdapter == null) {
            return;
        }

        // A second tap on the same header closes the dropdown. Tapping the other header switches
        // the shared list over.
        if (mCurFilterType == 0) {
            flFilter.setVisibility(View.GONE);
            mCurFilterType = -1;
            return;
        } else {
            mCurFilterType = 0;
        }

        lvFilter.setAdapter(mStatusFilterAdapter);

        // The click listener is set each time the list opens, because lvFilter alternates between
        // the two adapters and each needs its own handler.
        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mStatusFilterAdapter.setCheckedItem(position);
                String item = (String) parent.getAdapter().getItem(position);
                // The chosen label goes into tvStatus, and getStatus reads it back from there.
                // That header text is the status value sent to search.
                tvStatus.setText(item);
                flFilter.setVisibility(View.GONE);
                mCurFilterType = -1;
                mPresenter.search(getKeyword(), getPerson(), getStatus());
            }
        });

        flFilter.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.llCreator)
    private void showCreatorFilter(View view) {
        ScreenUtils.closeKeyBoard(this);

        // The people list comes from the presenter. Until showPerson runs, this filter cannot open
        // and a toast is shown instead.
        if (mPersonFilterAdapter == null) {
            Prompt.showToast("数据加载中，请稍候");
            return;
        }

        if (mCurFilterType == 1) {
            flFilter.setVisibility(View.GONE);
            mCurFilterType = -1;
            return;
        } else {
            mCurFilterType = 1;
        }

        lvFilter.setAdapter(mPersonFilterAdapter);

        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPersonFilterAdapter.setCheckedItem(position);
                // Only the name is shown in the header. The PersonBean used for filtering comes
                // from getPerson through the adapter's checked index.
                String item = (String) parent.getAdapter().getItem(position);
                tvCreator.setText(item);
                flFilter.setVisibility(View.GONE);
                mCurFilterType = -1;
                mPresenter.search(getKeyword(), getPerson(), getStatus());
            }
        });

        flFilter.setVisibility(View.VISIBLE);
    }

    // ==================================================================================
    // ================================MVP View implement================================
    // ==================================================================================
    @Override
    public String getStatus() {
        // Returns the header label text: the layout's initial text until a status is picked or set
        // through setStatus.
        return tvStatus.getText().toString();
    }

    @Override
    public void setStatus(String status) {
        tvStatus.setText(status);
    }

    @Override
    public void showStatus(List<String> status) {
        // A new adapter replaces any earlier one each time the options arrive. The header text is
        // not changed here; setStatus does that.
        mStatusFilterAdapter = new FilterAdapter(this, status);

        //默认选中第二项
        mStatusFilterAdapter.setCheckedItem(1);
    }

    @Override
    public PersonBean getPerson() {
        // Null before showPerson has run. The presenter's search and loadMore take the person as
        // @Nullable.
        if (mPersonFilterAdapter == null) {
            return null;
        }
        int item = mPersonFilterAdapter.getCheckedItemIndex();
        // The checked index maps straight into mPersonFilterList, because showPerson builds the
        // names in the same order. For example, index 2 selects the third PersonBean.
        return mPersonFilterList.get(item);
    }

    @Override
    public void showPerson(List<PersonBean> person) {
        // Kept as passed in, so getPerson can map an adapter position back to its PersonBean.
        mPersonFilterList = person;

        List<String> name = new ArrayList<>(person.size());
        for (PersonBean bean : person) {
            name.add(bean.getName());
        }
        mPersonFilterAdapter = new FilterAdapter(this, name);

        // The header starts on the first name, which assumes a non-empty people list.
        tvCreator.setText(mPersonFilterAdapter.getItem(0));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showAlert(List<AlertBean> beans) {
        mData.clear();
        mData.addAll(beans);
        mAlertAdapter.notifyDataSetChanged();

        // Shows tvNoData only when the replaced list is empty.
        tvNoData.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendAlert(List<AlertBean> beans) {
        // An empty page only shows a toast. Unlike the fragment, tvNoData is never changed on
        // paging.
        if (beans.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mData.addAll(beans);
            mAlertAdapter.notifyDataSetChanged();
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

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        // Repeats of the last keyboard state are ignored. When the keyboard opens, the dropdown
        // closes and the filter type resets; when it closes, a search runs with all three filters.
        if (isKeyboardShowing != null && isKeyboardShowing == event.isActive()) {
            return;
        }
        isKeyboardShowing = event.isActive();
        if (isKeyboardShowing) {
            flFilter.setVisibility(View.GONE);
            mCurFilterType = -1;
        } else {
            mPresenter.search(getKeyword(), getPerson(), getStatus());
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customer_service_manager;
    }

    @Override
    public void setKeyword(String keyword) {
        etSearchInner.setText(keyword);
    }

    @Override
    public String getKeyword() {
        return etSearchInner.getText().toString();
    }

    @Override
    public void setTotal(int total) {
        // The count is written into the activity title through a format string, for example 12
        // gives the title with (12).
        setTitle(String.format("提醒管理(%d)", total));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only edit results are handled, since this screen starts no request code 0. The matching
        // rules are those of the fragment: every row with that alertId updates, and null or -1
        // fields keep their old values.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String uid = data.getStringExtra("uid");
                String alertTime = data.getStringExtra("alertTime");
                String goodsName = data.getStringExtra("goodsName");
                int status = data.getIntExtra("status", -1);

                for (AlertBean bean : mData) {
                    // Because alertId is dereferenced, a loaded row with a null id would throw
                    // here.
                    if (bean.alertId.equals(uid)) {
                        if (alertTime != null) {
                            bean.date = alertTime;
                        }
                        if (goodsName != null) {
                            bean.goodsName = goodsName;
                        }
                        if (status != -1) {
                            bean.status = status;
                        }
                    }
                }

                mAlertAdapter.notifyDataSetChanged();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
