/*
 * Hosts the two-pane mall classification screen, with categories in one list and the goods of the
 * selected category in the other. The presenter delivers categories through showCategory, which
 * copies them into lists shared with both adapters. Tapping a category refills the goods from that
 * category's goodsList without a new request. Tapping goods opens their detail screen, and the
 * cart button asks the presenter to add them. On success a tip is shown and the new cart count is
 * posted as a sticky event. Categories reload whenever the fragment is shown again.
 */
package com.briviren.merchantsmobile.ui.mall.classification;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.CategoryBean;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.AddToCartSuccessfulTip;
import com.briviren.merchantsmobile.ui.mall.GoodsAdapter;
import com.briviren.merchantsmobile.ui.mall.OnCartClickedListener;
import com.briviren.merchantsmobile.ui.mall.goods.GoodsDetailActivity;
import com.briviren.merchantsmobile.ui.mall.goods.search.SearchHistoryActivity;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClassificationFragment extends BaseMvpCompatFragment<ClassificationContract.Presenter> implements ClassificationContract.View
{
    /**
     * Last list passed to showCategory, kept to skip a redraw when an equal list arrives.
     */
    private List<CategoryBean> mCategoryList;

    @ViewInject(R.id.llSearch)
    private ViewGroup llSearch;

    @ViewInject(R.id.btnBack)
    private View btnBack;

    @ViewInject(R.id.lvCategory)
    private ListView lvCategory;

    @ViewInject(R.id.lvGoods)
    private ListView lvGoods;

    @ViewInject(R.id.llNoData)
    private ViewGroup llNoData;

    private ClassificationAdapter mClassificationAdapter;
    private GoodsAdapter mGoodsAdapter;

    private OnCartClickedListener mOnCartClickedListener = new OnCartClickedListener()
    {
        @Override
        public void onCartClicked(GoodsBean goodsBean)
        {
            // Adds the goods' minimum order count rather than a single unit.
            mPresenter.addToCart(goodsBean.goodsId, goodsBean.minOrderCount);
        }
    };

    /**
     * Backing list of the category adapter, changed in place so the adapter's reference stays
     * valid.
     */
    private List<CategoryBean> mCategory = new ArrayList<>(0);

    /**
     * Backing list of the goods adapter, refilled in place on every category change.
     */
    private List<GoodsBean> mGoods = new ArrayList<>(0);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mall_classification, container, false);

        // On API 19 and up, a view as tall as the status bar is inserted at index 0 of the root,
        // filling its width (-1 is MATCH_PARENT) in the primary colour.
        if (Build.VERSION.SDK_INT >= 19) {
            /*placeholder view with the status bar's height*/
            final View statusBar = new View(getContext());
            statusBar.setBackgroundResource(R.color.colorPrimary);
            view.addView(statusBar, 0, new ViewGroup.LayoutParams(-1, ScreenUtils.getStatusBarHeight(getContext())));
        }

        // Fills the @ViewInject fields from the inflated view, and must run before initialView,
        // which uses them.
        ViewUtils.inject(this, view);

        initialView();

        return view;
    }

    private void initialView()
    {
        initToolBar();

        lvGoods.setFooterDividersEnabled(false);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the item from the parent's adapter, whose positions are the ones the click
                // reports.
                Adapter adapter = parent.getAdapter();
                GoodsBean goodsBean = (GoodsBean) adapter.getItem(position);

                Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                // The detail screen receives the goods id under the "uid" extra.
                intent.putExtra("uid", goodsBean.goodsId);
                startActivity(intent);
            }
        });

        // This listener uses mGoodsAdapter, which is only created below. That works because the
        // listener runs on a later tap, not now.
        mClassificationAdapter = new ClassificationAdapter(getContext(), mCategory);
        mClassificationAdapter.setOnCategoryClickListener(new ClassificationAdapter.OnCategoryClickListener()
        {
            @Override
            public void onClick(CategoryBean categoryBean)
            {
                // Switching category copies that category's goodsList and makes no request.
                mGoods.clear();
                mGoods.addAll(categoryBean.goodsList);
                mGoodsAdapter.notifyDataSetChanged();
            }
        });
        lvCategory.setAdapter(mClassificationAdapter);

        mGoodsAdapter = new GoodsAdapter(getContext(), mGoods);
        mGoodsAdapter.setOnCartClickedListener(mOnCartClickedListener);
        lvGoods.setAdapter(mGoodsAdapter);
    }

    private void initToolBar()
    {
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        llSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), SearchHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showCategory(List<CategoryBean> categories)
    {
        // A list equal by List.equals only replaces the stored reference. A reload returning the
        // same data therefore keeps the current selection and goods.
        if(categories.equals(mCategoryList)){
            mCategoryList = categories;
            return;
        }

        mCategoryList = categories;
        lvCategory.setVisibility(categories.isEmpty()?View.GONE:View.VISIBLE);

        mCategory.clear();
        mCategory.addAll(categories);
        // Any new list resets the selection to the first category.
        mClassificationAdapter.setCheckedItem(0);
        mClassificationAdapter.notifyDataSetChanged();

        // Goods are rebuilt from the selected category, which is index 0 here. An empty list shows
        // the no-data view instead of both lists.
        mGoods.clear();
        if(categories.isEmpty()){
            lvGoods.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }else{
            llNoData.setVisibility(View.GONE);
            lvGoods.setVisibility(View.VISIBLE);

            mGoods.addAll(categories.get(mClassificationAdapter.getCheckedItem()).goodsList);
        }
        mGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // Reloads each time the fragment is shown again, and the presenter cancels any load still
        // running.
        if(!hidden){
            mPresenter.loadCategory();
        }
    }

    @Override
    public void showAddToCartSuccessful(int shoppingCartCount)
    {
        // The count is posted sticky, so subscribers that register later still receive the latest
        // value.
        new AddToCartSuccessfulTip(getContext()).show();

        /*post a event*/
        EventBus.getDefault().postSticky(new CEventBus.ShoppingCartCountChangedEvent(shoppingCartCount));
    }

    @Override
    public ClassificationContract.Presenter createPresenter()
    {
        return new ClassificationPresenter(this);
    }
}
