/*
 * Lists vehicle orders for stock-out, fetched page by page through ChooseVehicleOutPresenter, and
 * opens InventoryOutActivity for the tapped row. onCreate injects the views before initialUI,
 * which needs lvResult, builds the adapter over mList and asks for the first page. Pull-down calls
 * search and pull-up calls loadMore, both with an empty plate number and withLicensePlate "1", and
 * the presenter answers through showGoodsList or appendGoodsList. Both answers go through
 * sortList, so the rows stay ordered by quantity with one title row where the zero-quantity rows
 * begin.
 */
package com.briviren.merchantsmobile.ui.inventory.out;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.VehicleOutBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseVehicleOutActivity extends BaseMvpCompatActivity<ChooseVehicleOutContact.Presenter> implements ChooseVehicleOutContact.View{

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    private List<VehicleOutBean> mList = new ArrayList<>();
    private ChooseVehicleOutAdapter mAdapter;

    @Override
    public ChooseVehicleOutContact.Presenter createPresenter(Intent intent) {
        return new ChooseVehicleOutPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choose_vehicle_out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialUI, because lvResult is only filled in by the @ViewInject
        // injection.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mAdapter = new ChooseVehicleOutAdapter(mList, this, R.layout.item_choose_vehicle_out);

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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's order id and plate go to InventoryOutActivity as the "order_id"
                // and "licensePlate" extras.
                VehicleOutBean bean = (VehicleOutBean) adapterView.getAdapter().getItem(i);

                Intent intent = new Intent(ChooseVehicleOutActivity.this, InventoryOutActivity.class);
                intent.putExtra("order_id", bean.getOrderId());
                intent.putExtra("licensePlate", bean.getLicensePlate());

                startActivity(intent);
            }
        });

        // Loads the first page at once instead of waiting for a pull.
        mPresenter.search("", "1");
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showGoodsList(List<VehicleOutBean> list) {
        // Replaces the screen contents with a fresh first page; sortList also reorders the passed
        // list in place and adds a title row to it.
        mList.clear();
        mAdapter.addAll(sortList(list));
    }

    @Override
    public void appendGoodsList(List<VehicleOutBean> list) {
        // An empty page only shows a toast and leaves the rows and their title as they were.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            // New rows join the existing ones and everything is sorted again, so a row from a
            // later page with a non-zero quantity can land above zero-quantity rows from earlier
            // pages.
            mList.addAll(list);
            mAdapter.set(sortList(mList));
        }
    }

    @OnClick({R.id.imgBtBack, R.id.tvSearch})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                onBackPressed();
                break;

            case R.id.tvSearch:
                // Opens the search screen with the nothing animation both ways; that screen closes
                // with the same pair.
                startActivity(new Intent(ChooseVehicleOutActivity.this, ChooseVehicleOutSearchActivity.class), R.anim.nothing, R.anim.nothing);
                break;
        }
    }

    // Sorts by quantity descending and inserts a title item (TYPE 1) before the first zero-quantity entry
    private List<VehicleOutBean> sortList(List<VehicleOutBean> list) {
        for (VehicleOutBean bean : list) {
            if (bean.TYPE == 1) {
                // Removing inside the for-each works only because the break ends the loop before
                // the iterator steps again; without it the iteration could throw
                // ConcurrentModificationException.
                list.remove(bean);
                break;
            }
        }

        // Sorts descending by quantity parsed as a double, so quantities 3, 0 and 1 become 3, 1,
        // 0. Collections.sort is stable, so rows with equal quantities keep their order.
        Collections.sort(list, new Comparator<VehicleOutBean>() {
            @Override
            public int compare(VehicleOutBean o1, VehicleOutBean o2) {
                if (Double.parseDouble(o1.getQty()) < Double.parseDouble(o2.getQty())) {
                    return 1;
                } else if (Double.parseDouble(o1.getQty()) > Double.parseDouble(o2.getQty())) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // Stays at the list size if no row has zero quantity, so the title then goes at the end;
        // an empty list gets only the title.
        int temp = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (Double.parseDouble(list.get(i).getQty()) == 0) {
                temp = i;
                break;
            }
        }
        // Continuing the example, temp is 2 and the list becomes 3, 1, title, 0.
        VehicleOutBean bean = new VehicleOutBean();
        bean.TYPE = 1;
        list.add(temp, bean);

        return list;
    }
}
