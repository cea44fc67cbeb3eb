/*
 * Shows one tab of a merchant's goods in a pull-to-refresh list, and lets the user share each
 * item, put it on the shelf or take it off. The tab position given to newInstance chooses the
 * status string that is sent with every search and loadMore. The presenter handles all requests
 * and calls the View methods here back with list pages, the total count and success signals. Both
 * shelving paths end in the host's forceRefresh, so the host must be a WegoodsActivity. mList is
 * shared between the adapter and the row callbacks, which look goods up in it by row position.
 */
package com.briviren.merchantsmobile.ui.wemall.goods;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.helper.ShareCompat;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.ShareDialog;
import com.briviren.merchantsmobile.ui.common.dialog.ShelveOffDialog;
import com.briviren.merchantsmobile.ui.common.dialog.ShelveOnDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class WegoodsFragment extends BaseMvpCompatFragment<WegoodsContact.Presenter> implements WegoodsContact.View {

    /**
     * Tab index read from the arguments; it is sent back to the activity with the total count so
     * the matching tab label can be updated.
     */
    private int position;
    /**
     * Status filter passed to every search and loadMore; it stays null for positions other than 0
     * and 1.
     */
    private String status;

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    private WegoodsAdapter mAdapter;
    /**
     * Backing list handed to the adapter; the share and shelving callbacks fetch goods from it by
     * adapter position.
     */
    private List<GoodsBean> mList = new ArrayList<>();

    /**
     * The tab index is stored in the arguments Bundle, where initialUI reads it back when the view
     * is built.
     */
    public static WegoodsFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        WegoodsFragment fragment = new WegoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public WegoodsContact.Presenter createPresenter() {
        return new WegoodsPresenter(this);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_wegoods, container, false);
        // Injection has to run before initialUI, which uses the injected lvResult.
        ViewUtils.inject(this, view);
        initialUI();
        return view;
    }

    private void initialUI() {
        position = getArguments().getInt("position");
        // Position 0 maps to status "1" and position 1 maps to status "0".
        if (position == 0) {
            status = "1";
        } else if (position == 1) {
            status = "0";
        }

        mAdapter = new WegoodsAdapter(mList, getActivity(), R.layout.item_wemall_goods_2);
        mAdapter.setOnGoodsOperationListener(new WegoodsAdapter.OnGoodsOperationListener() {
            @Override
            public void share(int position) {
                showShareDialog(mList.get(position));
            }

            @Override
            public void shelvesOn(int position) {
                //上架
                mPresenter.goodsShelvesOn(mList.get(position).goodsId);
            }

            @Override
            public void shelvesOff(int position) {
                //下架
                showGoodsShelvesOffDialog(position);
            }
        });
        lvResult.setAdapter(mAdapter);
        // Pull-down restarts from the first page, and pull-up asks for the next page, both with
        // the same status.
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(status);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(status);
            }
        });
        // The first page is requested every time the view is created.
        mPresenter.search(status);
    }

    private ShareDialog mShareDialog;

    /**
     * The goods name is used for both the title and the description; the share URL and image come
     * from the same goods.
     */
    private void showShareDialog(final GoodsBean goodsBean) {
        final String imgUrl = goodsBean.imgUrl;
        final String title = goodsBean.goodsName;
        final String description = goodsBean.goodsName;
        // Rebuilt each time so the listener shares the goods that was tapped
        mShareDialog = new ShareDialog(getActivity(), new ShareDialog.OnShareClickListener() {
            @Override
            public void onWxSessionClick() {
                ShareCompat.shareUrlToWx(getActivity(), goodsBean.shareUrl, title, description, imgUrl, false);
            }

            @Override
            public void onWxTimelineClick() {
                ShareCompat.shareUrlToWx(getActivity(), goodsBean.shareUrl, title, description, imgUrl, true);
            }

            @Override
            public void onQQSessionClick() {
                ShareCompat.shareUrlToQQ(getActivity(), goodsBean.shareUrl, title, description, imgUrl, mIUiListener);
            }
        });
        mShareDialog.show();
    }

    /**
     * Result callback for QQ sharing; each outcome shows a long toast saying the share succeeded,
     * failed or was cancelled.
     */
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void setRefreshing(boolean refresh) {
        // true starts the refresh animation; false ends it once the presenter has a result or an
        // error.
        if (refresh) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showGoodsList(List<GoodsBean> goodsBeanList) {
        // The list the adapter was built with is emptied before the new first page is added, so a
        // refresh replaces rows instead of appending them.
        mList.clear();
        mAdapter.addAll(goodsBeanList);
    }

    @Override
    public void appendGoodsList(List<GoodsBean> goodsBeanList) {
        // An empty page means paging has reached the end; a toast says there is no more data and
        // the rows stay as they are.
        if (goodsBeanList.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(goodsBeanList);
        }
    }

    /**
     * Casts the host to WegoodsActivity, which relabels the tab at this position with the count.
     */
    @Override
    public void setTotalCount(int totalCount) {
        ((WegoodsActivity) getActivity()).setTitleCount(position, totalCount);
    }

    @Override
    public void goodsShelvesOnSuccess() {
        showGoodsShelvesOnSuccessDialog();
    }

    /**
     * After goods are put on the shelf, a dialog is shown; the host is refreshed only once that
     * dialog is dismissed.
     */
    private void showGoodsShelvesOnSuccessDialog() {
        ShelveOnDialog shelveOnDialog = new ShelveOnDialog(getActivity());
        shelveOnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ((WegoodsActivity) getActivity()).forceRefresh();
            }
        });
        shelveOnDialog.show();
    }

    /**
     * Taking goods off the shelf shows no success dialog, so the host refresh starts at once.
     */
    @Override
    public void goodsShelvesOffSuccess() {
        ((WegoodsActivity) getActivity()).forceRefresh();
    }

    /**
     * Confirmation is asked first; the goods id is read from mList by index only when the user
     * confirms, so it reflects the list at that moment.
     */
    private void showGoodsShelvesOffDialog(final int index) {
        ShelveOffDialog shelveOffDialog = new ShelveOffDialog(getActivity());
        shelveOffDialog.setOnShelveOffListener(new ShelveOffDialog.OnShelveOffListener() {
            @Override
            public void shelveOff() {
                mPresenter.goodsShelvesOff(mList.get(index).goodsId);
            }
        });
        shelveOffDialog.show();
    }

    /**
     * Called by the host to rerun the first-page search for this tab's status.
     */
    public void forceRefresh() {
        mPresenter.search(status);
    }
}
