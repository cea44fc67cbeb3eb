/*
 * Pages the stock-in vehicle list for both selection screens. search resets to page 0 and loadMore
 * moves ahead one page; requestData then fetches that page with the caller's keyword and type.
 * Replies arrive on the main thread and either replace or append the view's rows.
 * mCurrentPageIndex is the state both paths share, and the error handler rolls it back.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import com.briviren.merchantsmobile.bean.inventory.VehicleInBean;
import com.briviren.merchantsmobile.module.InventoryManager;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChooseVehicleInPresenter extends BasePresenter<ChooseVehicleInContact.View> implements ChooseVehicleInContact.Presenter {

    private int mCurrentPageIndex = 0;
    private int mPageIndexBeforeRefresh;
    private InventoryManager mInventoryManager;

    public ChooseVehicleInPresenter(ChooseVehicleInContact.View view) {
        super(view);

        mInventoryManager = InventoryManagerImpl.getInstance();
    }

    /**
     * Empty; any first request comes from the activity calling search.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void search(String keyword, String type) {
        // For example, after three loadMore calls the index is 3. This saves 3 and resets the
        // index to 0; if the search fails, 3 is restored and the next loadMore asks for page 4.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(keyword, type, false);
    }

    @Override
    public void loadMore(String keyword, String type) {
        mCurrentPageIndex++;
        requestData(keyword, type, true);
    }

    private void requestData(String keyword, String type, boolean isAppend) {
        // The arguments go in the order keyword, page, type, and the page is sent as a decimal
        // string.
        Subscription subscription = mInventoryManager.getInventoryInVehicleList(keyword, "" + mCurrentPageIndex, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<VehicleInBean>>() {
                    @Override
                    public void call(List<VehicleInBean> list) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.setRefreshing(false);
                        // The list is passed on as received, so an empty next page still reaches
                        // appendGoodsList, which only shows a toast.
                        if (isAppend)
                            mView.appendGoodsList(list);
                        else
                            mView.showGoodsList(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) {
                            return;
                        }
                        mView.hideLoading();
                        mView.setRefreshing(false);
                        mView.showMessage(throwable.getMessage());
                        // Rolls back the failed page so the next loadMore retries it; page 0 is
                        // left unchanged. A failed search keeps the rows on screen, so the index
                        // they were paged to is restored.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        // Added to the base presenter's mSubscription along with the presenter's other requests.
        mSubscription.add(subscription);
    }
}
