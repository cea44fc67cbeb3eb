/*
 * Loads the personal page's three sections from the mall manager and forwards each result to the
 * view. The three loads are independent and follow one pattern: subscribe to the manager's
 * observable, receive on the Android main thread, skip the view if checkActive fails, and pass any
 * error message to showMessage. doFirst starts all three at once. Each subscription is added to
 * the inherited mSubscription, where it is held with the others.
 */
package com.briviren.merchantsmobile.ui.mall.personal;

import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.PushMessageBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PersonalPresenter extends BasePresenter<PersonalContract.View> implements PersonalContract.Presenter {
    private MallManager mMallManager;

    public PersonalPresenter(PersonalContract.View view) {
        super(view);
        // The manager comes from a singleton, so every presenter shares one instance.
        mMallManager = MallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        loadDefaultConsignee();
        loadCollection();
        loadLastPushMessage();
    }

    @Override
    public void loadDefaultConsignee() {
        Subscription subscription = mMallManager.getDefaultConsignee()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ConsigneeBean>() {
                    @Override
                    public void call(ConsigneeBean consigneeBean) {
                        // Results can arrive after the view is gone, so checkActive guards every
                        // view call, including the error path.
                        if (checkActive()) {
                            mView.showDefaultConsignee(consigneeBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            // Only the throwable's message reaches the user, and that message may
                            // be null.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void loadCollection() {
        // Same flow as loadDefaultConsignee; the list goes to the view as received, with no
        // copying or filtering.
        Subscription subscription = mMallManager.getCollectionList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsBean>>() {
                    @Override
                    public void call(List<GoodsBean> list) {
                        if (checkActive()) {
                            mView.showCollection(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void loadLastPushMessage() {
        // Same flow again; a null bean is passed through, so the view can show its no-message
        // state.
        Subscription subscription = mMallManager.getLastPushMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PushMessageBean>() {
                    @Override
                    public void call(PushMessageBean bean) {
                        if (checkActive()) {
                            mView.showPushMessage(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
