/*
 * Shows the mall shopping cart and routes the user's actions on it, keeping most cart logic in the
 * presenter. Each cart snapshot arrives through showShoppingCart, which stores it in mShoppingCart
 * and redraws the list, totals, action button and empty state. Taps from inside the list arrive as
 * EventBus events in onEventMainThread, which only receives them between onResume and onPause. An
 * edit-mode flag switches the bottom button between deleting checked goods and opening an order.
 * In edit mode, select-all changes the local snapshot directly instead of going through the
 * presenter.
 */
package com.briviren.merchantsmobile.ui.mall.cart;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.helper.ShoppingCartHelper;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.SwipeRecyclerView;
import com.briviren.merchantsmobile.ui.mall.consignee.AddConsigneeActivity;
import com.briviren.merchantsmobile.ui.mall.goods.GoodsDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.OpenOrderActivity;
import com.briviren.merchantsmobile.ui.mall.supplier.SupplierActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends BaseMvpCompatFragment<ShoppingCartContract.Presenter>
    implements ShoppingCartContract.View {

    @ViewInject(R.id.btnBack) private View btnBack;
    @ViewInject(R.id.tvTitle) private TextView tvTitle;
    @ViewInject(R.id.btnRightText) private TextView btnRightText;

    @ViewInject(R.id.cbSelected) private CheckBox cbSelected;
    @ViewInject(R.id.tvTotalAmount) private TextView tvTotalAmount;
    @ViewInject(R.id.tvStatistics) private TextView tvStatistics;
    @ViewInject(R.id.btnInvoke) private TextView btnInvoke;

    @ViewInject(R.id.lvCart) private SwipeRecyclerView lvCart;

    @ViewInject(R.id.llTotal) private ViewGroup llTotal;
    @ViewInject(R.id.llNoData) private ViewGroup llNoData;
    @ViewInject(R.id.llBottom) private ViewGroup llBottom;

    private ShoppingCartAdapter mShoppingCartAdapter;

    /**
     * True while in edit mode: the bottom button deletes instead of ordering, select-all acts on
     * the local snapshot, and supplier or goods clicks are ignored.
     */
    private boolean mCurEditable = false;
    /**
     * Defaults to true, so a status-bar placeholder is added unless the arguments set "needSpace"
     * to false.
     */
    private boolean mNeedSpace = true;
    /**
     * Latest snapshot passed to showShoppingCart. It is null until the first one arrives, which
     * the select-all handler and onEditable check for.
     */
    private ShoppingCartBean mShoppingCart;

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.fragment_mall_shopping_cart, container, false);
        if (getArguments() != null) {
            mNeedSpace = getArguments().getBoolean("needSpace", true);
        }
        // The placeholder is inserted at index 0 so it sits above the layout's own children, with
        // its height taken from ScreenUtils.getStatusBarHeight.
        if (mNeedSpace && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarPlaceHolder = new View(getContext());
            statusBarPlaceHolder.setBackgroundResource(R.color.colorPrimary);
            root.addView(statusBarPlaceHolder, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getContext())));
        }
        // Injection must run before initialView, because the listeners are attached to the
        // injected fields.
        ViewUtils.inject(this, root);
        initialView();
        return root;
    }

    private void initialView() {
        initToolbar();
        mShoppingCartAdapter = new ShoppingCartAdapter(getContext());
        lvCart.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        lvCart.setAdapter(mShoppingCartAdapter);
        cbSelected.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping before any cart has loaded does nothing.
                if (mShoppingCart == null) {
                    return;
                }
                // If every item is already checked, the tap clears them all; otherwise it checks
                // them all. In edit mode the change is applied to the local snapshot and redrawn
                // at once; outside edit mode the presenter performs it.
                if (ShoppingCartHelper.isAllChecked(mShoppingCart)) {
                    if (mCurEditable) {
                        ShoppingCartHelper.inverseAll(mShoppingCart);
                        showShoppingCart(mShoppingCart);
                    } else {
                        mPresenter.inverseAll();
                    }
                } else {
                    if (mCurEditable) {
                        ShoppingCartHelper.checkAll(mShoppingCart);
                        showShoppingCart(mShoppingCart);
                    } else {
                        mPresenter.checkAll();
                    }
                }
            }
        });
        // One button serves both modes: it deletes checked goods while editing and opens an order
        // otherwise.
        btnInvoke.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mCurEditable) {
                    invokeDelete();
                } else {
                    invokeOpenOrder();
                }
            }
        });
    }

    private void initToolbar() {
        tvTitle.setText("购物车");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setText("编辑");
        // The same text button enters and leaves edit mode, and its label swaps between the two
        // states.
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mCurEditable) {
                    onUnEditable();
                } else {
                    onEditable();
                }
            }
        });
    }

    @Override public void showShoppingCart(ShoppingCartBean data) {
        lvCart.smoothLast();
        mShoppingCart = data;

        mShoppingCartAdapter.setData(mShoppingCart);
        mShoppingCartAdapter.notifyDataSetChanged();

        // The total is formatted through DigitUtils.fixDouble before being shown after the
        // currency sign.
        tvTotalAmount.setText(String.format("合计: ￥%s", DigitUtils.fixDouble(data.totalAmount)));
        tvStatistics.setText(String.format("共%d款，总数%d", data.styleCount, data.totalCount));

        if (mCurEditable) {
            // Both labels show totalCount; only the verb changes with the mode.
            btnInvoke.setText(String.format("删除(%d)", data.totalCount));
        } else {
            btnInvoke.setText(String.format("下单(%d)", data.totalCount));
        }

        // INVISIBLE rather than GONE keeps the total block's space, so the bottom bar does not
        // shift when toggling modes.
        llTotal.setVisibility(mCurEditable ? View.INVISIBLE : View.VISIBLE);
        // The action button is enabled only when styleCount is above zero.
        btnInvoke.setEnabled(data.styleCount > 0);

        // The select-all state is shown by swapping the button drawable from isAllChecked, not by
        // the checkbox's own checked state.
        cbSelected.setButtonDrawable(ShoppingCartHelper.isAllChecked(mShoppingCart) ? R.drawable.icon_select_s : R.drawable.icon_select_n);

        // Posted sticky so that subscribers registering later still get the latest cart count.
        EventBus.getDefault().postSticky(new CEventBus.ShoppingCartCountChangedEvent(data.shoppingCartCount));

        // The empty view appears only when both list and invalidList are null or empty. For
        // example, a cart holding only invalid items still shows the list and the bottom bar.
        boolean needHide = true;
        if (data.list != null && !data.list.isEmpty()) {
            needHide = false;
        } else if (data.invalidList != null && !data.invalidList.isEmpty()) {
            needHide = false;
        }
        llNoData.setVisibility(needHide ? View.VISIBLE : View.GONE);
        llBottom.setVisibility(needHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Hiding the fragment leaves edit mode. Showing it again reloads the cart through the
     * presenter, whose result comes back via showShoppingCart.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onUnEditable();
        } else {
            mPresenter.loadShoppingCart();
        }
    }

    /**
     * Edit mode is dropped whenever the fragment stops, so it always comes back in normal mode.
     */
    @Override public void onStop() {
        super.onStop();
        if (mCurEditable) {
            onUnEditable();
        }
    }

    /**
     * Edit mode is not entered until a snapshot exists. Swipe is disabled while editing.
     */
    @Override public void onEditable() {
        if (mShoppingCart == null) {
            return;
        }
        mCurEditable = true;
        btnRightText.setText("完成");
        lvCart.setSwipeEnable(false);
        btnInvoke.setText(String.format("删除(%d)", (mShoppingCart == null) ? 0 : mShoppingCart.totalCount));
        llTotal.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike onEditable, this works with no snapshot and then labels the button with 0.
     */
    @Override public void onUnEditable() {
        mCurEditable = false;
        btnRightText.setText("编辑");
        lvCart.setSwipeEnable(true);
        btnInvoke.setText(String.format("下单(%d)", (mShoppingCart == null) ? 0 : mShoppingCart.totalCount));
        llTotal.setVisibility(View.VISIBLE);
    }

    /**
     * A null consignee sends the user to AddConsigneeActivity with the cart and
     * openOrderAfterCreate set to true. Otherwise OpenOrderActivity is opened with both the
     * consignee and the cart.
     */
    @Override public void skip2OpenOrder(ConsigneeBean bean) {
        if (bean == null) {
            Intent jmpToConsignee = new Intent(getContext(), AddConsigneeActivity.class);
            jmpToConsignee.putExtra("shoppingCart", mShoppingCart);
            jmpToConsignee.putExtra("openOrderAfterCreate", true);
            startActivity(jmpToConsignee);
        } else {
            Intent jmpToOpenOrder = new Intent(getContext(), OpenOrderActivity.class);
            jmpToOpenOrder.putExtra("consignee", bean);
            jmpToOpenOrder.putExtra("shoppingCart", mShoppingCart);
            startActivity(jmpToOpenOrder);
        }
    }

    /**
     * The confirmation message counts the checked goods. On confirm their ids are copied into a
     * new list before being handed to the presenter for deletion.
     */
    private void invokeDelete() {
        final List<String> checkedGoods = ShoppingCartHelper.getCheckedItem(mShoppingCart);
        String message = String.format("确定要删除这%d种商品吗？", checkedGoods.size());
        UIUtils.showConfirmDialogNewStyle(getContext(), "提示", message, "", new OnConfirmListener() {
            @Override public void onConfirm(int index) {
                List<String> goodsIds = new ArrayList<>(checkedGoods.size());
                for (String goodsId : checkedGoods) {
                    goodsIds.add(goodsId);
                }
                mPresenter.deleteIt(goodsIds);
            }
        });
    }

    private void invokeOpenOrder() {
        mPresenter.openOrder();
    }

    @Override public ShoppingCartContract.Presenter createPresenter() {
        return new ShoppingCartPresenter(this);
    }

    /**
     * Registration is tied to onResume and onPause, so list events are handled only while the
     * fragment is resumed.
     */
    @Override public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void skip2GoodsDetail(String goodsId) {
        Intent jmpToGoods = new Intent(getContext(), GoodsDetailActivity.class);
        jmpToGoods.putExtra("uid", goodsId);
        // The hosting activity's simple class name is passed as "fromActivity" to the detail
        // screen.
        jmpToGoods.putExtra("fromActivity", getActivity().getClass().getSimpleName());
        startActivity(jmpToGoods);
    }

    private void skip2Supplier(String supplierId) {
        Intent jmpToShop = new Intent(getContext(), SupplierActivity.class);
        jmpToShop.putExtra("supplierId", supplierId);
        startActivity(jmpToShop);
    }

    /**
     * Dispatches on the concrete event type. Selection, count and delete events go to the
     * presenter with their goods or supplier id, while supplier and goods clicks open screens
     * unless edit mode is on.
     */
    public void onEventMainThread(CEventBus.GoodsEvent event) {
        if (event instanceof CEventBus.CheckItemEvent) {
            //单品选中状态改变
            mPresenter.checkIt(((CEventBus.CheckItemEvent)event).goodsId);
        } else if (event instanceof CEventBus.InverseItemEvent) {
            mPresenter.inverseIt(((CEventBus.InverseItemEvent)event).goodsId);
        } else if (event instanceof CEventBus.CheckGroupEvent) {
            mPresenter.checkGroup(((CEventBus.CheckGroupEvent)event).supplierId);
        } else if (event instanceof CEventBus.InverseGroupEvent) {
            mPresenter.inverseGroup(((CEventBus.InverseGroupEvent)event).supplierId);
        } else if (event instanceof CEventBus.ModifyCountEvent) {
            mPresenter.modifyCount(((CEventBus.ModifyCountEvent)event).goodsId, ((CEventBus.ModifyCountEvent)event).count);
        } else if (event instanceof CEventBus.DeleteItemEvent) {
            mPresenter.deleteIt(((CEventBus.DeleteItemEvent)event).goodsId);
        } else if (event instanceof CEventBus.SupplierClickEvent) {
            //店铺点击
            if (mCurEditable) {
                // Navigation is suppressed in edit mode so that taps on rows do not leave the
                // cart.
                return;
            }
            skip2Supplier(((CEventBus.SupplierClickEvent)event).supplierId);
        } else if (event instanceof CEventBus.GoodsClickEvent) {
            //商品单击
            if (mCurEditable) {
                // Goods clicks are ignored in edit mode for the same reason as supplier clicks.
                return;
            }
            skip2GoodsDetail(((CEventBus.GoodsClickEvent)event).goodsId);
        } else if (event instanceof CEventBus.ClearInvalidateEvent) {
            //清空失效宝贝
            List<String> goodsIds = new ArrayList<>(mShoppingCart.invalidList.size());
            for (ShoppingCartBean.ListBean.ItemListBean bean : mShoppingCart.invalidList) {
                goodsIds.add(bean.goodsId);
            }
            mPresenter.deleteIt(goodsIds);
        }
    }
}
