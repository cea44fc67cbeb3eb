/*
 * Shows a searchable, pull-to-refresh list of business member detail rows as the view half of an
 * MVP pair. The presenter, built in createPresenter from the launching Intent's extras, fetches
 * pages and calls back showDetail to replace the rows, appendDetail to add a page, and
 * setRefreshing to drive the spinner. mData is handed to the adapter once and is then only changed
 * in place, so the adapter always draws the current rows. A search starts on a pull-down, on the
 * keyboard's search or done action, or on a keyboard event reporting inactive while the search box
 * has focus.
 */
package com.briviren.merchantsmobile.ui.report.business.member;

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
import com.briviren.merchantsmobile.bean.report.BusinessMemberDetailBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BusinessMemberDetailActivity extends BaseMvpCompatActivity<BusinessMemberDetailContract.Presenter> implements BusinessMemberDetailContract.View {
    @ViewInject(R.id.etSearch) private EditText etSearch;
    @ViewInject(R.id.ivClear) private View ivClear;
    @ViewInject(R.id.lvData) private PullToRefreshListView lvData;

    // 数据相关
    private List<BusinessMemberDetailBean> mData = new ArrayList<>(0);
    private BusinessMemberDetailAdapter mAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fills the @ViewInject fields, and initialView dereferences them, so it has to run
        // first.
        ViewUtils.inject(this);

        initialView();
    }


    @Override
    protected int getLayoutResID() {

        return R.layout.activity_report_detail_base;
    }

    private void initialView() {

        setTitle(getIntent().getStringExtra("title") + "详情");

        etSearch.setHint("输入车牌/姓名/手机/级别/卡名称搜索");

        mAdapter = new BusinessMemberDetailAdapter(this, mData);
        lvData.setAdapter(mAdapter);
        // A pull-down restarts the search at the first page, and a pull-up asks for the next page
        // with the same keyword.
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
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(BusinessMemberDetailActivity.this);
                    mPresenter.searchDetail(getKeyword());
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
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
                // INVISIBLE rather than GONE keeps the icon's space in the layout when it hides.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not search by itself; a new search follows only from the
                // search action, a pull, or onEventMainThread.
                etSearch.setText(null);
                etSearch.requestFocus();
                ScreenUtils.openKeyBoard(BusinessMemberDetailActivity.this, etSearch);
            }
        });
    }

    @Override
    public BusinessMemberDetailContract.Presenter createPresenter(Intent arguments) {

        // A missing int extra defaults to -1, and a missing string extra is passed on as null.
        return new BusinessMemberDetailPresenter(this,
                arguments.getIntExtra("type", -1),
                arguments.getStringExtra("shopId"),
                arguments.getStringExtra("startTime"),
                arguments.getStringExtra("endTime"),
                arguments.getIntExtra("businessType", -1));
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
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
        // The text is trimmed, so a box holding only spaces gives an empty keyword.
        return etSearch.getText().toString().trim();
    }

    @Override
    public void showDetail(List<BusinessMemberDetailBean> list) {

        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();

        // The old rows are cleared even when the result is empty, so a search with no matches
        // leaves the list blank.
        if (list.isEmpty()) {
            Prompt.showToast("没有找到相关数据");
        }
    }

    @Override
    public void appendDetail(List<BusinessMemberDetailBean> list) {

        // An empty page leaves the existing rows untouched and only shows a toast.
        if (list.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mData.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events reach this screen only while
        // it is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(CEventBus.KeyboardEventBus event) {

        // For example, typing a name and then getting an inactive keyboard event while still in
        // the box reloads page 0 for that name.
        if (etSearch.hasFocus() && !event.isActive()) {
            showLoading();
            mPresenter.searchDetail(getKeyword());
        }
    }

}
