/*
 * Loads filter data and pages of member card records for the stream screen and hands them to the
 * view on the main thread. A search resets the page counter to 0 and replaces the list, while
 * loadMore bumps it and appends; both share the counter, so failures roll it back. Each callback
 * checks checkActive first so nothing reaches a view that is gone, and every subscription is added
 * to mSubscription.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.member.MemberCardStreamBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MemberCardStreamPresenter extends BasePresenter<MemberCardStreamContact.View>
        implements MemberCardStreamContact.Presenter{

    private UserManager mUserManager;
    private MemberManager mMemberManager;

    /**
     * Fixed type labels; their positions become the type codes the activity sends back: 0 all, 1
     * recharge, 2 handle.
     */
    private List<String> mTypeFilterList;
    private int mCurrentPageIndex = 0;
    /**
     * Page index saved by search so a failed refresh can restore it while the old rows stay on
     * screen.
     */
    private int mPageIndexBeforeRefresh;

    public MemberCardStreamPresenter(MemberCardStreamContact.View view){
        super(view);

        mUserManager = UserManagerImpl.getInstance();
        mMemberManager = MemberManagerImpl.getInstance();

        mTypeFilterList = new ArrayList<>();
        mTypeFilterList.add("全部");
        mTypeFilterList.add("充值");
        mTypeFilterList.add("办理");
    }

    @Override
    public void doFirst() {
        loadPerson();
        loadType();
    }

    @Override
    public void loadPerson() {
        Subscription subscription = mUserManager.getAllPerson()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> personBeen) {
                        // Prepends an all-operators entry carrying only a name, so the operator
                        // dropdown has a first row even if the server list is empty.
                        PersonBean defPersonBean = new PersonBean();
                        defPersonBean.setName("全部");
                        personBeen.add(0, defPersonBean);
                    }
                })
                .subscribe(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> personList) {
                        if(checkActive()){
                            mView.showPerson(personList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()){
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void loadType() {
        // Synchronous; the fixed labels need no request.
        mView.showType(mTypeFilterList);
    }

    @Override
    public void search(String type, String operatorId) {
        // Example: after two pull-ups the index is 2; search saves 2 and asks for page 0, and if
        // that fails the error handler puts back 2, so the next pull-up asks for page 3.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(type, operatorId, false);
    }

    @Override
    public void loadMore(String type, String operatorId) {
        // Advanced before the request so requestData sends the new page number.
        mCurrentPageIndex++;
        requestData(type, operatorId, true);
    }

    private void requestData(String type, String operatorId, final boolean isAppend){
        // The page number is read when the request is built, so later changes to mCurrentPageIndex
        // do not alter a request already sent.
        Subscription subscription = mMemberManager.getMemberCardStream(type, operatorId, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MemberCardStreamBean>>() {
                    @Override
                    public void call(List<MemberCardStreamBean> memberCardStreamBeen) {
                        if(checkActive()){
                            mView.hideLoading();
                            // Both result paths clear the loading and refresh indicators before
                            // anything else.
                            mView.setRefreshing(false);

                            if(isAppend){
                                mView.appendMemberCardStream(memberCardStreamBeen);
                            } else {
                                mView.showMemberCardStream(memberCardStreamBeen);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()){
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());

                            // Rolls back a failed page so the next pull-up asks for it again. It
                            // never goes below 0. A failed search keeps the rows on screen, so the
                            // index they were paged to is restored.
                            if(!isAppend){
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            } else if(mCurrentPageIndex != 0){
                                mCurrentPageIndex--;
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
