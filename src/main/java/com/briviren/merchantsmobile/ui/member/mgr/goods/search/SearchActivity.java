/*
 * Runs a keyword search over goods or goods groups and hands the picked entry back to the caller
 * as a discount or a project entity. The int extra "type" is read in createPresenter into
 * mSearchType. The same bit flags choose which list the presenter fetches and which dialog an item
 * click opens. A search starts from the keyboard's search or done action, from a pull-down, or
 * when the keyboard closes while the field has focus; a pull-up loads the next page. The presenter
 * answers through the set and append methods, which refill or extend the list behind a lazily
 * created adapter.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.bean.member.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.member.GoodsItemBean;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.member.mgr.goods.DiscountsDialog;
import com.briviren.merchantsmobile.ui.member.mgr.goods.GoodsAdapter;
import com.briviren.merchantsmobile.ui.member.mgr.goods.ProjectEntityDialog;
import com.briviren.merchantsmobile.ui.member.mgr.goods.SubGroupAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseMvpCompatActivity<SearchContract.Presenter> implements SearchContract.View {

    @ViewInject(R.id.lvData)
    private PullToRefreshListView lvData;
    @ViewInject(R.id.etSearchInner)
    private EditText etSearch;
    @ViewInject(R.id.ivClear)
    private View ivClear;

    /**
     * Each adapter is created on the first result of its kind and holds the matching list below,
     * so results are copied into those lists rather than replacing them.
     */
    private SubGroupAdapter mGroupAdapter;
    private GoodsAdapter mGoodsAdapter;

    /**
     * Backing lists for the two adapters; they are cleared and refilled in place and never
     * reassigned.
     */
    private List<GoodsGroupBean> mGroupData = new ArrayList<>(0);
    private List<GoodsItemBean> mGoodsData = new ArrayList<>(0);

    /**
     * Bit mask from the launch intent: SEARCH_TYPE_GOODS or SEARCH_TYPE_GROUP, with
     * FLAG_TYPE_TIMES also tested in the goods case.
     */
    private int mSearchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_goods_search;
    }

    private void initialView() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search and done actions hide the keyboard and run a fresh search from
                // page 0; returning false leaves the editor's default handling of the action in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    ScreenUtils.closeKeyBoard(SearchActivity.this);
                    mPresenter.search(getKeyword());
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
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text, so it disappears once it has been
                // used to empty the field.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides this icon through the watcher above; focus and the
                // keyboard come back so a new keyword can be typed at once.
                etSearch.setText(null);
                etSearch.requestFocus();
                ScreenUtils.openKeyBoard(SearchActivity.this, etSearch);
            }
        });
        // Pull-down restarts the search from the first page and replaces the list; pull-up asks
        // for the next page and appends to it.
        lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(getKeyword());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(getKeyword());
            }
        });
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search type flags decide which list is shown and which dialog opens
                if ((mSearchType & SearchContract.SEARCH_TYPE_GOODS) != 0) {
                    // The cast matches the adapter bound by setGoodsResult, because the presenter
                    // uses the same flag test to choose the goods request.
                    final GoodsItemBean item = (GoodsItemBean) parent.getAdapter().getItem(position);
                    // FLAG_TYPE_TIMES picks the dialog: when it is set, the result is a project
                    // entity; when it is clear, the result is a discount on a single item.
                    if ((mSearchType & SearchContract.FLAG_TYPE_TIMES) != 0) {
                        ProjectEntityDialog dialog = new ProjectEntityDialog(SearchActivity.this,
                                item.name, item.salePrice);
                        dialog.setOnConfirmListener(new ProjectEntityDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ProjectEntityBean bean) {
                                bean.goodsId = item.goodsId;
                                bean.goodsName = item.name;
                                bean.salePrice = item.salePrice;
                                // The caller gets the bean under the extra key "projectEntity",
                                // with goods id, name and sale price copied from the clicked row
                                // onto what the dialog returned.
                                setResult(RESULT_OK, new Intent().putExtra("projectEntity", bean));
                                finish();
                            }
                        });
                        dialog.show();
                    } else {
                        DiscountsDialog dialog = new DiscountsDialog(SearchActivity.this,
                                item.name, item.salePrice, true);
                        dialog.setOnConfirmListener(new DiscountsDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(double value, int priority, int type) {
                                DiscountBean bean = new DiscountBean();
                                // The discount type chosen in the dialog is kept here, unlike the
                                // group branch, which writes a fixed type.
                                bean.type = type;
                                bean.goodsId = item.goodsId;
                                bean.value = value;
                                bean.priority = priority;
                                bean.goodsOrGroupName = item.name;
                                bean.salePrice = item.salePrice;
                                setResult(RESULT_OK, new Intent().putExtra("discount", bean));
                                finish();
                            }
                        });
                        dialog.show();
                    }
                } else if ((mSearchType & SearchContract.SEARCH_TYPE_GROUP) != 0) {
                    final GoodsGroupBean item = (GoodsGroupBean) parent.getAdapter().getItem(position);
                    DiscountsDialog dialog = new DiscountsDialog(SearchActivity.this,
                            item.name, -1.0, false);
                    dialog.setOnConfirmListener(new DiscountsDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(double value, int priority, int type) {
                            // Unlike the goods branch, this bean carries goodsGroupId and no
                            // goodsId or salePrice, and its type ignores the value the dialog
                            // reports.
                            DiscountBean bean = new DiscountBean();
                            bean.type = 10;
                            bean.goodsGroupId = item.groupId;
                            bean.value = value;
                            bean.priority = priority;
                            bean.goodsOrGroupName = item.name;
                            setResult(RESULT_OK, new Intent().putExtra("discount", bean));
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    public SearchContract.Presenter createPresenter(Intent intent) {
        // With no "type" extra this is a goods search without FLAG_TYPE_TIMES, so a click then
        // opens the discount dialog.
        mSearchType = intent.getIntExtra("type", SearchContract.SEARCH_TYPE_GOODS);
        return new SearchPresenter(this, mSearchType);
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
        // Trimmed, so a keyword of only spaces counts as empty and does not trigger the
        // keyboard-close search.
        return etSearch.getText().toString().trim();
    }

    @Override
    public void setGroupResult(List<GoodsGroupBean> results) {
        // Every new search ends here, so afterwards the list holds only the first page of the new
        // keyword.
        mGroupData.clear();
        mGroupData.addAll(results);
        if (mGroupAdapter == null) {
            mGroupAdapter = new SubGroupAdapter(this, mGroupData);
            lvData.setAdapter(mGroupAdapter);
        }
        mGroupAdapter.notifyDataSetChanged();
        // An empty result still clears the list before the toast, so rows from an earlier keyword
        // do not linger.
        if (results.isEmpty()) {
            Prompt.showToast("没有找到相关数据");
        }
    }

    @Override
    public void appendGroupResult(List<GoodsGroupBean> results) {
        // An empty page leaves the list unchanged and only shows a toast. Appending relies on
        // mGroupAdapter having been set by an earlier setGroupResult.
        if (results.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
            return;
        }
        mGroupData.addAll(results);
        mGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void setGoodsResult(List<GoodsItemBean> results) {
        mGoodsData.clear();
        mGoodsData.addAll(results);
        if (mGoodsAdapter == null) {
            mGoodsAdapter = new GoodsAdapter(this, mGoodsData);
            lvData.setAdapter(mGoodsAdapter);
        }
        mGoodsAdapter.notifyDataSetChanged();
        if (results.isEmpty()) {
            Prompt.showToast("没有找到相关数据");
        }
    }

    @Override
    public void appendGoodsResult(List<GoodsItemBean> results) {
        // Same rule as for groups: an empty page only shows a toast, and mGoodsAdapter must
        // already exist from setGoodsResult.
        if (results.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
            return;
        }
        mGoodsData.addAll(results);
        mGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between resume and pause, so keyboard events are not handled while the
        // screen is in the background.
        EventBus.getDefault().register(this);
        // Posting defers focusing the field and opening the keyboard until the UI thread has
        // finished its current work, after the resume completes.
        etSearch.post(new Runnable() {
            @Override
            public void run() {
                etSearch.requestFocus();
                ScreenUtils.openKeyBoard(SearchActivity.this, etSearch);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Searches when the keyboard hides while the search field has focus and holds a non-empty
     * keyword; events are ignored while the field is unfocused. Example: typing "tea" and
     * dismissing the keyboard shows the loading indicator and requests page 0.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus event) {
        if (!etSearch.hasFocus()) return;
        if (!event.isActive() && !getKeyword().isEmpty()) {
            showLoading();
            mPresenter.search(getKeyword());
        }
    }
}
