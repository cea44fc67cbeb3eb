/*
 * Searches stock-out vehicle orders by the text in etSearch and opens InventoryOutActivity for the
 * tapped row. It shares ChooseVehicleOutPresenter and ChooseVehicleOutAdapter with the main list,
 * but every request sends the current text with withLicensePlate "0". Each edit of the text
 * triggers a search, and the pulls refresh or page the same query. Unlike the main list, results
 * are shown as they arrive, with no sorting and no title row.
 */
package com.briviren.merchantsmobile.ui.inventory.out;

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
import com.briviren.merchantsmobile.bean.inventory.VehicleOutBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ChooseVehicleOutSearchActivity extends BaseMvpCompatActivity<ChooseVehicleOutContact.Presenter> implements ChooseVehicleOutContact.View{

    @ViewInject(R.id.etSearch)
    private EditText etSearch;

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
        return R.layout.activity_choose_vehicle_out_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mAdapter = new ChooseVehicleOutAdapter(mList, this, R.layout.item_choose_vehicle_out);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reads the field at pull time, so paging always follows the text currently typed.
                mPresenter.search(etSearch.getText().toString(), "0");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(etSearch.getText().toString(), "0");
            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VehicleOutBean bean = (VehicleOutBean) adapterView.getAdapter().getItem(i);

                Intent intent = new Intent(ChooseVehicleOutSearchActivity.this, InventoryOutActivity.class);
                // Only the order id is passed; unlike the main list, no "licensePlate" extra is
                // added.
                intent.putExtra("order_id", bean.getOrderId());

                startActivity(intent);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, deletions included, so each keystroke restarts paging
                // at page 0 and sends a new request.
                mPresenter.search(etSearch.getText().toString(), "0");
            }
        });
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
        // Replaces the shown rows in the order received, without going through sortList.
        mList.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void appendGoodsList(List<VehicleOutBean> list) {
        // An empty page shows the no-more-data toast; otherwise the rows are added after those
        // already shown.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(list);
        }
    }

    @OnClick({R.id.imgBtBack})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Closes with the nothing animation pair, matching the way the main list opens this screen.
     */
    @Override
    public void onBackPressed() {
        finish(R.anim.nothing, R.anim.nothing);
    }
}
