/*
 * Lets the user pick one goods item from a supplier. Every text change in etSearch reruns the
 * presenter's search for the supplier id from the Intent; pull-down repeats the search and pull-up
 * fetches the next page. The presenter fills the list through showGoodsList or appendGoodsList and
 * ends the pull indicator through setRefreshing(false). Tapping a row opens a SelectGoodsDialog.
 * Confirming it returns the chosen bean as JSON in the "goodsInfo" extra with RESULT_OK and closes
 * the screen.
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

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.inventory.dialog.SelectGoodsDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称搜索供应商商品, 选定后以 goodsInfo 回传
 */
public class InventoryGoodsSearchActivity extends BaseMvpCompatActivity<GoodsContact.Presenter> implements GoodsContact.View {

    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    /**
     * This is the backing list given to GoodsAdapter. showGoodsList empties it directly and then
     * adds rows through the adapter.
     */
    private List<SupplierGoodsBean> mList = new ArrayList<>();
    private GoodsAdapter mAdapter;
    /**
     * Read from the "supplierId" extra, so it is null if the caller omits that extra. It is passed
     * unchanged to every search and loadMore.
     */
    private String supplierId;
    private SelectGoodsDialog mSelectDialog;

    @Override
    public GoodsContact.Presenter createPresenter(Intent intent) {
        return new GoodsPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_inventory_goods_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        supplierId = getIntent().getStringExtra("supplierId");

        mAdapter = new GoodsAdapter(mList, this, R.layout.item_goods);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The second argument is null in every presenter call here, and the untrimmed text
                // of etSearch is used as the keyword.
                mPresenter.search(supplierId, null, etSearch.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The arguments match the pull-down, so the next page continues the current
                // keyword.
                mPresenter.loadMore(supplierId, null, etSearch.getText().toString());
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through parent.getAdapter(), so the position is read by the
                // same adapter the list view uses.
                showSelectGoodsDialog((SupplierGoodsBean) parent.getAdapter().getItem(position));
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
                // This fires after every edit, including each typed character and clearing the
                // box, so each keystroke starts a new search from the first page.
                mPresenter.search(supplierId, null, s.toString());
            }
        });
    }

    private void showSelectGoodsDialog(SupplierGoodsBean bean) {
        // While a dialog is on screen, another tap returns early, so dialogs never stack.
        if (mSelectDialog != null && mSelectDialog.isShowing()) {
            return;
        }
        mSelectDialog = new SelectGoodsDialog(this, bean);
        mSelectDialog.setOnSelectGoodsListener(new SelectGoodsDialog.OnSelectGoodsListener() {
            @Override
            public void selectGoods(SupplierGoodsBean bean) {
                Intent intent = new Intent();
                // Global.gson turns the chosen bean into a string, so the caller gets JSON rather
                // than the object.
                intent.putExtra("goodsInfo", Global.gson.toJson(bean));
                // setResult comes before finish so the result and Intent are set when the screen
                // closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mSelectDialog.show();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only false is acted on: it ends the pull indicator, and true does nothing here.
        if (!refreshing) {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showGoodsList(List<SupplierGoodsBean> list) {
        // The rows are replaced: the shared list is emptied, then the new page is added through
        // the adapter.
        mList.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void appendGoodsList(List<SupplierGoodsBean> list) {
        // A null or empty page shows a no-more-data toast and leaves the current rows unchanged.
        if (list == null || list.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(list);
        }
    }
}
