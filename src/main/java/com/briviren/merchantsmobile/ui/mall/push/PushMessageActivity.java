/*
 * Shows the mall's pushed messages in a pull-to-refresh list and opens the matching order screen
 * when a row is tapped. Pulling down asks the presenter to reload from the first page, and pulling
 * up asks for the next page. The presenter answers through setRefreshing, showPushMessage and
 * appendPushMessage. The activity and its adapter hold the same mData list, so each update edits
 * that list in place and then notifies the adapter. Tapping a row marks it read locally before any
 * navigation.
 */
package com.briviren.merchantsmobile.ui.mall.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.PushMessageBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.OrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderDetailActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PushMessageActivity extends BaseMvpCompatActivity<PushMessageContract.Presenter>
        implements PushMessageContract.View {

    @ViewInject(R.id.lvNews) private PullToRefreshListView lvNews;
    @ViewInject(R.id.btnBack) private View btnBack;
    @ViewInject(R.id.tvTitle) private TextView tvTitle;

    private PushMessageAdapter mPushMessageAdapter;
    /**
     * Shared by reference with PushMessageAdapter, so assigning a new list to this field instead
     * of editing it would leave the adapter showing the old rows.
     */
    private List<PushMessageBean> mData = new ArrayList<>(0);

    @Override
    public PushMessageContract.Presenter createPresenter(Intent intent) {
        // The presenter keeps its own paging state, so this one instance serves both pull
        // directions.
        return new PushMessagePresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_push_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolBar();
        // OnRefreshListener2 separates the two pull directions: pulling down restarts at page 0,
        // and pulling up requests the page after the current one.
        lvNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadPushMessage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore();
            }
        });
        mPushMessageAdapter = new PushMessageAdapter(this, mData);
        lvNews.setAdapter(mPushMessageAdapter);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the adapter, which indexes the same mData list. Only
                // types 1 and 2 navigate; any other type is just marked read and redrawn.
                PushMessageBean pushMessageBean = (PushMessageBean) parent.getAdapter()
                        .getItem(position);
                // scanType 1 marks the message as read
                pushMessageBean.scanType = 1;
                // Redraws so the unread dot disappears at once; the read state is changed only in
                // this local object.
                mPushMessageAdapter.notifyDataSetChanged();
                if (pushMessageBean.type == 1) {
                    Intent intent = new Intent(PushMessageActivity.this, OrderDetailActivity.class);
                    // Both detail screens receive the order number under order_id together with
                    // the message id.
                    intent.putExtra("order_id", pushMessageBean.orderNo);
                    intent.putExtra("messageId",
                            pushMessageBean.messageId);
                    startActivity(intent);
                } else if (pushMessageBean.type == 2) {
                    Intent intent = new Intent(PushMessageActivity.this,
                            RefundOrderDetailActivity.class);
                    intent.putExtra("order_id", pushMessageBean.orderNo);
                    intent.putExtra("messageId",
                            pushMessageBean.messageId);
                    startActivity(intent);
                }
            }
        });
    }

    private void initToolBar() {
        tvTitle.setText("商城消息");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Passing true starts the refresh indicator when a reload begins; passing false closes it
        // after either a result or an error.
        if (refreshing) {
            lvNews.setRefreshing(true, true);
        } else {
            lvNews.onRefreshComplete();
        }
    }

    @Override
    public void showPushMessage(List<PushMessageBean> data) {
        mData.clear();
        mData.addAll(data);
        mPushMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendPushMessage(List<PushMessageBean> data) {
        // An empty page means paging has passed the end, so the rows stay as they are and only a
        // toast is shown.
        if (data.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mData.addAll(data);
            mPushMessageAdapter.notifyDataSetChanged();
        }
    }
}
