/*
 * Shows a searchable, pull-to-refresh list of business summary detail rows and leaves all loading
 * to the presenter built from the launching intent's extras. Each of these starts a fresh search
 * with the trimmed keyword: a pull-down, the keyboard search or done action, or a keyboard event
 * reporting it inactive while the search box has focus. A pull-up asks for the next page. The
 * presenter answers through showDetail, which replaces the rows, or appendDetail, which adds to
 * them.
 */
package com.briviren.merchantsmobile.ui.report.business.summary;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryDetailBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BusinessSummaryDetailActivity extends BaseMvpCompatActivity<BusinessSummaryDetailContract.Presenter>
        implements BusinessSummaryDetailContract.View {


    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.ivClear)
    private View ivClear;
    @ViewInject(R.id.lvData)
    private PullToRefreshListView lvData;

    /**
     * The adapter holds this same list by reference, and showDetail and appendDetail change it in
     * place. It must not be reassigned, or the adapter would keep showing the old list.
     */
    private List<BusinessSummaryDetailBean> mData = new ArrayList<>(0);
    private BusinessSummaryDetailAdapter mAdapter;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report_detail_base;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields from the inflated layout; it must run before initialView,
        // which uses all three of them.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        setTitle(getIntent().getStringExtra("title") + "详情");
        etSearch.setHint("输入单号/车牌搜索");
        mAdapter = new BusinessSummaryDetailAdapter(this, mData);
        lvData.setAdapter(mAdapter);
        lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.searchDetail(getKeyword());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(getKeyword());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(BusinessSummaryDetailActivity.this);
                    mPresenter.searchDetail(getKeyword());
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space reserved while the text is
                // empty.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // 点击清空搜索框，并显示键盘
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null text fires afterTextChanged with an empty Editable, which hides
                // this icon again.
                etSearch.setText(null);
                etSearch.requestFocus();
                ScreenUtils.openKeyBoard(BusinessSummaryDetailActivity.this, etSearch);
            }
        });
    }

    @Override
    public BusinessSummaryDetailContract.Presenter createPresenter(Intent intent) {
        // Missing integer extras fall back to -1 and missing string extras to null; the presenter
        // reuses these values unchanged for every request.
        return new BusinessSummaryDetailPresenter(this,
                intent.getIntExtra("type", -1),
                intent.getStringExtra("shopId"),
                intent.getStringExtra("startTime"),
                intent.getStringExtra("endTime"),
                intent.getIntExtra("businessType", -1));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            lvData.setRefreshing(true, true);
        } else {
            lvData.onRefreshComplete();
        }
    }

    @Override
    public String getKeyword() {
        // Trimmed, so a blank entry searches with an empty string rather than null.
        return etSearch.getText().toString().trim();
    }

    @Override
    public void showDetail(List<BusinessSummaryDetailBean> data) {
        // The list is cleared and refilled in place so the adapter's reference stays valid; an
        // empty result leaves the list blank and shows a no-results toast.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        if (data.isEmpty()) {
            Prompt.showToast("没有找到相关数据");
        }
    }

    @Override
    public void appendDetail(List<BusinessSummaryDetailBean> data) {
        // An empty page keeps the current rows and only shows a no-more-data toast. The presenter
        // has already advanced its page index, so the next pull-up asks for the page after the
        // empty one.
        if (data.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
            return;
        }
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two balanced, so the activity is
        // never registered twice and gets no events while paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of its name. A search with the loading view
     * starts only if the search box has focus and the event reports the keyboard as not active.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        if (etSearch.hasFocus() && !event.isActive()) {
            showLoading();
            mPresenter.searchDetail(getKeyword());
        }
    }
}
