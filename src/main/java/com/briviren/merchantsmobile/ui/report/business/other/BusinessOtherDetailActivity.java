/*
 * Shows the detail rows behind one group of a business report in a pull-to-refresh list and lets
 * the user filter them by keyword. The presenter is built from the launching intent's extras and
 * fetches pages. It calls showDetail to replace the rows or appendDetail to add a page. mData is
 * the same list object the adapter reads, so both calls change it in place and then notify the
 * adapter. A search starts on a pull-down, on the keyboard's search or done action, or when the
 * keyboard closes while the search field has focus; a pull-up asks for the next page.
 */
package com.briviren.merchantsmobile.ui.report.business.other;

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
import com.briviren.merchantsmobile.bean.report.BusinessOtherDetailBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BusinessOtherDetailActivity extends BaseMvpCompatActivity<BusinessOtherDetailContract.Presenter> implements BusinessOtherDetailContract.View {
    @ViewInject(R.id.lvData)
    private PullToRefreshListView lvData;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.ivClear)
    private View ivClear;

    private BusinessOtherDetailAdapter mAdapter;

    /**
     * Created empty and handed to the adapter by reference; assigning a new list to this field
     * instead of clearing it would leave the adapter showing the old one.
     */
    private List<BusinessOtherDetailBean> mData = new ArrayList<>(0);

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report_detail_base;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        setTitle(getIntent().getStringExtra("title") + "详情");

        etSearch.setHint("输入单号/车牌搜索");

        // When no group extra is passed, the adapter falls back to the combined group name, which
        // selects the default row layout.
        String groupName = getIntent().getStringExtra("group");
        if (groupName == null) {
            groupName = "其他合计";
        }

        mAdapter = new BusinessOtherDetailAdapter(this, groupName, mData);

        lvData.setAdapter(mAdapter);
        // Pull-down restarts the search at the first page with the current keyword, and pull-up
        // requests the next page with the same keyword; both spinners end when the presenter calls
        // setRefreshing(false).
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
                // Only the search and done actions trigger a search; returning false leaves the
                // event to the field's default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(BusinessOtherDetailActivity.this);
                    mPresenter.searchDetail(getKeyword());
                }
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
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while the field has text; INVISIBLE rather than GONE
                // keeps its space in the layout.
                ivClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing does not search by itself; the empty keyword takes effect on the next
                // trigger, such as the keyboard closing while the field has focus.
                etSearch.setText(null);
                etSearch.requestFocus();
                ScreenUtils.openKeyBoard(BusinessOtherDetailActivity.this, etSearch);
            }
        });
    }

    @Override
    public BusinessOtherDetailContract.Presenter createPresenter(Intent intent) {
        // Missing int extras default to -1; these filters stay fixed for the presenter's lifetime
        // and go with every request.
        return new BusinessOtherDetailPresenter(this,
                intent.getIntExtra("type", -1),
                intent.getStringExtra("shopId"),
                intent.getStringExtra("startTime"),
                intent.getStringExtra("endTime"),
                intent.getIntExtra("businessType", -1));
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            lvData.setRefreshing(true, true);
        } else {
            lvData.onRefreshComplete();
        }
    }

    @Override
    public String getKeyword() {
        return etSearch.getText().toString().trim();
    }

    @Override
    public void showDetail(List<BusinessOtherDetailBean> list) {
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();

        // An empty result still clears the list before the toast, so a search with no match leaves
        // no rows.
        if (list.isEmpty()) {
            Prompt.showToast("没有找到相关数据");
        }
    }

    @Override
    public void appendDetail(List<BusinessOtherDetailBean> list) {
        // An empty page only shows a toast and leaves the rows untouched, while the presenter
        // keeps the page index it already advanced.
        if (list.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
            return;
        }

        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    // Search when the keyboard is hidden while the search field has focus
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        // Runs only when the keyboard reports inactive while the search field has focus; unlike a
        // pull-down, it also shows the loading indicator.
        if (etSearch.hasFocus() && !event.isActive()) {
            showLoading();
            mPresenter.searchDetail(getKeyword());
        }
    }
}
