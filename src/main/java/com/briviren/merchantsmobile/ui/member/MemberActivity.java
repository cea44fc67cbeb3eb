/*
 * Shows a paged, pull-to-refresh member list with a member-level filter panel, and opens the
 * member detail, creation, search, card management and card history screens. The presenter drives
 * it: initialUI starts the first search, and results return through showMemberList,
 * appendMemberList, setTotalCount, setRefreshing and showMemberCardList. memberLevelId is the
 * shared state sent with every search and loadMore, so refreshes, filter picks and returns from
 * member creation all query the same level.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.MemberBean;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.customer.FilterAdapter;
import com.briviren.merchantsmobile.ui.member.mgr.MemberCardMgrActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MemberActivity extends BaseMvpCompatActivity<MemberContact.Presenter> implements MemberContact.View {
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.flFilter)
    private ViewGroup flFilter;
    @ViewInject(R.id.lvFilter)
    private ListView lvFilter;
    @ViewInject(R.id.tvMemberLevel)
    private TextView tvMemberLevel;

    private MemberAdapter mAdapter;
    /**
     * Handed to mAdapter in initialUI; showMemberList clears this reference and then adds through
     * the adapter, so both must remain the same list object.
     */
    private List<MemberBean> mList = new ArrayList<>();
    private FilterAdapter mCardFilterAdapter;
    private List<MemberCardBean> mCardList;
    /**
     * Which filter panel is open: -1 when the panel is hidden, 1 when it shows the member-level
     * list; the llFilter click toggles between the two.
     */
    private int mCurFilterType = -1;
    /**
     * Level id sent with every search and loadMore; it starts null and is set only by a pick in
     * the level filter.
     */
    private String memberLevelId;
    private String memberLevelName = "全部";
    @Override
    public MemberContact.Presenter createPresenter(Intent intent) {
        return new MemberPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mAdapter = new MemberAdapter(mList, this, R.layout.item_member);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pull directions pass a null first argument and the current memberLevelId,
                // so refreshes keep the selected level.
                mPresenter.search(null, memberLevelId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(null, memberLevelId);
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads through the list view's own adapter rather than mAdapter, so the position
                // lines up with any header rows the pull-to-refresh list adds.
                MemberBean bean = (MemberBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(MemberActivity.this, MemberDetailActivity.class);
                intent.putExtra("memberId", bean.getMemberId());
                startActivity(intent);
            }
        });

        mPresenter.search(null, memberLevelId);
    }

    @OnClick({R.id.vMask, R.id.tvCardManager, R.id.tvMemberCardStream, R.id.imgBtBack, R.id.tvCreateMember, R.id.llFilter, R.id.tvSearch})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtBack:
                onBackPressed();
                break;
            case R.id.tvCreateMember:
                Intent intent = new Intent(this, OpenVipCardActivity.class);
                // Request code 0 is the only one onActivityResult acts on: a successful creation
                // reruns the search.
                startActivityForResult(intent, 0);
                break;
            case R.id.vMask:
                flFilter.setVisibility(View.GONE);
                mCurFilterType = -1;
                break;
            case R.id.tvCardManager:
                intent = new Intent(this, MemberCardMgrActivity.class);
                startActivity(intent);
                break;
            case R.id.tvMemberCardStream:
                intent = new Intent(this, MemberCardStreamActivity.class);
                startActivity(intent);
                break;
            case R.id.llFilter:
                // The filter adapter exists only after showMemberCardList has run, so taps before
                // the card list arrives just show a toast.
                if (mCardFilterAdapter == null) {
                    Prompt.showToast("数据加载中，请稍候");
                    return;
                }
                // Tapping while the level panel is open closes it; otherwise the panel opens with
                // a fresh item listener.
                if (mCurFilterType == 1) {
                    flFilter.setVisibility(View.GONE);
                    mCurFilterType = -1;
                } else {
                    mCurFilterType = 1;
                    lvFilter.setAdapter(mCardFilterAdapter);
                    lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mCardFilterAdapter.setCheckedItem(position);
                            String selectedText = (String) parent.getAdapter().getItem(position);
                            tvMemberLevel.setText(selectedText);
                            flFilter.setVisibility(View.GONE);
                            mCurFilterType = -1;
                            // The same position can index mCardList because showMemberCardList
                            // builds the name list in the same order as the card list.
                            memberLevelId = mCardList.get(position).fid;
                            memberLevelName = mCardList.get(position).name;
                            // The label set above is replaced with name plus count if the
                            // presenter then reports a total through setTotalCount.
                            mPresenter.search(null, memberLevelId);
                        }
                    });
                    flFilter.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvSearch:
                intent = new Intent(this, MemberSearchActivity.class);
                startActivity(intent);
                break;
        }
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
    public void showMemberCardList(List<MemberCardBean> list) {
        // Each call replaces the filter adapter, dropping any previously checked item; an open
        // panel keeps the old adapter until it is reopened.
        mCardList = list;
        List<String> cardNameList = new ArrayList<>(list.size());
        for (MemberCardBean bean : list) {
            cardNameList.add(bean.name);
        }
        mCardFilterAdapter = new FilterAdapter(MemberActivity.this, cardNameList);
    }

    @Override
    public void showMemberList(List<MemberBean> list) {
        mList.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void appendMemberList(List<MemberBean> list) {
        // An empty page is taken as the end of the data and shows a toast instead of changing the
        // list.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(list);
        }
    }

    @Override
    public void setTotalCount(int count) {
        // Caps the shown count: 1200 displays as the level name plus (999+), while 37 displays as
        // the name plus (37).
        if (count > 999) {
            tvMemberLevel.setText(memberLevelName + "(999+)");
        } else {
            tvMemberLevel.setText(memberLevelName + "(" + count + ")");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            mPresenter.search(null, memberLevelId);
        }
    }
}
