/*
 * Loads one person's details and deletes that person through the shared UserManager, reporting
 * each outcome to the view. Both operations show the loading indicator first and receive results
 * on the Android main thread. Each callback touches the view only when checkActive() passes, and
 * it hides the loading indicator on both success and error. mFid identifies the person in both
 * requests, while mType is sent only with the delete request. Each subscription is added to the
 * inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.bean.kpi.PersonDetailBean;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PersonDetailPresenter extends BasePresenter<PersonDetailContract.View> implements PersonDetailContract.Presenter {
    /**
     * Taken from UserManagerImpl.getInstance(), so this presenter uses that shared instance rather
     * than one passed in.
     */
    private UserManager mUserManager = UserManagerImpl.getInstance();
    private final String mFid;
    /**
     * Passed only to deletePerson; loadDetail does not use it.
     */
    private final int mType;

    public PersonDetailPresenter(PersonDetailContract.View view, @NonNull String fid, int type) {
        super(view);
        mFid = fid;
        mType = type;
    }

    @Override
    public void doFirst() {
        // The first load is just the detail request.
        loadDetail();
    }

    @Override
    public void loadDetail() {
        mView.showLoading();
        // observeOn moves both callbacks onto the main thread, because they update views.
        Subscription subscription = mUserManager.getPersonDetail(mFid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PersonDetailBean>() {
                    @Override
                    public void call(PersonDetailBean bean) {
                        // Skips all view calls when checkActive() fails, which leaves the loading
                        // indicator untouched.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showDetail(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The raw exception message is shown as-is and may be null.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Kept in the inherited mSubscription together with the presenter's other subscriptions.
        mSubscription.add(subscription);
    }

    @Override
    public void deletePerson() {
        mView.showLoading();
        // Deletion needs both the id and the type that the constructor received.
        Subscription subscription = mUserManager.deletePerson(mFid, mType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("删除成功");
                            // On success the message is shown before the view is closed.
                            mView.close();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
