/*
 * Presenter behind the add/edit-person screen: it loads person details, authority lists and
 * positions, saves or deletes a person, and creates positions. Every request follows one pattern:
 * it shows loading where needed, subscribes to a UserManager Observable observed on the Android
 * main thread, and touches mView only when checkActive() returns true. Each Subscription is then
 * registered with the inherited mSubscription. Paired methods with and without "New" in the name
 * follow the same steps but call different UserManager endpoints. Only the "New" authority list is
 * reshaped, into a flat sectioned list with header items, before it reaches the view.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.kpi.AppAuthorityBean;
import com.briviren.merchantsmobile.bean.kpi.AuthorityBean;
import com.briviren.merchantsmobile.bean.kpi.PersonDetailBean;
import com.briviren.merchantsmobile.bean.kpi.PositionBean;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 编辑人员
 */

class EditPersonPresenter extends BasePresenter<EditPersonContract.View>
        implements EditPersonContract.Presenter {

    /**
     * Person id used by loadDetail, loadNewDetail and deletePerson; the modify methods take their
     * person fid as a parameter instead.
     */
    private final String mFid;
    /**
     * Passed only to deletePerson; no other method reads it.
     */
    private final int mType;
    /**
     * Shared singleton used for every request in this presenter.
     */
    private UserManager mUserManager = UserManagerImpl.getInstance();

    public EditPersonPresenter(EditPersonContract.View view, @NonNull String fid, int type) {
        super(view);
        mFid = fid;
        mType = type;
    }

    @Override
    public void doFirst() {
        // Only positions are fetched at start; detail and authority loads wait for the view to ask
        // for them.
        loadPositionList();
    }

    @Override
    public void loadDetail() {
        // Each showLoading here is matched by hideLoading in both the success and error callbacks,
        // so the indicator clears on either outcome while the view is active.
        mView.showLoading();

        // observeOn moves delivery to the main thread so the callbacks can update widgets; which
        // thread does the request work is left to UserManager.
        Subscription subscribe = mUserManager.getPersonDetail(mFid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PersonDetailBean>() {
                    @Override
                    public void call(PersonDetailBean personDetailBean) {
                        // When the view is no longer active the result is dropped, and even
                        // hideLoading is skipped.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showDetail(personDetailBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The user sees the exception's own message text, not a fixed string.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Registering with mSubscription keeps this request tied to the presenter's subscription
        // group.
        mSubscription.add(subscribe);
    }

    @Override
    public void loadNewDetail() {
        mView.showLoading();

        // Same flow as loadDetail, but through the getNewPersonDetail endpoint.
        Subscription subscribe = mUserManager.getNewPersonDetail(mFid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PersonDetailBean>() {
                    @Override
                    public void call(PersonDetailBean personDetailBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showDetail(personDetailBean);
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
        mSubscription.add(subscribe);
    }

    @Override
    public void loadAuthorityList() {
        mView.showLoading();

        // The older endpoint already returns List<AuthorityBean>, so the list goes to the view
        // unchanged.
        Subscription subscribe = mUserManager.getAuthorityList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AuthorityBean>>() {
                    @Override
                    public void call(List<AuthorityBean> authorityBeans) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setAuthorityList(authorityBeans);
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
        mSubscription.add(subscribe);
    }

    @Override
    public void loadNewAuthorityList() {
        mView.showLoading();

        // The newer endpoint returns one grouped AppAuthorityBean, which is flattened on the main
        // thread before setAuthorityList.
        Subscription subscribe = mUserManager.getNewAuthorityList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppAuthorityBean>() {
                    @Override
                    public void call(AppAuthorityBean authorityBeans) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Converting here lets both authority loaders feed the view the same
                            // list type.
                            mView.setAuthorityList(getAuthorityList(authorityBeans));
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
        mSubscription.add(subscribe);
    }

    /**
     * Builds base, advanced and super sections, in that order, each led by a header bean whose
     * only set field is TYPE. A header is added even when its group is empty, and every real item
     * is marked selected in place. Example: 2 base, 0 advanced and 1 super item give [baseHeader,
     * b1, b2, advancedHeader, superHeader, s1], which is 6 entries.
     */
    private List<AuthorityBean> getAuthorityList(AppAuthorityBean authorityBeans) {
        List<AuthorityBean> out = new ArrayList<>();

        // header item for the base group
        AuthorityBean base = new AuthorityBean();
        base.TYPE = AuthorityBean.TYPE_BASE_TITLE;
        out.add(base);
        // Flags are set on the response's own beans before they are added, so the view receives
        // them pre-selected.
        for (AuthorityBean authorityBean : authorityBeans.getBaseList()) {
            authorityBean.selected = true;
        }
        // addAll adds the same objects whose selected flag was just set.
        out.addAll(authorityBeans.getBaseList());

        // header item for the advanced group
        AuthorityBean advance = new AuthorityBean();
        advance.TYPE = AuthorityBean.TYPE_ADVANCED_TITLE;
        out.add(advance);
        for (AuthorityBean authorityBean : authorityBeans.getAdvancedList()) {
            authorityBean.selected = true;
        }
        out.addAll(authorityBeans.getAdvancedList());

        // header item for the super group
        AuthorityBean special = new AuthorityBean();
        special.TYPE = AuthorityBean.TYPE_SUPER_TITLE;
        out.add(special);
        for (AuthorityBean authorityBean : authorityBeans.getSuperList()) {
            authorityBean.selected = true;
        }
        out.addAll(authorityBeans.getSuperList());

        return out;
    }

    @Override
    public void loadPositionList() {
        // No loading indicator for positions, so a failure only shows a message.
        Subscription subscribe = mUserManager.getPositionList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PositionBean>>() {
                    @Override
                    public void call(List<PositionBean> positions) {
                        if (checkActive()) {
                            mView.setPositionList(positions);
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
        mSubscription.add(subscribe);
    }

    @Override
    public void addPerson(@NonNull String name, @NonNull String phone, @NonNull PositionBean item,
                          @NonNull String authority) {
        mView.showLoading();

        // The chosen position contributes both its fid and its type. authority is one string
        // prepared by the caller.
        Subscription subscribe = mUserManager.addPerson(name, phone, item.fid, item.type,
                authority)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // On success the user gets a toast, then the view closes.
                            mView.showMessage("保存成功");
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
        mSubscription.add(subscribe);
    }

    @Override
    public void modifyPerson(@NonNull String name, @NonNull String phone, @NonNull String fid,
                             @NonNull PositionBean item, @NonNull String authority) {
        mView.showLoading();

        // The person's fid comes from the caller here, not from mFid.
        Subscription subscribe = mUserManager.modifyPerson(name, phone, fid, item.fid, item.type,
                authority)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("保存成功");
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
        mSubscription.add(subscribe);
    }

    @Override
    public void addNewPerson(@NonNull String name, @NonNull String phone,
                             @NonNull PositionBean item, @NonNull String authority) {
        mView.showLoading();

        // Same as addPerson, routed to the addNewPerson endpoint.
        Subscription subscribe = mUserManager.addNewPerson(name, phone, item.fid, item.type,
                authority)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("保存成功");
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
        mSubscription.add(subscribe);
    }

    @Override
    public void modifyNewPerson(@NonNull String name, @NonNull String phone, @NonNull String fid
            , @NonNull PositionBean item, @NonNull String authority) {
        mView.showLoading();

        // Same as modifyPerson, routed to the modifyNewPerson endpoint.
        Subscription subscribe = mUserManager.modifyNewPerson(name, phone, fid, item.fid, item.type,
                authority)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("保存成功");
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
        mSubscription.add(subscribe);
    }

    @Override
    public void createPosition(@NonNull String name, int type, @Nullable Integer workType) {
        mView.showLoading();

        // workType may be null and is forwarded as is. NewPositionDialog passes null when the
        // position is not a work group.
        Subscription subscribe = mUserManager.createPosition(name, type, workType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PositionBean>() {
                    @Override
                    public void call(PositionBean bean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The created bean is handed to the view first. The list is then
                            // reloaded so the new position also appears among the choices, with
                            // its own registered subscription.
                            mView.setPosition(bean);
                            loadPositionList();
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
        mSubscription.add(subscribe);
    }

    @Override
    public void deletePerson() {
        mView.showLoading();

        // Uses the fid and type fixed at construction, not values from the form.
        Subscription subscribe = mUserManager.deletePerson(mFid, mType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("删除成功");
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
        mSubscription.add(subscribe);
    }
}
