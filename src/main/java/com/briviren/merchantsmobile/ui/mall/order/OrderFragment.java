/*
 * Hosts the mall order screen: a toolbar whose title toggles a drop-down picker between purchase
 * and refund order lists, each a child fragment swapped into R.id.flContent. mCurFragment records
 * which child is showing, and the search dialog, the public skip methods and onHiddenChanged all
 * read it. The picker is the llType panel plus the vMask overlay, which are always shown or hidden
 * together. Choosing an entry recolours both labels, copies the chosen label into the title and
 * swaps the child only if it differs from the current one. Searching opens a SearchDialog, and the
 * entered keyword is forwarded to the current child.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.ui.base.ISearchable;
import com.briviren.merchantsmobile.ui.mall.order.purchase.PurchaseOrderFragment;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderFragment;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderFragment extends BaseCompatFragment {

    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.btnSearch)
    private View btnSearch;

    @ViewInject(R.id.llType)
    private ViewGroup llType;
    @ViewInject(R.id.tvOrderType)
    private TextView tvOrderType;
    @ViewInject(R.id.tvRefundType)
    private TextView tvRefundType;
    @ViewInject(R.id.vMask)
    private View vMask;

    /**
     * Both children are created once in initialView and reused on every switch, so identity
     * comparisons against mCurFragment decide whether a replace is needed.
     */
    private PurchaseOrderFragment mPurchaseOrderFragment;
    private RefundOrderFragment mRefundOrderFragment;
    /**
     * Null until initialView runs, which is why onHiddenChanged checks it before refreshing.
     */
    private Fragment mCurFragment;

    private SearchDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mall_order, container, false);
        // From API 19 on, a plain view filled with colorPrimary and as tall as the status bar is
        // inserted as the first child, which pushes the inflated content down by that height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View header = new View(getContext());
            header.setBackgroundResource(R.color.colorPrimary);
            view.addView(header, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getStatusBarHeight(getContext())));
        }
        // Injection must come before initialView, because every setup step dereferences the
        // injected views.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        initToolbar();
        initOrderTypePicker();
        mPurchaseOrderFragment = new PurchaseOrderFragment();
        mRefundOrderFragment = new RefundOrderFragment();

        //setup default content
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The assignment inside the call records the purchase list as current, so it becomes the
        // default page. commitAllowingStateLoss does not throw if state was already saved.
        transaction.replace(R.id.flContent, mCurFragment = mPurchaseOrderFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * performClick runs the purchase listener, which switches synchronously through commitNow, so
     * the child is already in place when its first page is selected.
     */
    public void skip2PurchaseOrderPage() {
        tvOrderType.performClick();
        mPurchaseOrderFragment.setCurrentPage(0);
    }

    /**
     * Same sequence as skip2PurchaseOrderPage, for the refund list.
     */
    public void skip2RefundOrderPage() {
        tvRefundType.performClick();
        mRefundOrderFragment.setCurrentPage(0);
    }

    private void initToolbar() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tvTitle.setText("订货单");
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title acts as the picker toggle, and the visibility of llType alone holds
                // the open or closed state.
                if (isOrderTypePickerShowing()) {
                    hideOrderTypePicker();
                } else {
                    showOrderTypePicker();
                }
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBar();
            }
        });
    }
    private void initOrderTypePicker() {
        vMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOrderTypePicker();
            }
        });
        // Purchase starts highlighted to match the default child that initialView installs.
        tvOrderType.setTextColor(getResources().getColor(R.color.firebrick));
        tvOrderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRefundType.setTextColor(getResources().getColor(R.color.colorSecondaryTextN));
                tvOrderType.setTextColor(getResources().getColor(R.color.firebrick));
                hideOrderTypePicker();
                tvTitle.setText(tvOrderType.getText());
                // Re-selecting the type already shown still recolours the labels, closes the
                // picker and updates the title, but skips the transaction.
                if (mCurFragment == mPurchaseOrderFragment) {
                    return;
                }
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.flContent, mCurFragment = mPurchaseOrderFragment);
                // commitNowAllowingStateLoss applies the replace at once, so the container already
                // matches mCurFragment when the listener returns.
                transaction.commitNowAllowingStateLoss();
            }
        });
        tvRefundType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRefundType.setTextColor(getResources().getColor(R.color.firebrick));
                tvOrderType.setTextColor(getResources().getColor(R.color.colorSecondaryTextN));
                hideOrderTypePicker();
                tvTitle.setText(tvRefundType.getText());
                if (mCurFragment == mRefundOrderFragment) {
                    return;
                }
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.flContent, mCurFragment = mRefundOrderFragment);
                transaction.commitNowAllowingStateLoss();
            }
        });
    }

    private void showSearchBar() {
        // A fresh dialog is built on every tap of the search button.
        SearchDialog dialog = new SearchDialog(getContext());
        // The keyword goes to whichever child is current at search time. Both children must
        // implement ISearchable, or the cast throws ClassCastException.
        dialog.setOnSearchListener(new SearchDialog.OnSearchListener() {
            @Override
            public void onSearch(String kw) {
                ((ISearchable) mCurFragment).onSearch(kw);
            }
        });
        dialog.show();
    }

    private void showOrderTypePicker() {
        // Panel and mask change together, so a tap on the mask can close the picker.
        llType.setVisibility(View.VISIBLE);
        vMask.setVisibility(View.VISIBLE);
    }
    private void hideOrderTypePicker() {
        llType.setVisibility(View.GONE);
        vMask.setVisibility(View.GONE);
    }
    private boolean isOrderTypePickerShowing() {
        return llType.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding closes any open picker, and showing again forces the current child to reload.
        // While mCurFragment is still null, nothing is refreshed.
        if (hidden) {
            hideOrderTypePicker();
        } else {
            if (mCurFragment != null) {
                if (mCurFragment == mPurchaseOrderFragment) {
                    mPurchaseOrderFragment.forceRefresh();
                }
                if (mCurFragment == mRefundOrderFragment) {
                    mRefundOrderFragment.forceRefresh();
                }
            }
        }
    }
}
