/*
 * Loads push messages page by page from MallManager and delivers them to the view on the main
 * thread. A reload resets the page index to 0 but remembers the old index. Loading more increments
 * the index before the request. On failure the index is rolled back, so the next request repeats
 * the page that failed. Results and errors reach the view only while checkActive() holds.
 */
package com.briviren.merchantsmobile.ui.mall.push;

import com.briviren.merchantsmobile.bean.mall.PushMessageBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PushMessagePresenter extends BasePresenter<PushMessageContract.View>
        implements PushMessageContract.Presenter {

    private MallManager mMallManager;
    /**
     * Index of the page last requested; page 0 is the first page.
     */
    private int mCurrentPageIndex;
    private int mPageIndexBeforeRefresh;
    private boolean mAlreadyLoad;

    public PushMessagePresenter(PushMessageContract.View view) {
        super(view);
        this.mMallManager = MallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        // Guards against loading twice when doFirst is called again on the same presenter.
        if (mAlreadyLoad) return;
        mAlreadyLoad = true;
        loadPushMessage();
    }

    @Override
    public void loadPushMessage() {
        // Saved so a failed reload can put back the index of the rows still on screen. For
        // example, index 3 becomes 0 for the request and returns to 3 on error.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(false);
    }

    @Override
    public void loadMore() {
        // Incremented before the request. For example, index 2 asks for page 3, and a failure
        // brings the index back to 2.
        mCurrentPageIndex++;
        requestData(true);
    }

    private void requestData(final boolean isAppend) {
        mMallManager.getPushMessageList(mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PushMessageBean>>() {
                    @Override
                    public void call(List<PushMessageBean> data) {
                        if (checkActive()) {
                            mView.setRefreshing(false);
                            if (isAppend) mView.appendPushMessage(data);
                            else  mView.showPushMessage(data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                        }
                        // This undoes the increment from loadMore. A failed reload keeps the rows
                        // on screen, so the index they were paged to is restored.
                        if (!isAppend)
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        else if (mCurrentPageIndex != 0)
                            mCurrentPageIndex--;
                    }
                });
    }
}
