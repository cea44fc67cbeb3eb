/*
 * Searches the vehicle list by keyword, using the same presenter and adapter as the plain
 * selection screen but with type "0". Every edit of etSearch and every pull-down starts a fresh
 * search from page 0 with the current text, while pull-up loads the next page for that text.
 * initialUI starts no request of its own, so results appear once the user types or pulls down.
 * Tapping a row opens InventoryInActivity with the row's order id, and leaving the screen uses
 * R.anim.nothing.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.VehicleInBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆搜索页面
 */
public class ChooseVehicleInSearchActivity extends BaseMvpCompatActivity<ChooseVehicleInContact.Presenter> implements ChooseVehicleInContact.View {

    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    /**
     * Row data shared with the adapter; showGoodsList clears it before each new first page.
     */
    private List<VehicleInBean> mList = new ArrayList<>();
    private ChooseVehicleInAdapter mAdapter;

    @Override
    public ChooseVehicleInContact.Presenter createPresenter(Intent intent) {
        return new ChooseVehicleInPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mAdapter = new ChooseVehicleInAdapter(mList, this, R.layout.item_choose_vehicle_in);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down repeats the search with the typed keyword.
                mPresenter.search(etSearch.getText().toString(), "0");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load more uses the typed keyword, so its pages come from the same
                // query as the list already shown.
                mPresenter.loadMore(etSearch.getText().toString(), "0");
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the list view's own adapter, so the position is resolved against the
                // adapter the list counted it with.
                VehicleInBean bean = (VehicleInBean) parent.getAdapter().getItem(position);
                // 进入入库界面
                Intent intent = new Intent(ChooseVehicleInSearchActivity.this, InventoryInActivity.class);
                intent.putExtra("order_id", bean.getOrderId());
                startActivity(intent);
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
                // Every change, including deleting the last character, searches again; an empty
                // field sends an empty keyword.
                mPresenter.search(etSearch.getText().toString(), "0");
            }
        });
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
    public void showGoodsList(List<VehicleInBean> list) {
        // Clears the list the adapter was built with, then addAll adds the first page of the new
        // search.
        mList.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void appendGoodsList(List<VehicleInBean> list) {
        // 加载更多后无数据
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
            return;
        }
        mAdapter.addAll(list);
    }

    @OnClick(R.id.imgBtBack)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                onBackPressed();
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and imgBtBack end here, closing with R.anim.nothing to match
        // how the selection screen opened this one.
        finish(R.anim.nothing, R.anim.nothing);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choose_vehicle_in_search;
    }

}
