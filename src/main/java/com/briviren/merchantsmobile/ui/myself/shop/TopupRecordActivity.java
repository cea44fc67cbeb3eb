/*
 * Shows the SMS top-up record list in a pull-to-refresh list whose paging is driven by a
 * TopupRecordPresenter. onCreate injects the views, then initialUI binds the adapter, wires
 * pull-down to load and pull-up to loadMore, and starts the first load. The presenter calls back
 * into setRefreshing, showSmsList and appendSmsList, which all act on mList and mAdapter.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.SmsTopupRecordBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class TopupRecordActivity extends BaseMvpCompatActivity<TopupRecordContact.Presenter> implements TopupRecordContact.View
{
    @ViewInject(R.id.lvResult) private PullToRefreshListView lvResult;
    private TopupAdapter mAdapter;
    /**
     * Backing list handed to the adapter at construction; showSmsList clears it before adding a
     * freshly loaded first page.
     */
    private List<SmsTopupRecordBean> mList = new ArrayList<>();

    @Override
    public TopupRecordContact.Presenter createPresenter(Intent intent) {
        return new TopupRecordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initialUI, because initialUI dereferences lvResult straight
        // away.
        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI()
    {
        // Rows are built from mList with the item_topup_record layout.
        mAdapter = new TopupAdapter(mList, this, R.layout.item_topup_record);
        lvResult.setAdapter(mAdapter);

        //设置刷新监听
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore();
            }
        });

        //首次加载数据
        mPresenter.load();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // true shows the refreshing indicator as a load starts; false ends it once the presenter's
        // success or error callback has run.
        if( isRefreshing ) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showSmsList(List<SmsTopupRecordBean> list) {
        // A fresh load replaces what is shown. For example, after three pages are on screen, a
        // pull-down clears them and only page 0 remains.
        mList.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void appendSmsList(List<SmsTopupRecordBean> list) {
        // An empty page from loadMore means there is nothing further to page through, so the user
        // gets a toast and no rows are added.
        if( list.size() == 0 )
        {
            Prompt.showToast("已经没有更多数据了");
        }
        else
        {
            mAdapter.addAll(list);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_topup_record;
    }
}
