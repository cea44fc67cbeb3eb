/*
 * Drives the inventory flow list screen. doFirst hands the fixed type filter labels to the view;
 * search restarts paging at page 0 and loadMore moves ahead one page, and both go through
 * requestData. requestData sends the current page index as a string together with the filters,
 * then on the main thread replaces or appends the rows and updates the top totals.
 * mCurrentPageIndex is the state all three paths share, and the error path winds it back so paging
 * stays in step with the rows on screen.
 */
package com.briviren.merchantsmobile.ui.inventory.flow;

import com.briviren.merchantsmobile.bean.inventory.InventoryFlowBean;
import com.briviren.merchantsmobile.module.InventoryManager;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InventoryFlowPresenter extends BasePresenter<InventoryFlowContact.View> implements InventoryFlowContact.Presenter {

    private int mCurrentPageIndex = 0;
    private int mPageIndexBeforeRefresh;
    private InventoryManager mInventoryManager;

    /**
     * Filter labels in display order. Position 0 is the all-types entry, and positions 1 to 6
     * carry the same labels as type codes "1" to "6" in the detail screen.
     */
    private List<String> mTypeFilterList;

    public InventoryFlowPresenter(InventoryFlowContact.View view) {
        super(view);
        mInventoryManager = InventoryManagerImpl.getInstance();

        mTypeFilterList = new ArrayList<>();
        mTypeFilterList.add("全部");
        mTypeFilterList.add("入库");
        mTypeFilterList.add("出库");
        mTypeFilterList.add("急件");
        mTypeFilterList.add("退货");
        mTypeFilterList.add("盘亏");
        mTypeFilterList.add("盘盈");
    }

    @Override
    public void doFirst() {
        loadType();
    }

    @Override
    public void loadType() {
        mView.showOrderType(mTypeFilterList);
    }

    @Override
    public void search(String keyword, String type, String startTime, String endTime, String chooseSupplierId) {
        // Saved so a failed search can restore it. For example, after two loadMore calls the index
        // is 2; this sets it to 0, and a failure puts 2 back, so the next loadMore asks for page
        // 3.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(keyword, type, startTime, endTime, chooseSupplierId, false);
    }

    @Override
    public void loadMore(String keyword, String type, String startTime, String endTime, String chooseSupplierId) {
        mCurrentPageIndex++;
        requestData(keyword, type, startTime, endTime, chooseSupplierId, true);
    }

    private void requestData(String keyword, String type, String startTime, String endTime, String chooseSupplierId, boolean isAppend) {
        // The page index goes out as a decimal string, so the first page is "0".
        Subscription subscription = mInventoryManager.getInventoryFlow(keyword, type, startTime, endTime, chooseSupplierId, "" + mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InventoryFlowBean>() {
                    @Override
                    public void call(InventoryFlowBean flowBean) {
                        if (!checkActive()) {
                            return;
                        }

                        mView.hideLoading();
                        mView.setRefreshing(false);
                        // isAppend chooses between adding rows (loadMore) and replacing them
                        // (search); the totals are set in both cases.
                        if (isAppend)
                            mView.appendInventoryFlow(flowBean.getItemList());
                        else
                            mView.showInventoryFlow(flowBean.getItemList());
                        // 更新顶部数据
                        mView.setTopData(flowBean.getTotalInAmount(), flowBean.getTotalOutAmount(), flowBean.getTotalAmount());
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
                        // Undoes the increment from loadMore so a retry asks for the same page
                        // again; page 0 is never decremented below zero. A failed search keeps the
                        // rows on screen, so the index they were paged to is restored.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        // Kept in the base presenter's mSubscription along with the other requests this presenter
        // starts.
        mSubscription.add(subscription);
    }
}
