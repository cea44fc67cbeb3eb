/*
 * Loads the consignee of one order through MallManager.getConsigneeByOrder as soon as doFirst
 * runs. The result reaches the view's showOrderConsignee on the main thread; a failure shows the
 * error message instead. Each callback checks checkActive before touching the view.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PaySuccessfulPresenter extends BasePresenter<PaySuccessfulContract.View>
    implements PaySuccessfulContract.Presenter {

  private MallManager mMallManager;

  /**
   * A single id: both success screens pass only the part before the first comma.
   */
  private String mOrderId;

  public PaySuccessfulPresenter(PaySuccessfulContract.View view, String orderId) {
    super(view);
    mMallManager = MallManagerImpl.getInstance();
    mOrderId = orderId;
  }

  @Override public void doFirst() {
    // The consignee is fetched right away, with no loading indicator.
    loadOrderConsignee();
  }

  @Override public void loadOrderConsignee() {
    Subscription subscription = mMallManager.getConsigneeByOrder(mOrderId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ConsigneeBean>() {
          @Override public void call(ConsigneeBean consigneeBean) {
            if (checkActive()) {
              mView.showOrderConsignee(consigneeBean);
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            if (checkActive()) {
              mView.showMessage(throwable.getMessage());
            }
          }
        });

    // Kept in the inherited mSubscription with the presenter's other requests.
    mSubscription.add(subscription);
  }
}
