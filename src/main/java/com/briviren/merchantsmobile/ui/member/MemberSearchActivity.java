/*
 * Searches members by keyword. It triggers the search from the keyboard's search key or from
 * pull-down, and loads more rows on pull-up. A tapped row opens MemberDetailActivity. All loading
 * goes through MemberPresenter with a null level id, so the list is never filtered by level. The
 * presenter answers through showMemberList, which replaces the rows, and appendMemberList, which
 * adds them, and it drives the spinner with setRefreshing. mList is the list handed to the
 * adapter, and showMemberList clears it before adding.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.MemberBean;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds members by keyword (plate, name or phone); a row opens the member's detail.
 */
public class MemberSearchActivity extends BaseMvpCompatActivity<MemberContact.Presenter> implements MemberContact.View {
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    private MemberAdapter mAdapter;
    private List<MemberBean> mList = new ArrayList<>();

    @Override
    public MemberContact.Presenter createPresenter(Intent intent) {
        return new MemberPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        // mSearchBar, mSearchInput and mRightText are not declared here, so they come from
        // BaseMvpCompatActivity.
        mSearchBar.setVisibility(View.VISIBLE);
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Any other editor action returns false
                // and gets its normal handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPresenter.search(getKeyword(), null);
                    return true;
                }
                return false;
            }
        });
        mAdapter = new MemberAdapter(mList, this, R.layout.item_member);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(getKeyword(), null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(getKeyword(), null);
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the parent's adapter, not mAdapter. That way the
                // position, which counts any header rows the pull-to-refresh list adds, still
                // points at the right member.
                MemberBean bean = (MemberBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(MemberSearchActivity.this, MemberDetailActivity.class);
                // The detail screen gets the member by the "memberId" extra.
                intent.putExtra("memberId", bean.getMemberId());
                startActivity(intent);
            }
        });
    }

    private String getKeyword() {
        // The keyword is trimmed, so text that is only spaces searches with an empty keyword.
        return mSearchInput.getText().toString().trim();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Called by the presenter when a search starts. onRefreshComplete below ends the
            // spinner after either a result or an error.
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showMemberCardList(List<MemberCardBean> memberCardList) {
    }

    @Override
    public void showMemberList(List<MemberBean> memberList) {
        mList.clear();
        mAdapter.addAll(memberList);
        // An empty first page clears the list and also shows a "no data found" toast.
        if (memberList.isEmpty()) {
            Prompt.showToast("没有找到相关数据");
        }
    }

    @Override
    public void appendMemberList(List<MemberBean> memberList) {
        // An empty page means there are no more rows. The user gets a toast and the list stays as
        // it is.
        if (memberList.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(memberList);
        }
    }

    @Override
    public void setTotalCount(int count) {
    }
}
