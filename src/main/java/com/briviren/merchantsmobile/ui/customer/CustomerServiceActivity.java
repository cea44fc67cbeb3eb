/*
 * Customer search screen. When the keyboard's search action fires, the inherited search bar sends
 * the trimmed keyword to the presenter. The presenter answers through showCustomer, which refills
 * the shared list and toggles the empty view. Tapping a row opens the detail screen with that
 * customer's plate, id, phone, name and logo. The add button opens the add-customer screen with
 * the current keyword as "carno".
 */
package com.briviren.merchantsmobile.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerInfoBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索：最近服务的客户，按关键字搜索客户，添加客户
 */
public class CustomerServiceActivity extends BaseMvpCompatActivity<CustomerServiceContract.Presenter> implements CustomerServiceContract.View {

    @ViewInject(R.id.lvResult)
    private ListView lvResult;
    @ViewInject(R.id.llEmpty)
    private View llEmpty;

    /**
     * This list is shared with the adapter. showCustomer mutates it in place instead of replacing
     * it, so the adapter keeps reading the same list object.
     */
    private List<CustomerInfoBean> mList = new ArrayList<>();
    private CustomerAppointAdapter mAdapter;

    @Override
    public CustomerServiceContract.Presenter createPresenter(Intent intent) {
        return new CustomerServicePresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        // mSearchBar and mSearchInput are inherited from the base activity, and the bar is hidden
        // unless it is shown here.
        mSearchBar.setVisibility(View.VISIBLE);
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for any other action
                // leaves that action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // If the trimmed keyword is empty, the presenter loads recent service history
                    // instead of running a keyword search.
                    mPresenter.search(getKeyword());
                    return true;
                }
                return false;
            }
        });
        mAdapter = new CustomerAppointAdapter(mList, this, R.layout.item_customer_appoint);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mList directly. This holds only while the list view has no
                // header views, since headers would shift positions.
                CustomerInfoBean bean = mList.get(position);
                Intent intent = new Intent(CustomerServiceActivity.this, CustomerServiceDetailActivity.class);
                intent.putExtra("carno", bean.getCarNo());
                intent.putExtra("customerId", bean.getCustId());
                intent.putExtra("phone", bean.getMobile());
                intent.putExtra("username", bean.getName());
                intent.putExtra("carBrandLogo", bean.getLogo_url());
                startActivity(intent);
            }
        });
    }

    private String getKeyword() {
        return mSearchInput.getText().toString().trim();
    }

    @OnClick({R.id.tvAddCustomer})
    private void onClick(View v) {
        if (v.getId() == R.id.tvAddCustomer) {
            Intent intent = new Intent(this, AddCustomerActivity.class);
            // Whatever is typed in the search box, possibly an empty string, is passed to the add
            // screen as the plate number.
            intent.putExtra("carno", getKeyword());
            startActivity(intent);
        }
    }

    @Override
    public void showCustomer(List<CustomerInfoBean> list) {
        // Clearing and refilling keeps the adapter's reference valid. A null result counts as no
        // customers, so llEmpty becomes visible.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        llEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
