/*
 * Screen that lists member balance detail rows and lets the user search and page through them. The
 * intent extras build the presenter. Pull-down, the keyboard search or done action, and the
 * keyboard closing while the search box has focus all call searchDetail with the trimmed keyword;
 * pull-up calls loadMore. The presenter answers through showDetail, which replaces mData, or
 * appendDetail, which adds to it. The adapter reads the same mData list, so each change is
 * followed by notifyDataSetChanged.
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
import com.briviren.merchantsmobile.bean.report.MemberBalanceDetailBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额收入、金额消耗、次数消耗、储值卡余额明细
 */
public class MemberBalanceDetailActivity extends BaseMvpCompatActivity<MemberBalanceDetailContract.Presenter>
        implements MemberBalanceDetailContract.View {

    @ViewInject(R.id.etSearch)
    private EditText etSearch;

    @ViewInject(R.id.ivClear)
    private View ivClear;

    @ViewInject(R.id.lvData)
    private PullToRefreshListView lvData;

    /**
     * Shared with the adapter, which reads rows straight from this list, so it is changed in place
     * and never replaced.
     */
    private List<MemberBalanceDetailBean> mData = new ArrayList<>(0);
    private MemberBalanceDetailAdapter mAdapter;
    private String mMemberType;

    @Override
    public MemberBalanceDetailContract.Presenter createPresenter(Intent intent) {
        // Kept in a field because initialView passes it to the adapter to pick row layouts; a
        // missing "type" extra becomes -1.
        mMemberType = intent.getStringExtra("memberType");
        return new MemberBalanceDetailPresenter(this, intent.getIntExtra("type", -1), intent.getStringExtra("shopId")
                , intent.getStringExtra("startTime"), intent.getStringExtra("endTime"), mMemberType
                , intent.getStringExtra("timesCardId"));
    }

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
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        setTitle(getIntent().getStringExtra("title") + "详情");
        etSearch.setHint("输入车牌/姓名/手机/会员级别搜索");

        mAdapter = new MemberBalanceDetailAdapter(this, mData, mMemberType);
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
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(MemberBalanceDetailActivity.this);
                    mPresenter.searchDetail(getKeyword());
                }
                // Returning false also leaves every action to the editor's default handling.
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear button's space in the layout.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing only empties the box; no search runs until the user submits or the
                // keyboard closes.
                etSearch.setText(null);
                etSearch.requestFocus();
                ScreenUtils.openKeyBoard(MemberBalanceDetailActivity.this, etSearch);
            }
        });
    }

    @Override
    public void setRefreshing(boolean enable) {
        if (enable) {
            lvData.setRefreshing(true, true);
        } else {
            lvData.onRefreshComplete();
        }
    }

    @Override
    public String getKeyword() {
        // Trimmed, so a keyword of only spaces becomes an empty string; this method never returns
        // null.
        return etSearch.getText().toString().trim();
    }

    @Override
    public void showDetail(List<MemberBalanceDetailBean> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();

        // An empty result still clears the old rows before the toast, so stale rows do not stay on
        // screen.
        if (data.isEmpty()) {
            Prompt.showToast("没有找到相关数据");
        }
    }

    @Override
    public void appendDetail(List<MemberBalanceDetailBean> data) {
        // An empty page adds nothing; the list is left as it is and only a toast is shown.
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
        // Registered only between onResume and onPause, so keyboard events are received only while
        // the screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs a search when a keyboard event reports not active while the search box has focus,
     * calling showLoading first as doFirst does.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        if (etSearch.hasFocus()) {
            if (!event.isActive()) {
                showLoading();
                mPresenter.searchDetail(getKeyword());
            }
        }
    }

}
