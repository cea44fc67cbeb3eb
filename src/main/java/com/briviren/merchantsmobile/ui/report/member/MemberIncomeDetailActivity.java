/*
 * Lists member income detail records with keyword search, pull-down refresh and pull-up paging.
 * createPresenter builds the presenter from Intent extras. The pull gestures, the keyboard search
 * key and keyboard-hide events all call the presenter with the trimmed keyword from getKeyword.
 * The presenter reports back through setRefreshing, showDetail, which replaces the list, and
 * appendDetail, which adds a page. mData is the same list the adapter reads, so it is changed in
 * place and the adapter is then notified.
 */
package com.briviren.merchantsmobile.ui.report.member;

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
import com.briviren.merchantsmobile.bean.report.MemberInComeDetailBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MemberIncomeDetailActivity extends BaseMvpCompatActivity<MemberIncomeDetailContract.Presenter> implements MemberIncomeDetailContract.View {

    @ViewInject(R.id.etSearch)
    private EditText etSearch;

    @ViewInject(R.id.ivClear)
    private View ivClear;

    @ViewInject(R.id.lvData)
    private PullToRefreshListView lvData;

    private MemberIncomeDetailAdapter mAdapter;

    /**
     * This single instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<MemberInComeDetailBean> mData = new ArrayList<>(0);

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report_detail_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to precede initialView, which uses the injected fields.
        ViewUtils.inject(this);
        initialView();
    }

    @Override
    public MemberIncomeDetailContract.Presenter createPresenter(Intent intent) {
        // A missing type extra becomes -1, and missing string extras come through as null.
        return new MemberIncomeDetailPresenter(
                this,
                intent.getIntExtra("type", -1),
                intent.getStringExtra("shopId"),
                intent.getStringExtra("startTime"),
                intent.getStringExtra("endTime"),
                intent.getStringExtra("memberType"),
                intent.getStringExtra("memberId")
        );
    }

    private void initialView() {
        setTitle(getIntent().getStringExtra("title") + "详情");
        etSearch.setHint("输入车牌/姓名/手机/会员级别搜索");
        mAdapter = new MemberIncomeDetailAdapter(this, mData);
        lvData.setAdapter(mAdapter);
        // Pulling down runs a fresh search, and pulling up asks for the next page, both using the
        // current keyword.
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
                    // 隐藏键盘
                    ScreenUtils.closeKeyBoard(MemberIncomeDetailActivity.this);
                    mPresenter.searchDetail(getKeyword());
                }
                // Returning false leaves the editor's default action handling in place after the
                // search runs.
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
                // 处理“X”显示或隐藏
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field triggers afterTextChanged, which hides the clear button. No
                // search is started here.
                etSearch.setText(null);
                etSearch.requestFocus();
                ScreenUtils.openKeyBoard(MemberIncomeDetailActivity.this, etSearch);
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Shows the list's refresh indicator while the presenter works; the false branch ends
            // it.
            lvData.setRefreshing(true, true);
        } else {
            lvData.onRefreshComplete();
        }
    }

    @Override
    public String getKeyword() {
        // Trimmed, so leading and trailing spaces never reach the presenter.
        return etSearch.getText().toString().trim();
    }

    @Override
    public void showDetail(List<MemberInComeDetailBean> data) {
        // Clearing and refilling keeps the list object the adapter holds.
        mData.clear();
        mData.addAll(data);

        mAdapter.notifyDataSetChanged();

        // An empty result still clears the list before the toast appears.
        if (data.isEmpty()) {
            Prompt.showToast("没有找到相关数据");
        }
    }

    @Override
    public void appendDetail(List<MemberInComeDetailBean> data) {
        // An empty page leaves the current records untouched and only shows the toast.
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
        // Registering in onResume and unregistering in onPause means keyboard events arrive only
        // while this screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    /**
     * EventBus delivers keyboard events here on the main thread. When the keyboard closes while
     * the search field has focus, a new search runs with the current keyword.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus active) {
        if (etSearch.hasFocus() && !active.isActive()) {
            // 搜索
            showLoading();
            mPresenter.searchDetail(getKeyword());
        }
    }
}
