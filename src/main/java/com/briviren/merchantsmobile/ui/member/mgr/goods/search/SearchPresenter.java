/*
 * Fetches paged goods or goods-group search results from the member manager and delivers them to
 * the view on the main thread. search resets to page 0 and replaces the list, while loadMore moves
 * to the next page and appends. Both go through requestData, which picks the request with the same
 * flag test the view uses. The page index is shared across calls: it is moved before each request
 * and rolled back when that request fails, so a failed page can be asked for again.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods.search;

import com.briviren.merchantsmobile.bean.member.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.member.GoodsItemBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    private final int mSearchType;
    private MemberManager mMemberManager;
    /**
     * Zero-based index of the last requested page; mPageIndexBeforeRefresh keeps the index that
     * was current before a search, so a failed search can restore it.
     */
    private int mCurPageIndex = 0;
    private int mPageIndexBeforeRefresh;

    public SearchPresenter(SearchContract.View view, final int searchType) {
        super(view);
        mSearchType = searchType;
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void search(String keyword) {
        // Example: with pages 0 to 2 shown, the index is 2. A search saves 2 and requests page 0.
        // If that search fails, the index returns to 2, so the next loadMore asks for page 3 and
        // continues the rows still on screen.
        mPageIndexBeforeRefresh = mCurPageIndex;
        mCurPageIndex = 0;
        requestData(keyword, false);
    }

    @Override
    public void loadMore(String keyword) {
        // The index is raised before the request: from 2 it requests page 3 and falls back to 2 if
        // that fails.
        mCurPageIndex++;
        requestData(keyword, true);
    }

    private void requestData(String keyword, final boolean isAppend) {
        // Clearing before the new subscription is added keeps mSubscription tracking only the
        // latest request.
        mSubscription.clear();
        Subscription subscription = null;
        if ((mSearchType & SearchContract.SEARCH_TYPE_GOODS) != 0) {
            subscription = mMemberManager.getGoodsListWithSearch(mCurPageIndex, keyword)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<GoodsItemBean>>() {
                        @Override
                        public void call(List<GoodsItemBean> results) {
                            // Results are dropped when the view is no longer active, yet the page
                            // index still points at this page.
                            if (!checkActive()) return;
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.appendGoodsResult(results);
                            } else {
                                mView.setGoodsResult(results);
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
                            // Roll back the page index of the failed request
                            if (!isAppend) {
                                mCurPageIndex = mPageIndexBeforeRefresh;
                            } else if (mCurPageIndex != 0) {
                                mCurPageIndex--;
                            }
                        }
                    });
        } else if ((mSearchType & SearchContract.SEARCH_TYPE_GROUP) != 0) {
            // Same flow as the goods branch, but it delivers group results to the group methods of
            // the view.
            subscription = mMemberManager.getGoodsGroupListWithSearch(mCurPageIndex, keyword)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<GoodsGroupBean>>() {
                        @Override
                        public void call(List<GoodsGroupBean> results) {
                            if (!checkActive()) return;
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.appendGroupResult(results);
                            } else {
                                mView.setGroupResult(results);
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
                            // Roll back the page index of the failed request
                            if (!isAppend) {
                                mCurPageIndex = mPageIndexBeforeRefresh;
                            } else if (mCurPageIndex != 0) {
                                mCurPageIndex--;
                            }
                        }
                    });
        }
        mSubscription.add(subscription);
    }
}
