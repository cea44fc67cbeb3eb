/*
 * Shows the user's collected goods in a swipeable vertical list and handles the actions taken on
 * each row. The activity creates mCollections and hands that same list to the adapter, and the
 * presenter pushes results back through showCollection and showAddToCartSuccessful. Rows never
 * call the activity directly: they post events on EventBus, which arrive in onEventMainThread only
 * between onResume and onPause. Delete and add-to-cart events go to the presenter, and a goods
 * click opens the detail screen.
 */
package com.briviren.merchantsmobile.ui.mall.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.AddToCartSuccessfulTip;
import com.briviren.merchantsmobile.ui.common.view.SwipeRecyclerView;
import com.briviren.merchantsmobile.ui.mall.goods.GoodsDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseMvpCompatActivity<CollectionContract.Presenter>
        implements CollectionContract.View {

    private CollectionAdapter mAdapter;

    @ViewInject(R.id.lvCollection)
    private SwipeRecyclerView lvCollection;

    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    /**
     * The adapter holds this same list instance, so it must be changed in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<GoodsBean> mCollections = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields marked with ViewInject stay null until this call, so it has to run before
        // initialView touches them.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolBar();

        mAdapter = new CollectionAdapter(this, mCollections);
        lvCollection.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lvCollection.setAdapter(mAdapter);
    }

    private void initToolBar() {
        tvTitle.setText("我的收藏");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollectionActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public CollectionContract.Presenter createPresenter(Intent intent) {
        return new CollectionPresenter(this);
    }

    /**
     * 展示收藏列表
     *
     * @param goodsList
     */
    @Override
    public void showCollection(List<GoodsBean> goodsList) {
        // Clearing and refilling the shared list keeps the adapter's reference valid, and
        // notifyDataSetChanged then rebinds every visible row.
        mCollections.clear();
        mCollections.addAll(goodsList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 展示添加购物车成功
     *
     * @param shoppingCartCount
     */
    @Override
    public void showAddToCartSuccessful(int shoppingCartCount) {
        new AddToCartSuccessfulTip(this).show();
        // A sticky post keeps the latest cart count, so subscribers that register later still
        // receive it.
        EventBus.getDefault().postSticky(new CEventBus.ShoppingCartCountChangedEvent(shoppingCartCount));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering only while resumed means row events posted while this screen is paused are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_collection;
    }

    /**
     * Item views post these events with the goods id of their bound item, and the event's subtype
     * picks the action.
     */
    public void onEventMainThread(CEventBus.GoodsEvent event) {
        if (event instanceof CEventBus.DeleteItemEvent) { //删除收藏
            lvCollection.smoothLast();
            mPresenter.removeFromCollection(((CEventBus.DeleteItemEvent) event).goodsId);
        } else if (event instanceof CEventBus.GoodsClickEvent) {//点击商品
            skip2GoodsDetail(((CEventBus.GoodsClickEvent) event).goodsId);
        } else if (event instanceof CEventBus.AddToShoppingCartEvent) {//添加商品到购物车
            // The count is the item's minOrderCount, which the row's cart button puts into the
            // event.
            mPresenter.addToCart(((CEventBus.AddToShoppingCartEvent) event).goodsId, ((CEventBus.AddToShoppingCartEvent) event).count);
        }
    }

    /**
     * 进入商品详情
     *
     * @param goodsId
     */
    private void skip2GoodsDetail(String goodsId) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        // The goods id travels under the "uid" extra, so the detail screen must read the same key.
        intent.putExtra("uid", goodsId);
        startActivity(intent);
    }
}
