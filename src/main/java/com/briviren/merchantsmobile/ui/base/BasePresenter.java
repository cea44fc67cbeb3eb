/*
 * Base for presenters that holds the view and a CompositeSubscription. subscribe and unSubscribe
 * do nothing here, destroy clears the subscriptions, and checkActive guards late callbacks.
 */
package com.briviren.merchantsmobile.ui.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter基类<br>
 */
public abstract class BasePresenter<V extends IView> implements IPresenter {

    protected V mView;

    protected CompositeSubscription mSubscription = new CompositeSubscription();

    public BasePresenter(V view) {
        this.mView = view;
    }

    /**
     * 视图显示时调用
     */
    public abstract void doFirst();

    /**
     * 视图是否仍然可用
     */
    protected boolean checkActive() {
        // A null view or one that reports inactive both count as gone.
        return mView != null && mView.isActive();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public void destroy() {
        // clear unsubscribes every held subscription but leaves the composite usable, unlike
        // unsubscribe.
        mSubscription.clear();
    }
}
