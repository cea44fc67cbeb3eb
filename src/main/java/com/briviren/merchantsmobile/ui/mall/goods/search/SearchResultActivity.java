/*
 * Shows goods that match a keyword, optionally limited to one supplier, in a pull-to-refresh grid
 * that can switch between two-column and one-column layouts. The activity keeps the sort and
 * filter state in a set of boolean flags. Each sort tap, filter confirm and pull-down passes the
 * current flags to the presenter's searchGoods, and a pull-up passes them to loadMore. The View
 * methods at the bottom put results on screen. They change mData, the same list object the adapter
 * reads, in place and then notify the adapter.
 */
package com.briviren.merchantsmobile.ui.mall.goods.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.AddToCartSuccessfulTip;
import com.briviren.merchantsmobile.ui.mall.OnCartClickedListener;
import com.briviren.merchantsmobile.ui.mall.goods.GoodsDetailActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseMvpCompatActivity<SearchResultContract.Presenter> implements SearchResultContract.View {


    @ViewInject(R.id.btnStyle)
    private ImageView btnStyle;
    @ViewInject(R.id.tvSearch)
    private TextView tvSearch;
    @ViewInject(R.id.tvComprehensiveSort)
    private TextView tvComprehensiveSort;
    @ViewInject(R.id.tvPriceSort)
    private TextView tvPriceSort;
    @ViewInject(R.id.tvSalesSort)
    private TextView tvSalesSort;
    @ViewInject(R.id.tvFilter)
    private TextView tvFilter;
    @ViewInject(R.id.llFilterDialog)
    private ViewGroup llFilterDialog;
    @ViewInject(R.id.btnCancel)
    private View btnCancel;
    @ViewInject(R.id.btnConfirm)
    private View btnConfirm;
    @ViewInject(R.id.lvResult)
    private PullToRefreshGridView lvResult;
    @ViewInject(R.id.cbFilterPromo)
    private SwitchCompat cbFilterPromo;
    @ViewInject(R.id.ivNoData)
    private ImageView ivNoData;
    @ViewInject(R.id.llPriceSort)
    private ViewGroup llPriceSort;
    @ViewInject(R.id.llSalesSort)
    private ViewGroup llSalesSort;


    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Starts as GRID to match the switch2GridStyle call made in initListStyle. The style button
     * flips it between the two values.
     */
    private ListStyle mCurStyle = ListStyle.GRID;
    /**
     * Handed to the adapter by reference, so its contents are what the grid shows. It is refilled
     * in place, never reassigned, because a new list would not reach the adapter.
     */
    private List<GoodsBean> mData = new ArrayList<>(0);
    /**
     * Resolved once in initialView. Sort labels and the filter label use the default color when
     * inactive and the selected color when active.
     */
    private int mDefaultSortTypeColor;
    private int mSelectedSortTypeColor;
    private String mKeyword;
    /**
     * Both come from the starting intent and are passed on unchanged when the search bar is
     * tapped. The supplier id also goes into the presenter's constructor.
     */
    private String mSupplierId;
    //Start 筛选参数
    private boolean isComprehensiveSort = true;
    /**
     * Together with isComprehensiveSort, which starts true, these form the sort state. Each sort
     * handler clears the other modes before setting its own, so at most one of the five is true at
     * a time.
     */
    private boolean isSalesAsc;
    private boolean isSalesDesc;
    private boolean isPriceAsc;
    private boolean isPriceDesc;
    /**
     * Changes only when the filter panel's confirm button is pressed. The switch itself can hold
     * an uncommitted choice while the panel is open.
     */
    private boolean isFilterPromo;
    //End 筛选参数

    @Override
    public SearchResultContract.Presenter createPresenter(Intent intent) {
        // Reads the extras from getIntent() rather than from the intent parameter. Both values are
        // stored here so getKeyword and skip2Search can use them later.
        mKeyword = getIntent().getStringExtra("keyword");
        mSupplierId = getIntent().getStringExtra("supplierId");
        return new SearchResultPresenter(this, mSupplierId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and binds the @OnClick methods. initialView dereferences
        // those fields, so it must run after this.
        ViewUtils.inject(this);
        initialView();
        // The first load uses the default state: comprehensive sort, no price or sales order, and
        // the promotion filter off.
        mPresenter.searchGoods(getKeyword(), isComprehensiveSort(), isPriceAsc(), isPriceDesc(),
                isSalesAsc(), isSalesDesc(), isFilterPromo());
    }

    private void initialView() {
        mDefaultSortTypeColor = getResources().getColor(R.color.colorSecondaryTextN);
        mSelectedSortTypeColor = getResources().getColor(R.color.firebrick);

        // mData is passed by reference, so later changes to it reach the adapter once
        // notifyDataSetChanged is called.
        mSearchResultAdapter = new SearchResultAdapter(this, mData);
        mSearchResultAdapter.setOnCartClickedListener(new OnCartClickedListener() {
            @Override
            public void onCartClicked(GoodsBean bean) {
                // Sends the tapped goods' id and its minOrderCount to the presenter.
                mPresenter.addToCart(bean.goodsId, bean.minOrderCount);
            }
        });
        lvResult.setAdapter(mSearchResultAdapter);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean bean = (GoodsBean) parent.getAdapter().getItem(position);
                // The item's goodsId becomes the "uid" extra that the detail screen receives.
                skip2GoodsDetail(bean.goodsId);
            }
        });
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down reruns the search with the current sort and filter flags. Pull-up
                // below calls loadMore with the same flags.
                mPresenter.searchGoods(getKeyword(), isComprehensiveSort(), isPriceAsc(), isPriceDesc(),
                        isSalesAsc(), isSalesDesc(), isFilterPromo());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                mPresenter.loadMore(getKeyword(), isComprehensiveSort(), isPriceAsc(), isPriceDesc(),
                        isSalesAsc(), isSalesDesc(), isFilterPromo());
            }
        });
        //调整列表组件的显示方式（list/grid）
        initListStyle();
        //排序条件菜单
        initSortMenu();
        // The search bar shows the current keyword. Tapping it runs skip2Search.
        tvSearch.setText(mKeyword);

        //筛选菜单事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts the switch back to the last confirmed value, so an unconfirmed
                // change is dropped.
                llFilterDialog.setVisibility(View.GONE);
                //撤销
                cbFilterPromo.setChecked(isFilterPromo);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFilterDialog.setVisibility(View.GONE);
                // Confirm commits the switch, colors the filter label to show whether the
                // promotion filter is on, and searches again with the new value.
                isFilterPromo = cbFilterPromo.isChecked();
                if (cbFilterPromo.isChecked()) {
                    tvFilter.setTextColor(mSelectedSortTypeColor);
                } else {
                    tvFilter.setTextColor(mDefaultSortTypeColor);
                }
                mPresenter.searchGoods(getKeyword(), isComprehensiveSort(), isPriceAsc(), isPriceDesc(),
                        isSalesAsc(), isSalesDesc(), isFilterPromo());
            }
        });

    }

    private void initListStyle() {
        btnStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips mCurStyle and lays out the grid again. The call at the end of
                // this method applies the GRID default once at start.
                if (mCurStyle == ListStyle.LINE) {
                    mCurStyle = ListStyle.GRID;
                    btnStyle.setImageResource(R.drawable.icon_line_style);
                    switch2GridStyle();
                } else {
                    mCurStyle = ListStyle.LINE;
                    btnStyle.setImageResource(R.drawable.icon_block_style);
                    switch2LineStyle();
                }
            }
        });
        //默认设置grid style
        switch2GridStyle();
    }

    private void switch2LineStyle() {
        // The first visible position is read before the column count changes and restored
        // afterwards, so the view stays near the same item.
        int visiblePos = lvResult.getRefreshableView().getFirstVisiblePosition();
        lvResult.getRefreshableView().setNumColumns(1);
        //设置列表项之间的间隔距离
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lvResult.getLayoutParams();
        // One column with no spacing makes the grid look like a list, with a 0.5dp top margin.
        lp.topMargin = ScreenUtils.dip2px(this, 0.5f);
        lvResult.getRefreshableView().setVerticalSpacing(ScreenUtils.dip2px(this, 0f));
        lvResult.getRefreshableView().setHorizontalSpacing(ScreenUtils.dip2px(this, 0f));
        // The adapter must get the new style before notifyDataSetChanged, or the rows are rebuilt
        // with the old layout.
        mSearchResultAdapter.setLayoutStyle(SearchResultAdapter.VIEW_TYPE_LINE);
        mSearchResultAdapter.notifyDataSetChanged();
        //保持之前位置
        lvResult.getRefreshableView().setSelection(visiblePos);
    }

    private void switch2GridStyle() {
        int visiblePos = lvResult.getRefreshableView().getFirstVisiblePosition();
        // Two columns with 3dp gaps between cells and a 3dp top margin.
        lvResult.getRefreshableView().setNumColumns(2);
        //设置列表项之间的间隔距离
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lvResult.getLayoutParams();
        lp.topMargin = ScreenUtils.dip2px(this, 3f);
        lvResult.getRefreshableView().setVerticalSpacing(ScreenUtils.dip2px(this, 3f));
        lvResult.getRefreshableView().setHorizontalSpacing(ScreenUtils.dip2px(this, 3f));
        mSearchResultAdapter.setLayoutStyle(SearchResultAdapter.VIEW_TYPE_GRID);
        mSearchResultAdapter.notifyDataSetChanged();
        //保持之前位置
        lvResult.getRefreshableView().setSelection(visiblePos);
    }

    /**
     * 排序条件菜单
     */
    private void initSortMenu() {
        tvComprehensiveSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the price and sales modes. The comprehensive label is recolored only when
                // switching from another mode, but a search runs on every tap, even a repeated
                // one.
                isPriceAsc = false;
                isPriceDesc = false;
                tvPriceSort.setTextColor(mDefaultSortTypeColor);

                isSalesAsc = false;
                isSalesDesc = false;
                tvSalesSort.setTextColor(mDefaultSortTypeColor);

                if (!isComprehensiveSort) {
                    tvComprehensiveSort.setTextColor(mSelectedSortTypeColor);
                    isComprehensiveSort = true;
                }
                mPresenter.searchGoods(getKeyword(), isComprehensiveSort, isPriceAsc(), isPriceDesc(),
                        isSalesAsc(), isSalesDesc(), isFilterPromo());
            }
        });
        llPriceSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isComprehensiveSort = false;
                tvComprehensiveSort.setTextColor(mDefaultSortTypeColor);

                isSalesAsc = false;
                isSalesDesc = false;
                tvSalesSort.setTextColor(mDefaultSortTypeColor);

                // Price taps cycle ascending then descending. From any other mode, or from
                // descending, a tap gives ascending, so three taps in a row give asc, desc, asc.
                if (isPriceAsc) {
                    isPriceAsc = false;
                    isPriceDesc = true;
                } else {
                    isPriceDesc = false;
                    isPriceAsc = true;
                }
                tvPriceSort.setTextColor(mSelectedSortTypeColor);

                mPresenter.searchGoods(getKeyword(), isComprehensiveSort, isPriceAsc(), isPriceDesc(),
                        isSalesAsc(), isSalesDesc(), isFilterPromo());
            }
        });
        llSalesSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isComprehensiveSort = false;
                tvComprehensiveSort.setTextColor(mDefaultSortTypeColor);

                isPriceAsc = false;
                isPriceDesc = false;
                tvPriceSort.setTextColor(mDefaultSortTypeColor);

                // Sales taps follow the same asc, desc, asc cycle as price.
                if (isSalesAsc) {
                    isSalesAsc = false;
                    isSalesDesc = true;
                } else {
                    isSalesDesc = false;
                    isSalesAsc = true;
                }
                tvSalesSort.setTextColor(mSelectedSortTypeColor);
                mPresenter.searchGoods(getKeyword(), isComprehensiveSort, isPriceAsc(), isPriceDesc(),
                        isSalesAsc(), isSalesDesc(), isFilterPromo());
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_search_result;
    }

    @OnClick(R.id.tvFilter)
    private void showFilterView(View v) {
        // Toggles the filter panel open or closed.
        llFilterDialog.setVisibility(llFilterDialog.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.llParentView)
    private void invokeDismissFilterView(View v) {
        llFilterDialog.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvSearch)
    private void skip2Search(View view) {


        // Closes the filter panel before opening the search history screen, passing the same two
        // extras this activity was started with.
        llFilterDialog.setVisibility(View.GONE);


        //执行search搜索
        Intent searchIntent = new Intent(this, SearchHistoryActivity.class);
        searchIntent.putExtra("keyword", mKeyword);
        searchIntent.putExtra("supplierId", mSupplierId);
        startActivity(searchIntent);
    }

    private void skip2GoodsDetail(String uid) {
        Intent detailIntent = new Intent(this, GoodsDetailActivity.class);
        detailIntent.putExtra("uid", uid);
        startActivity(detailIntent);
    }

    @OnClick(R.id.btnBack)
    private void invokeBackPressedEvent(View v) {
        onBackPressed();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // true puts the list into its refreshing state; false ends the current refresh.
        if (isRefreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    /**
     * These getters report the same sort and filter values that the activity passes to the
     * presenter itself.
     */
    @Override
    public String getKeyword() {
        return mKeyword;
    }

    @Override
    public boolean isComprehensiveSort() {
        return isComprehensiveSort;
    }

    @Override
    public boolean isPriceAsc() {
        return isPriceAsc;
    }

    @Override
    public boolean isPriceDesc() {
        return isPriceDesc;
    }

    @Override
    public boolean isSalesAsc() {
        return isSalesAsc;
    }

    @Override
    public boolean isSalesDesc() {
        return isSalesDesc;
    }

    @Override
    public boolean isFilterPromo() {
        return isFilterPromo;
    }

    @Override
    public void showGoods(List<GoodsBean> data) {
        // Replaces the contents, not the list, so the adapter keeps its reference. The no-data
        // image shows only when the new result is empty.
        mData.clear();
        mData.addAll(data);
        mSearchResultAdapter.notifyDataSetChanged();
        ivNoData.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendGoods(List<GoodsBean> data) {
        // An empty page leaves the list as it is and shows a toast saying there is no more data.
        // Otherwise the new goods are appended after the current ones.
        if (data.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mData.addAll(data);
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAddToCartSuccessful(int totalCartCount) {
        //添加成功
        new AddToCartSuccessfulTip(this).show();
        // Posted sticky so the new cart total stays available to subscribers that register later.
        EventBus.getDefault().postSticky(new CEventBus.ShoppingCartCountChangedEvent(totalCartCount));
    }

    /**
     * LINE means one goods per row and GRID means two, as set by switch2LineStyle and
     * switch2GridStyle.
     */
    private enum ListStyle {
        LINE, GRID;
    }
}
