/*
 * Shows a searchable, pull-to-refresh list of current-stock detail rows for one shop. The
 * presenter receives the shop id and inventory type from the intent. A pull down, the search key,
 * or the keyboard closing while the search box has focus each call searchDetail with the trimmed
 * keyword; a pull up calls loadMore. Results come back through showDetail, which replaces the
 * rows, or appendDetail, which adds to them. mData is the same list the adapter reads, so it is
 * changed in place and the adapter is then notified.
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
import com.briviren.merchantsmobile.bean.report.InventorySummaryDetailBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InventorySummaryDetailActivity extends
    BaseMvpCompatActivity<InventorySummaryDetailContract.Presenter>
    implements InventorySummaryDetailContract.View {

  @ViewInject(R.id.lvData) private PullToRefreshListView lvData;
  @ViewInject(R.id.etSearch) private EditText etSearch;
  @ViewInject(R.id.ivClear) private View ivClear;

  private List<InventorySummaryDetailBean> mData = new ArrayList<InventorySummaryDetailBean>(0);
  private InventorySummaryDetailAdapter mAdapter;

  @Override
  protected int getLayoutResID() {
    return R.layout.activity_report_detail_base;
  }

  @Override
  public InventorySummaryDetailContract.Presenter createPresenter(Intent intent) {
    // A missing "inventoryType" extra becomes -1.
    return new InventorySummaryDetailPresenter(this, intent.getStringExtra("shopId"),
        intent.getIntExtra("inventoryType", -1));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    initialView();
  }

  private void initialView() {
    // A missing "title" extra is concatenated as the text "null" in front of the current-stock
    // suffix.
    setTitle(getIntent().getStringExtra("title") + "当前库存");
    etSearch.setHint("输入商品名称/配件编码/供应商搜索");

    mAdapter = new InventorySummaryDetailAdapter(this, mData);
    lvData.setAdapter(mAdapter);

    lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.searchDetail(getKeyword());
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.loadMore(getKeyword());
      }
    });
    etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the search key and the done key close the keyboard and run a search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
          ScreenUtils.closeKeyBoard(InventorySummaryDetailActivity.this);
          mPresenter.searchDetail(getKeyword());
        }
        // Returning false passes the event on to the editor's default handling.
        return false;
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
        // INVISIBLE rather than GONE keeps the clear button's space, so the search box does not
        // shift when text appears.
        ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
      }
    });
    ivClear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing the text also hides this button through the watcher above. Focus and the
        // keyboard then return for new input.
        etSearch.setText(null);
        etSearch.requestFocus();
        ScreenUtils.openKeyBoard(InventorySummaryDetailActivity.this, etSearch);
      }
    });
  }

  @Override
  protected boolean monitorKeyboardStatus() {
    return true;
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    if (refreshing) {
      lvData.setRefreshing(true, true);
    } else {
      lvData.onRefreshComplete();
    }
  }

  @Override
  public String getKeyword() {
    // The keyword is trimmed, so input of only spaces becomes an empty keyword.
    return etSearch.getText().toString().trim();
  }

  @Override
  public void showDetail(List<InventorySummaryDetailBean> data) {
    // The list is cleared and refilled in place because the adapter holds this same list object.
    mData.clear();
    mData.addAll(data);
    mAdapter.notifyDataSetChanged();
    if (data.isEmpty()) {
      Prompt.showToast("没有找到相关数据");
    }
  }

  @Override
  public void appendDetail(List<InventorySummaryDetailBean> data) {
    // An empty page leaves the existing rows unchanged and only tells the user there is no more
    // data.
    if (data.isEmpty()) {
      Prompt.showToast("已经没有更多数据了");
      return;
    }
    mData.addAll(data);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registered only between onResume and onPause, so keyboard events are handled only while this
    // screen is in front. Register and unregister must stay paired.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(CEventBus.KeyboardEventBus keyboardEventBus) {
    //只有关键字搜索框获取焦点的情况下关闭键盘才刷新数据
    if (etSearch.hasFocus() && !keyboardEventBus.isActive()) {
      // Unlike a pull down, this path shows the loading indicator itself before searching.
      showLoading();
      mPresenter.searchDetail(getKeyword());
    }
  }

}
