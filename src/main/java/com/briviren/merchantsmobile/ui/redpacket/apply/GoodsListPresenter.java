/*
 * Loads goods pages and tracks which page is current. A refresh resets the page to 0 and replaces
 * the view's list, while loadMore moves one page ahead and appends. Results are delivered on the
 * main thread, the view is touched only while checkActive holds, and a failed request rolls the
 * page index back.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.module.StoreManager;
import com.briviren.merchantsmobile.module.impl.StoreManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class GoodsListPresenter extends BasePresenter<GoodsListContract.View>
	implements GoodsListContract.Presenter {

	private StoreManager mStoreManager;
	// 当前的页数
	private int mCurrentPageIndex;
	private int mPageIndexBeforeRefresh;
	// 是否已经加载过
	private boolean mAlreadyLoad;

	public GoodsListPresenter(GoodsListContract.View view) {
		super(view);
		mStoreManager = StoreManagerImpl.getInstance();
	}

	@Override
	public void doFirst() {
		// 已经加载过了，直接返回
		if (mAlreadyLoad) {
			return;
		}
		// The flag is set before loading, so repeated doFirst calls never start a second initial
		// load.
		mAlreadyLoad = true;
		loadGoodsList();
	}

	@Override
	public void loadGoodsList() {
		mPageIndexBeforeRefresh = mCurrentPageIndex;
		// 重置当前的页数
		mCurrentPageIndex = 0;
		mView.setRefreshing(true);
		// 请求红包数据
		requestData(false);
	}

	@Override
	public void loadMore() {
		// 页码增加
		mCurrentPageIndex++;
		requestData(true);
	}

	private void requestData(final boolean isAppend) {
		Subscription subscription = mStoreManager.getRedPacketGoodsList(mCurrentPageIndex)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<List<RedPacketGoodsBean>>() {
				@Override
				public void call(List<RedPacketGoodsBean> goodsList) {
					if (checkActive()) {
						mView.hideLoading();
						mView.setRefreshing(false);

						if (isAppend) {
							mView.appendGoodsList(goodsList);
						} else {
							mView.setGoodsList(goodsList);
						}
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					if (checkActive()) {
						mView.hideLoading();
						mView.setRefreshing(false);
						mView.showMessage(throwable.getMessage());
					}
					// 如果失败，回到原来的页数去
					if (!isAppend) {
						// Example: on page 3 a refresh sets the index to 0. If the refresh fails,
						// the index returns to 3, so the next loadMore asks for page 4.
						mCurrentPageIndex = mPageIndexBeforeRefresh;
					} else if (mCurrentPageIndex != 0) {
						mCurrentPageIndex--;
					}
				}
			});
		mSubscription.add(subscription);
	}
}
