package com.briviren.merchantsmobile.ui.myself;

import com.briviren.merchantsmobile.bean.mall.PushMessageBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Presenter for MyFragment. It asks MallManager for the latest push message and turns the answer
 * into the left dot's visibility.
 */
class MyPresenter extends BasePresenter<MyContract.View> implements MyContract.Presenter {

    private MallManager mMallManager = MallManagerImpl.getInstance();

    public MyPresenter(MyContract.View view) {
        super(view);
    }

    @Override
    public void checkNewsPushMessage() {
        // Results are delivered on the main thread because the callback touches views.
        Subscription subscription = mMallManager.getLastPushMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PushMessageBean>() {
                    @Override
                    public void call(PushMessageBean pushMessageBean) {
                        // Results that arrive after the view is gone are dropped. A null message
                        // counts as nothing unread.
                        if (checkActive()) { // 检测是否销毁
                            if (pushMessageBean == null) {
                                mView.setHasNewsPushMessage(false);
                            } else {
                                mView.setHasNewsPushMessage(pushMessageBean.existNoScan);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the dot is left as it is and only the stack trace is printed.
                        throwable.printStackTrace();
                    }
                });

        // The subscription is kept so the base presenter can release it along with the view.
        mSubscription.add(subscription);
    }

    @Override
    public void doFirst() {
        // The unread check runs once when the presenter starts. The fragment does not repeat it on
        // resume.
        checkNewsPushMessage();
    }
}
