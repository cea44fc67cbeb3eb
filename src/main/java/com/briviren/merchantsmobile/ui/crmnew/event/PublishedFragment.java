/*
 * Lists published shop activities in a pull-to-refresh list driven by PublishPresenter. Pulling
 * down calls load and pulling up calls loadMore. The presenter answers through setRefreshing,
 * showPublishList and appendPublishList. Tapping a row opens EventDetailActivity with that
 * activity's id and name. requestPublishedData lets the host activity force a reload from the
 * first page.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.ShopActivityItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发活动
 */

public class PublishedFragment extends BaseMvpCompatFragment<PublishContact.Presenter>
        implements PublishContact.View {

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    /**
     * Passed to PublishEventAdapter at construction; showPublishList clears it directly before
     * adding the new rows through the adapter.
     */
    private List<ShopActivityItemBean> mList = new ArrayList<>();

    private PublishEventAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_published, container, false);
        ViewUtils.inject(this, view);
        initialUI();
        return view;
    }

    private void initialUI() {
        mAdapter = new PublishEventAdapter(mList, getActivity(), R.layout.item_published);
        lvResult.setAdapter(mAdapter);

        // OnRefreshListener2 gives a separate callback for each pull direction, mapped here to
        // refresh and next page.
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

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through parent's adapter, which resolves the position as the list
                // view itself counts it, including any header rows.
                ShopActivityItemBean bean = (ShopActivityItemBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                intent.putExtra("fid", bean.getActivityId());
                intent.putExtra("title", bean.getActivityName());
                startActivity(intent);
            }
        });

        // The first load runs during view creation, so mPresenter must already exist when
        // onCreateView is called.
        requestPublishedData();
    }

    public void requestPublishedData() {
        mPresenter.load();
    }

    @Override
    public PublishContact.Presenter createPresenter() {
        return new PublishPresenter(this);
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        if (isRefresh) {
            lvResult.setRefreshing(true, true);
        } else {
            // Ends the refresh state for either pull direction, since the presenter calls this
            // after every response and every error.
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showPublishList(List<ShopActivityItemBean> beanList) {
        mList.clear();
        mAdapter.addAll(beanList);
    }

    @Override
    public void appendPublishList(List<ShopActivityItemBean> beanList) {
        // An empty page means nothing more to load: a toast is shown and the list is left
        // unchanged.
        if (beanList.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(beanList);
        }
    }
}
