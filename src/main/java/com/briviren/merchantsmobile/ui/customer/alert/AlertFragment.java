/*
 * Shows the alerts for one license plate in a pull-to-refresh list and hands searching and paging
 * to an AlertPresenter built with that plate. The presenter sends results back through showAlert,
 * appendAlert, setRefreshing and setTotal, and each search uses the search box text. Tapping a row
 * opens AlertDetailActivity with request code 1, and the add button opens it with request code 0.
 * When a result comes back, onActivityResult either reruns the search (code 0) or patches matching
 * rows in place (code 1). EventBus registration follows visibility and resume/pause, so a keyboard
 * event reporting inactive can start a search.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.AlertBean;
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

public class AlertFragment extends BaseMvpCompatFragment<AlertContract.Presenter> implements AlertContract.View {
    @ViewInject(R.id.llNoData)
    private ViewGroup llNoData;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    private AlertAdapter mAdapter;
    /**
     * showAlert and appendAlert change this list in place and then notify the adapter built on it
     * in initialView. The field itself is never reassigned.
     */
    private List<AlertBean> mData = new ArrayList<>(0);
    /**
     * Null until the first keyboard event arrives, so the first event is never treated as a
     * repeat.
     */
    private Boolean isKeyboardShowing;
    private String mLicensePlate;

    /**
     * The plate is stored in the arguments bundle under "licensePlate" and read back in
     * createPresenter, so this factory is the expected way to build the fragment.
     */
    public static AlertFragment newInstance(@NonNull String licensePlate) {
        AlertFragment fragment = new AlertFragment();
        Bundle bundle = new Bundle();
        bundle.putString("licensePlate", licensePlate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public AlertContract.Presenter createPresenter() {
        // Relies on newInstance having set the arguments. Without them, getArguments() returns
        // null and this line throws. The plate is also kept for the add-alert intent.
        mLicensePlate = getArguments().getString("licensePlate");
        return new AlertPresenter(this, mLicensePlate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert, container, false);

        // Must run before initialView, because the @ViewInject fields stay null until injection
        // fills them from the inflated view.
        ViewUtils.inject(this, view);

        initialView();

        return view;
    }

    private void initialView() {
        mAdapter = new AlertAdapter(getContext(), mData);

        lvResult.setAdapter(mAdapter);

        // A pull-down starts a fresh search and a pull-up asks for the next page. Both use the
        // current search box text, so paging keeps the last typed keyword even if it was never
        // searched.
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(getKeyword());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(getKeyword());
            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter that reported the click, so the position is
                // resolved by that adapter rather than by indexing mData directly.
                AlertBean item = (AlertBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getContext(), AlertDetailActivity.class);
                intent.putExtra("uid", item.alertId);
                intent.putExtra("content", item.goodsName);
                intent.putExtra("date", item.date);
                intent.putExtra("status", item.status);
                intent.putExtra("isCustom", item.custom);
                // Request code 1 marks an edit of an existing alert. onActivityResult uses it to
                // patch only the row whose alertId matches the returned "uid".
                startActivityForResult(intent, 1);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only closes the keyboard and returns false, so the editor's default action
                // handling still runs. No search starts here; it follows a keyboard event, a
                // pull-down or forceRefresh.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(getActivity());
                }
                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Registration is driven both by this visibility hint and by onResume/onPause. The
        // isRegistered checks keep either path from registering twice or unregistering when not
        // registered.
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

    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        // Drops events that repeat the last known state. Only a change to inactive runs a search,
        // so text typed while the keyboard was up is searched once it goes away.
        if (isKeyboardShowing != null && isKeyboardShowing == event.isActive()) {
            return;
        }

        isKeyboardShowing = event.isActive();

        if (!isKeyboardShowing) {
            mPresenter.search(getKeyword());
        }
    }

    // ==================================================================================
    // ================================MVP View implement================================
    // ==================================================================================
    @Override
    public void setRefreshing(boolean refreshing) {
        // The refresh indicator is shown while the presenter loads. onRefreshComplete hides it for
        // both pull-down and pull-up.
        if (refreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showAlert(List<AlertBean> beans) {
        // Replaces the whole list. An empty result shows llNoData, and any rows shows the list
        // alone.
        mData.clear();
        mData.addAll(beans);
        mAdapter.notifyDataSetChanged();

        if (mData.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendAlert(List<AlertBean> beans) {
        mData.addAll(beans);
        mAdapter.notifyDataSetChanged();

        // An empty page leaves the loaded rows untouched and only shows a toast.
        if (beans.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        }

        // Checks the total size rather than the page. For example, 10 loaded rows plus an empty
        // page keep llNoData hidden.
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
    public void setTotal(int total) {
        // The total reaches a title only when the host is CustomerServiceDetailActivity. Under any
        // other host it is ignored.
        if (getActivity() instanceof CustomerServiceDetailActivity) {
            CustomerServiceDetailActivity.class.cast(getActivity()).setTitleCount(2, total);
        }
    }

    // ==================================================================================
    // ================================Call back================================
    // ==================================================================================
    @OnClick(R.id.flAddAlert)
    public void skip2AddAlert(View view) {
        Intent intent = new Intent(getContext(), AlertDetailActivity.class);
        // A new alert is opened with just the plate and no "uid", under request code 0.
        intent.putExtra("licensePlate", mLicensePlate);
        startActivityForResult(intent, 0);
    }

    public void forceRefresh() {
        // Clears the search box first, so the following search runs with the cleared keyword
        // rather than the old one.
        setKeyword(null);
        mPresenter.search(getKeyword());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 reloads the whole list. Code 1 edits only rows already loaded, with no server
        // round trip here.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            forceRefresh();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String uid = data.getStringExtra("uid");
                String alertTime = data.getStringExtra("alertTime");
                String goodsName = data.getStringExtra("goodsName");
                // -1 means no status was returned. A null string or -1 leaves that field of the
                // bean unchanged.
                int status = data.getIntExtra("status", -1);

                for (AlertBean bean : mData) {
                    // The loop does not stop at the first match, so every loaded row with this
                    // alertId gets the update. Because alertId is dereferenced, a row with a null
                    // id would throw.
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

                // The adapter is notified even when no row matched.
                mAdapter.notifyDataSetChanged();
            }

        } else {
            // Any other request code, or a result that is not RESULT_OK, goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
