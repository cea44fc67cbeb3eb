/*
 * Shows the mall home screen: a banner, a grid of recommended goods and badges for the order and
 * shelved counts, all filled by WeMallPresenter callbacks. A shelve tap in the grid stores the row
 * position, asks the presenter to shelve that goods id, and on success marks the row shelved and
 * shows a dialog. Closing the dialog reloads the counts. Banner and grid taps open the goods
 * detail screen by goods id, and the order and shelves rows open their own activities.
 */
package com.briviren.merchantsmobile.ui.wemall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupBaseDataBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.ShelveOnDialog;
import com.briviren.merchantsmobile.ui.common.view.BannerView;
import com.briviren.merchantsmobile.ui.wemall.goods.WegoodsActivity;
import com.briviren.merchantsmobile.ui.wemall.goods.WegoodsDetailActivity;
import com.briviren.merchantsmobile.ui.wemall.order.WeOrderActivity;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class WeMallFragment extends BaseMvpCompatFragment<WeMallContact.Presenter> implements WeMallContact.View{

    @ViewInject(R.id.imgBtBack)
    private ImageButton mLeftButton;
    @ViewInject(R.id.tvTitle)
    private TextView mTitle;
    @ViewInject(R.id.vBanner)
    private BannerView vBanner;
    @ViewInject(R.id.gvGoods)
    private GridView gvGoods;
    @ViewInject(R.id.tvOrderCount)
    private TextView tvOrderCount;
    @ViewInject(R.id.tvShelvesCount)
    private TextView tvShelvesCount;

    /**
     * Kept so that onHiddenChanged can hide the bar again.
     */
    private ActionBar mActionBar;
    /**
     * The list handed to the adapter at creation; currentPosition indexes into it.
     */
    private List<GoodsBean> mGoodsList = new ArrayList<>();
    private WeMallAdapter mAdapter;
    /**
     * Row of the last shelve request, read later by goodsShelvesOnSuccess to mark that row.
     */
    private int currentPosition;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is an AppCompatActivity; the cast fails otherwise.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hides the bar again each time the fragment becomes visible, so the bar stays hidden on
        // this screen even if it was shown while the fragment was hidden.
        if ( !hidden && mActionBar != null){
            mActionBar.hide();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_wemall,container,false);
        // On API 19 and above, a white spacer as tall as the status bar is inserted as the first
        // child, pushing the layout below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = new View(getContext());
            view.setBackgroundResource(R.color.white);
            root.addView(view,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getContext())));
        }
        // Must run before initialUI, which uses the injected fields; if the order were swapped,
        // those fields would still be null.
        ViewUtils.inject(this,root);
        initialUI();
        return root;
    }

    private void initialUI() {
        mTitle.setText("i店严选");
        mLeftButton.setVisibility(View.GONE);

        mAdapter = new WeMallAdapter(mGoodsList,getActivity(),R.layout.item_wemall_goods);
        mAdapter.setOnShelvesOnListener(new WeMallAdapter.OnShelvesOnListener() {
            @Override
            public void shelvesOn(int position) {
                // Stored before the request so that the success callback knows which row to
                // update.
                currentPosition = position;
                // The goodsId is passed as the presenter's uid argument.
                mPresenter.goodsShelvesOn(mGoodsList.get(position).goodsId);
            }
        });
        gvGoods.setAdapter(mAdapter);
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean item = (GoodsBean) parent.getAdapter().getItem(position);
                // The detail screen is opened for the tapped item's goodsId.
                skip2GoodsDetail(item.goodsId);
            }
        });
    }

    @Override
    public WeMallContact.Presenter createPresenter() {
        // The presenter receives this fragment as its view.
        return new WeMallPresenter(this);
    }

    @Override
    public void showGoodsList(List<GoodsBean> goodsList) {
        // A null or empty result is ignored, so the grid keeps the goods it showed before.
        if (goodsList == null || goodsList.isEmpty()) {
            return;
        }

        mGoodsList.clear();
        mAdapter.addAll(goodsList);
    }

    @Override
    public void showBannerList(final List<GoodsBean> bannerList) {
        // URLs are collected in bannerList order, so the index of a clicked banner is also the
        // index of its bean in bannerList.
        List<String> bannerUrls = new ArrayList<>();
        for (GoodsBean bean : bannerList){
            bannerUrls.add(bean.imgUrl);
        }
        vBanner.initBanner(bannerUrls,getFragmentManager(), ImageView.ScaleType.CENTER_CROP);
        vBanner.setOnBannerClickedListener(new BannerView.OnBannerClickedListener() {
            @Override
            public void onBannerClicked(int index) {
                GoodsBean bean = bannerList.get(index);
                // Banners whose bean or goodsId is null are not clickable and open nothing.
                if (bean != null && bean.goodsId != null) {
                    skip2GoodsDetail(bean.goodsId);
                }
            }
        });
    }

    @Override
    public void showBaseData(WesupBaseDataBean bean) {
        if (bean == null){
            return;
        }

        // A count of zero hides its badge; for example, a shelves count of 3 shows the badge with
        // "3".
        if (bean.getShelvesCount() == 0) {
            tvShelvesCount.setVisibility(View.GONE);
        }else {
            tvShelvesCount.setVisibility(View.VISIBLE);
            tvShelvesCount.setText(String.valueOf(bean.getShelvesCount()));
        }

        if (bean.getOrderCount() == 0) {
            tvOrderCount.setVisibility(View.GONE);
        }else {
            tvOrderCount.setVisibility(View.VISIBLE);
            tvOrderCount.setText(String.valueOf(bean.getOrderCount()));
        }
    }

    @Override
    public void goodsShelvesOnSuccess() {
        // Marking the item with status 1 makes the adapter draw it as shelved and ignore further
        // taps on its button.
        mGoodsList.get(currentPosition).status = 1;
        mAdapter.notifyDataSetChanged();
        showGoodsShelvesOnSuccessDialog();
    }

    private void showGoodsShelvesOnSuccessDialog() {
        ShelveOnDialog dialog = new ShelveOnDialog(getActivity());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //  刷新微店商城基础信息
                mPresenter.loadBaseData();
            }
        });
        dialog.show();
    }

    private void skip2GoodsDetail(String uid){
        Intent goodsDetailIntent = new Intent(getContext(), WegoodsDetailActivity.class);
        // The goods id travels under the extra key "uid".
        goodsDetailIntent.putExtra("uid",uid);
        startActivity(goodsDetailIntent);
    }

    @OnClick({R.id.rlOrder,R.id.rlShelves,R.id.tvMoreGoods})
    public void onClick(View v){
        // Stays null for any id without a case below, and then no activity is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rlOrder://  订单
                intent = new Intent(getActivity(),WeOrderActivity.class);
                break;
            case R.id.rlShelves://    微店管理
                intent = new Intent(getActivity(),WegoodsActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
