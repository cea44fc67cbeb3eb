/*
 * Shows a pull-to-refresh list of one category's customers, identified by the fid extra passed to
 * CustomerListPresenter. Pulling down asks the presenter to reload, which replaces the rows
 * through showCustomer. Pulling up asks for more, which extends them through appendCustomer. The
 * title and total are captured in createPresenter and used by initToolBar for the header. Tapping
 * a row opens CustomerDetailActivity with that customer's bean.
 */
package com.briviren.merchantsmobile.ui.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crm.CustomerInfoBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CustomerListActivity extends BaseMvpCompatActivity<CustomerListContract.Presenter>
        implements CustomerListContract.View {
    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.lvCustomer)
    private PullToRefreshListView lvCustomer;

    private String mTitle;
    /**
     * -1 means no count was supplied, and the title then leaves it out.
     */
    private int mTotal;
    /**
     * The adapter shares this list instance, so it is only cleared and appended, never reassigned.
     */
    private List<CustomerInfoBean> mData = new ArrayList<CustomerInfoBean>(0);
    private CustomerListAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_crm_customer_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolBar();

        mAdapter = new CustomerListAdapter(this, mData);
        lvCustomer.setAdapter(mAdapter);
        lvCustomer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadCustomer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore();
            }
        });
        lvCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading through parent.getAdapter() rather than mAdapter keeps the position
                // matched if the list wraps the adapter with header rows.
                CustomerInfoBean bean = (CustomerInfoBean) parent.getAdapter().getItem(position);
                skip2CustomerDetail(bean);
            }
        });
    }

    private void skip2CustomerDetail(CustomerInfoBean bean) {
        Intent intent = new Intent(this, CustomerDetailActivity.class);
        intent.putExtra("customerInfo", bean);
        startActivity(intent);
    }

    private void initToolBar() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // mTitle and mTotal are set only in createPresenter, so this must run after it. Example:
        // title "流失客户" with total 12 gives "流失客户详情(12位)".
        if (mTotal == -1) {
            tvTitle.setText(String.format("%s详情", mTitle));
        } else {
            tvTitle.setText(String.format("%s详情(%s位)", mTitle, mTotal));
        }
    }

    @Override
    public CustomerListContract.Presenter createPresenter(Intent intent) {
        mTitle = intent.getStringExtra("title");
        // Falls back to -1 when the caller passed no int "totalCount".
        mTotal = intent.getIntExtra("totalCount", -1);
        String fid = intent.getStringExtra("fid");
        return new CustomerListPresenter(this, fid);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // true starts the pull-to-refresh animation; false ends it through onRefreshComplete.
        if (refreshing) {
            lvCustomer.setRefreshing(true, true);
        } else {
            lvCustomer.onRefreshComplete();
        }
    }

    @Override
    public void showCustomer(List<CustomerInfoBean> data) {
        // A refresh replaces the contents in place because the adapter holds this same list.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendCustomer(List<CustomerInfoBean> data) {
        // An empty page only shows a toast and leaves the rows unchanged.
        if (data.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mData.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }
}
