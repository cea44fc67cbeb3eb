/*
 * Runs the keyword search over supplier goods as the View side of SupplierGoodsContact.
 * createPresenter supplies a SupplierGoodsPresenter, and each non-empty text change, pull-down or
 * pull-up calls its search or loadMore with type "0" and the current text. The presenter answers
 * through setRefreshing, showGoodsList, which replaces the rows, and appendGoodsList, which adds a
 * page; both feed mAdapter, which was built over mList. Tapping a row opens
 * SupplierGoodsDetailActivity with the goods id under the "fid" extra.
 */
package com.briviren.merchantsmobile.ui.inventory.search;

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
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存查询结果
 */

public class InventorySearchResultActivity extends BaseMvpCompatActivity<SupplierGoodsContact.Presenter>
                                            implements SupplierGoodsContact.View {

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;

    /**
     * Handed to the adapter at construction; showGoodsList clears it before adding a fresh result.
     */
    private List<SupplierGoodsBean> mList = new ArrayList<>();
    private SupplierGoodsAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_inventory_search_result;
    }

    @Override
    public SupplierGoodsContact.Presenter createPresenter(Intent intent) {
        return new SupplierGoodsPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mAdapter = new SupplierGoodsAdapter(mList, this, R.layout.item_supplier_goods);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down repeats the search for the current text rather than keeping the old
                // rows.
                mPresenter.search("0", etSearch.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up asks for the next page of the same search; appendGoodsList receives
                // it.
                mPresenter.loadMore("0", etSearch.getText().toString());
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts any header rows the list adds, so the item is looked up
                // through the parent's adapter rather than by indexing mList.
                SupplierGoodsBean item = (SupplierGoodsBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(InventorySearchResultActivity.this, SupplierGoodsDetailActivity.class);
                intent.putExtra("fid", item.getGoodsId());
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
                // Erasing the text empties the list without asking the presenter; every other edit
                // starts a new search at once.
                if (s.length() == 0) {
                    mAdapter.clear();
                } else {
                    mPresenter.search("0", etSearch.getText().toString());
                }
            }
        });
    }

    /**
     * 注入点击事件,有多个点击事件的使用,隔开
     */
    @OnClick({R.id.imgBtBack})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes with the same R.anim.nothing pair that InventorySearchActivity used to open this
        // page.
        finish(R.anim.nothing, R.anim.nothing);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // true shows the pull-to-refresh indicator; false ends it through onRefreshComplete.
        if (isRefreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showGoodsList(List<SupplierGoodsBean> list) {
        mList.clear();
        mAdapter.addAll(list);
        // A reply that arrives after the user has cleared the box would otherwise refill the list,
        // so the rows are dropped again when the text is empty.
        if (etSearch.length() == 0) {
            mAdapter.clear();
        }
    }

    @Override
    public void appendGoodsList(List<SupplierGoodsBean> list) {
        // An empty page means there is nothing more to load; a toast says so and the rows already
        // shown stay as they are.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(list);
        }
    }

    @Override
    public void showTotalInventoryInfo(String qty, String amount) {

    }
}
