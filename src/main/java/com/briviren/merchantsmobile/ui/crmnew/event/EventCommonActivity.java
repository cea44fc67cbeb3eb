/*
 * Shows a pull-to-refresh list of people behind one activity statistic. The "type" extra, "1" to
 * "4", picks the statistic, and "fid" gives the activity id. createPresenter stores mType, which
 * initialUI then uses to set the title and adapter flags before it starts the first load. The
 * presenter calls back setRefreshing, showList for a first page and appendList for later pages.
 * Pulling down reloads from the start, and pulling up asks for the next page.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.ActivityCommonItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventCommonActivity extends BaseMvpCompatActivity<EventCommonContact.Presenter>
        implements EventCommonContact.View {

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    private String mType;
    private List<ActivityCommonItemBean> mList = new ArrayList<>();
    private EventCommonAdapter mAdapter;

    @Override
    public EventCommonContact.Presenter createPresenter(Intent intent) {
        String fid = getIntent().getStringExtra("fid");
        mType = getIntent().getStringExtra("type");
        return new EventCommonPresenter(this, fid, mType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        if ("1".equals(mType)) {
            mTitle.setText("发送总人数");
        } else if ("2".equals(mType)) {
            mTitle.setText("使用人数");
        } else if ("3".equals(mType)) {
            mTitle.setText("转发次数");
        } else if ("4".equals(mType)) {
            mTitle.setText("新客户增加");
        }
        mAdapter = new EventCommonAdapter(this, mList);
        // Type 3 adds the forward count to each row. Type 4 shows the phone number in place of the
        // plate. Other types use the default row.
        mAdapter.setTransmit("3".equals(mType));
        mAdapter.setNewCustomerAdd("4".equals(mType));
        lvResult.setAdapter(mAdapter);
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
        mPresenter.load();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_event_common;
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
    public void showList(List<ActivityCommonItemBean> list) {
        // keep the shown page in mList so later pages are appended to it
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mAdapter.setList(mList);
    }

    @Override
    public void appendList(List<ActivityCommonItemBean> list) {
        // An empty page only shows the no-more-data toast and leaves the list as it is. Unlike
        // showList, this method requires a non-null list.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mList.addAll(list);
            mAdapter.setList(mList);
        }
    }

    /**
     * Removes the first bean whose TYPE is 0 and sorts the rest by getType in ascending order. It
     * then inserts a TYPE 1 bean with type 1 at the front if the first item has type 1. It also
     * inserts a TYPE 1 bean with type 2 before the first type 2 item, unless that item sits at
     * index 0. For example, [TYPE 0, a(2), b(1), c(2)] becomes [b, a, c], then [new1, b, a, c],
     * then [new1, b, new2, a, c]. The list is changed in place.
     */
    private List<ActivityCommonItemBean> sortList(List<ActivityCommonItemBean> list) {
        for (ActivityCommonItemBean bean : list) {
            if (bean.TYPE == 0) {
                // The break stops the for-each right after the removal. As a result only one TYPE
                // 0 bean is removed, and the iterator is never advanced over the changed list.
                list.remove(bean);
                break;
            }
        }
        Collections.sort(list, new Comparator<ActivityCommonItemBean>() {
            @Override
            public int compare(ActivityCommonItemBean lhs, ActivityCommonItemBean rhs) {
                if (lhs.getType() > rhs.getType()) {
                    return 1;
                } else if (lhs.getType() < rhs.getType()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        ActivityCommonItemBean bean = new ActivityCommonItemBean();
        bean.TYPE = 1;
        bean.setType(1);
        if (list.size() > 0 && list.get(0).getType() == 1) {
            list.add(0, bean);
        }
        int index = 0;
        for (int i = 0, len = list.size(); i < len; i++) {
            if (list.get(i).getType() == 2) {
                index = i;
                break;
            }
        }
        bean = new ActivityCommonItemBean();
        bean.TYPE = 1;
        bean.setType(2);
        // index stays 0 in two cases: when there is no type 2 item, and when type 2 items start
        // the list. In both cases no second bean is inserted.
        if (index != 0) {
            list.add(index, bean);
        }

        return list;
    }
}
