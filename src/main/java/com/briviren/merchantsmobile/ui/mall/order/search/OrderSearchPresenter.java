/*
 * Loads keyword-searched order pages for one order type and pushes them to the view. The presenter
 * tracks the current page, the page held before a refresh, the last keyword and the pending
 * load-more subscription. searchOrder resets paging to 0 and loadMore advances it, and both go
 * through requestData. requestData clears every subscription held in mSubscription before
 * starting, so only the newest list request survives. confirmReceipt and buyAgain add their own
 * subscriptions to the same container.
 */
package com.briviren.merchantsmobile.ui.mall.order.search;

import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class OrderSearchPresenter extends BasePresenter<OrderSearchContract.View> implements OrderSearchContract.Presenter {

  private final OrderType mOrderType;
  private MallManager mMallManager = MallManagerImpl.getInstance();
  /**
   * Zero-based index of the page last requested.
   */
  private int mCurrentPageIndex;
  /**
   * Remembers where paging stood before a search, so a failed search can go back to it.
   */
  private int mPageIndexBeforeRefresh;
  private String mLastKeyword;
  /**
   * Non-null only while the latest list request was a load-more. It lets requestData tell whether
   * a cancelled request had advanced the page.
   */
  private Subscription mAppendSubscription;

  public OrderSearchPresenter(OrderSearchContract.View view, OrderType orderType) {
    super(view);
    mOrderType = orderType;
  }

  /**
   * Does nothing; the activity starts the first search itself.
   */
  @Override public void doFirst() {

  }

  @Override public void searchOrder(String keyword, boolean showLoading) {
    mLastKeyword = keyword;
    if (showLoading) {
      mView.setRefreshing(true);
    }
    // Example: with page 3 loaded, a search saves 3 here and requests page 0. If it fails, the
    // error handler restores 3.
    mPageIndexBeforeRefresh = mCurrentPageIndex;
    mCurrentPageIndex = 0;
    requestData(keyword, false);
  }

  @Override public void loadMore(String keyword) {
    // Advances before requesting, for example from 2 to 3. A failure moves the index back to 2.
    mCurrentPageIndex ++;
    requestData(keyword, true);
  }

  private void requestData(String keyword, final boolean isAppend) {
    mLastKeyword = keyword;
    // Drops any in-flight request so a stale page cannot arrive after the newer one. This also
    // cancels pending confirm or buy-again calls held in mSubscription.
    // A cancelled load-more never reaches its error handler, so its page index is moved back here.
    if (isAppend && mAppendSubscription != null && !mAppendSubscription.isUnsubscribed()) {
      mCurrentPageIndex--;
    }
    mSubscription.clear();
    Observable<List<OrderBean>> observable;
    // Both list calls receive 0 as the first argument, with the page index and keyword after it.
    if (OrderType.PURCHASE == mOrderType) {
      observable = mMallManager.getOrderList(0, mCurrentPageIndex, keyword);
    } else {
      observable = mMallManager.getReturnOrderList(0, mCurrentPageIndex, keyword);
    }
    Subscription subscription = observable.observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<OrderBean>>() {
          @Override public void call(final List<OrderBean> list) {
            // Results are delivered to the view only when checkActive passes. The page-index
            // rollback in the error handler runs either way.
            if (checkActive()) {
              mView.setRefreshing(false);
              if (isAppend) {
                mView.setRefreshing(false);
                mView.appendOrder(list);
              } else {
                mView.showOrder(list);
              }
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            if (checkActive()) {
              mView.setRefreshing(false);
              mView.showMessage(throwable.getMessage());
            }
            // Rolls back the page index that loadMore advanced, so the next pull-up asks for the
            // same page again. The index never goes below 0. A failed search keeps the rows on
            // screen, so the index they were paged to is restored.
            if (!isAppend) {
              mCurrentPageIndex = mPageIndexBeforeRefresh;
            } else if (mCurrentPageIndex != 0) {
              mCurrentPageIndex--;
            }
          }
        });
    // Lets the next requestData detect that a load-more is still pending.
    mAppendSubscription = isAppend ? subscription : null;
    mSubscription.add(subscription);
  }

  @Override public void confirmReceipt(final OrderBean order) {
    mView.showLoading();
    Observable<Void> observable;
    if (OrderType.PURCHASE == mOrderType) {
      observable = mMallManager.confirmReceipt(order.orderNo);
    } else {
      observable = mMallManager.confirmReturnOrderReceivables(order.orderNo);
    }
    Subscription subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
          @Override public void call(Void aVoid) {
            if (checkActive()) {
              mView.hideLoading();
              // A purchase confirmation opens the trade-successful screen. A refund confirmation
              // instead reruns the last keyword search.
              if (OrderType.PURCHASE == mOrderType) {
                mView.skip2TradeSuccessful(order);
              } else {
                searchOrder(mLastKeyword, true); // 退货成功没有界面，进行刷新操作
              }
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            if (checkActive()) {
              mView.hideLoading();
              mView.showMessage(throwable.getMessage());
            }
          }
        });
    mSubscription.add(subscription);
  }

  /**
   * Shows loading until the call ends. On success the returned cart goes to skip2ShoppingCart, and
   * on failure the error message is shown.
   */
  @Override public void buyAgain(String orderNo) {
    mView.showLoading();
    Subscription subscription = mMallManager.buyAgain(orderNo).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ShoppingCartBean>() {

          @Override public void call(final ShoppingCartBean shoppingCart) {
            if (checkActive()) {
              mView.hideLoading();
              mView.skip2ShoppingCart(shoppingCart);
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            if (checkActive()) {
              mView.hideLoading();
              mView.showMessage(throwable.getMessage());
            }
          }
        });
    mSubscription.add(subscription);
  }
}
