/*
 * Lists vehicles to pick for stock-in. initialUI wires pull-down to search and pull-up to
 * loadMore, each with an empty keyword and type "1", then runs the first search itself. Results
 * come back through setRefreshing, showGoodsList and appendGoodsList, which keep mList and the
 * adapter in step. Tapping a row opens InventoryInActivity with that row's order id, and the
 * search button opens ChooseVehicleInSearchActivity.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
 * 选择车辆界面
 */
public class ChooseVehicleInActivity extends BaseMvpCompatActivity<ChooseVehicleInContact.Presenter> implements ChooseVehicleInContact.View {

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    /**
     * Row data for the adapter, which is constructed over this same list.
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
                mPresenter.search("", "1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore("", "1");
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is read from the list view's own adapter, the one the position
                // was counted against.
                VehicleInBean bean = (VehicleInBean) parent.getAdapter().getItem(position);
                // 进入入库界面
                Intent intent = new Intent(ChooseVehicleInActivity.this, InventoryInActivity.class);
                intent.putExtra("order_id", bean.getOrderId());
                startActivity(intent);
            }
        });
        // Runs after both listeners are set, so the list is filled on opening without the user
        // pulling.
        mPresenter.search("", "1");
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
        // Clears the list the adapter was built with before addAll hands over the new first page.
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

    @OnClick({R.id.imgBtBack, R.id.tvSearch})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                onBackPressed();
                break;
            case R.id.tvSearch:
                // Uses the base class overload with R.anim.nothing for both transitions; the
                // search screen closes with the same pair.
                startActivity(new Intent(ChooseVehicleInActivity.this, ChooseVehicleInSearchActivity.class), R.anim.nothing, R.anim.nothing);
                break;
            default:
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choose_vehicle_in;
    }
}
