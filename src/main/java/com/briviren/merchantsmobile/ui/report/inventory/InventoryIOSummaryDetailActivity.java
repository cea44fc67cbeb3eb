/*
 * Lists inbound or outbound inventory documents for one report row, searchable by document number
 * and paged by pull-to-refresh. createPresenter turns the launching intent's extras into presenter
 * filters. Pull-down, the IME search key, and closing the keyboard while the search box has focus
 * all call searchDetail; pull-up calls loadMore. The presenter answers through showDetail, which
 * replaces the rows, and appendDetail, which adds a page.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.InventoryIOSummaryDetailBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InventoryIOSummaryDetailActivity extends BaseMvpCompatActivity<InventoryIOSummaryDetailContract.Presenter> implements InventoryIOSummaryDetailContract.View {

    @ViewInject(R.id.lvData)
    private PullToRefreshListView lvData;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.ivClear)
    private View ivClear;

    /**
     * Shared with the adapter by reference; showDetail and appendDetail mutate it in place, so
     * reassigning it would leave the adapter showing the old list.
     */
    private List<InventoryIOSummaryDetailBean> mData = new ArrayList<>(0);
    private InventoryIOSummaryDetailAdapter mAdapter;

    @Override
    public InventoryIOSummaryDetailContract.Presenter createPresenter(Intent intent) {
        // Missing extras default to -1 for type and inventoryType and 0 for direction.
        return new InventoryIOSummaryDetailPresenter(this,
                intent.getIntExtra("type", -1),
                intent.getStringExtra("shopId"),
                intent.getStringExtra("startTime"),
                intent.getStringExtra("endTime"),
                intent.getIntExtra("inventoryType", -1),
                intent.getIntExtra("direction", 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        String inventoryTypeName = getIntent().getStringExtra("title");
        int direction = getIntent().getIntExtra("direction", 1);

        // 1 is inbound, -1 is outbound
        if (direction == 1 && !inventoryTypeName.contains("入库")) {
            inventoryTypeName += "入库";
        } else if (direction == -1 && !inventoryTypeName.contains("出库")) {
            inventoryTypeName += "出库";
        }
        // For example, title X with direction -1 becomes X出库详情, while a title already containing
        // 出库 only gets 详情; a direction other than 1 or -1 adds no suffix.
        setTitle(inventoryTypeName + "详情");

        etSearch.setHint("输入单号搜索");
        mAdapter = new InventoryIOSummaryDetailAdapter(this, mData);
        lvData.setAdapter(mAdapter);

        lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-down restarts from page 0 with the current keyword and replaces the rows.
                mPresenter.searchDetail(getKeyword());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-up asks for the next page with the same keyword; the presenter rolls the
                // page back if the request fails.
                mPresenter.loadMore(getKeyword());
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Both the search and done keys trigger the search; returning false leaves the
                // action to the IME's default handling as well.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(InventoryIOSummaryDetailActivity.this);

                    mPresenter.searchDetail(getKeyword());
                }
                return false;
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
                // The clear button shows only while the box holds text; INVISIBLE keeps its space
                // in the layout.
                ivClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing does not search by itself; the next search uses the empty keyword.
                etSearch.setText(null);
                etSearch.requestFocus();
                ScreenUtils.openKeyBoard(InventoryIOSummaryDetailActivity.this, etSearch);
            }
        });
    }

    @Override
    public void setRefreshing(boolean shouldRefreshing) {
        if (shouldRefreshing) {
            lvData.setRefreshing(true, true);
        } else {
            // onRefreshComplete ends the indicator for either pull direction.
            lvData.onRefreshComplete();
        }
    }

    @Override
    public String getKeyword() {
        // Trimmed, so whitespace-only input searches as an empty keyword.
        return etSearch.getText().toString().trim();
    }

    @Override
    public void showDetail(List<InventoryIOSummaryDetailBean> detailDataItems) {
        mData.clear();
        mData.addAll(detailDataItems);
        mAdapter.notifyDataSetChanged();
        // An empty result still clears the old rows before the toast.
        if (detailDataItems.isEmpty()) {
            Prompt.showToast("没有找到相关数据");
        }
    }

    @Override
    public void appendDetail(List<InventoryIOSummaryDetailBean> detailDataItems) {
        // An empty page leaves the shown rows unchanged and only shows the end-of-data toast.
        if (detailDataItems.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
            return;
        }

        mData.addAll(detailDataItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so keyboard events that arrive in the background are not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void onEventMainThread(CEventBus.KeyboardEventBus eventBus) {
        // Runs when the keyboard becomes inactive while the search box has focus, so closing the
        // keyboard searches with the typed keyword.
        if (etSearch.hasFocus() && !eventBus.isActive()) {
            showLoading();
            mPresenter.searchDetail(getKeyword());
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report_detail_base;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }
}
