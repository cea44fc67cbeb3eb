/*
 * Drives the member list screen. It loads the card levels for the level filter and fetches the
 * member list one page at a time. search starts again from page 0 and loadMore asks for the next
 * page. Both send the same keyword and level id to MemberManager through requestData. The page
 * index is shared state: each call moves it before the request goes out, and a failed request
 * winds it back. Every result reaches the view on the main thread, and only while checkActive()
 * holds.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.bean.member.MemberWrapBean;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads the card levels for the filter and the paged member list.
 */
public class MemberPresenter extends BasePresenter<MemberContact.View> implements MemberContact.Presenter {

    private MemberManager mMemberManager;
    /**
     * The page to request next. Pages are numbered from 0.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Holds the page index from before a refresh, so a failed refresh can go back to the pages the
     * list still shows.
     */
    private int mPageIndexBeforeRefresh;

    public MemberPresenter(MemberContact.View view) {
        super(view);
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        getMemberCardList();
    }

    @Override
    public void getMemberCardList() {
        // The subscription goes into the base presenter's mSubscription along with the others.
        Subscription subscription = mMemberManager.getMembercardList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MemberCardBean>>() {
                    @Override
                    public void call(List<MemberCardBean> memberCardList) {
                        if (checkActive()) {
                            // "全部" at index 0, its fid left unset, lifts the level filter
                            MemberCardBean all = new MemberCardBean();
                            all.name = "全部";
                            memberCardList.add(0, all);
                            mView.showMemberCardList(memberCardList);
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
    public void search(String keyword, String memberLevelId) {
        // Example: three pages are loaded (index 2) and the refresh fails. The index goes back to
        // 2, so the next loadMore asks for page 3, which fits the rows still on screen.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        // Only a refresh shows the spinner from here. A load-more is started by the list's own
        // pull-up.
        mView.setRefreshing(true);
        requestData(keyword, memberLevelId, false);
    }

    @Override
    public void loadMore(String keyword, String memberLevelId) {
        // The index moves before the request, so requestData asks for the new page. On failure,
        // the error handler moves it back by one.
        mCurrentPageIndex++;
        requestData(keyword, memberLevelId, true);
    }

    /**
     * isAppend picks what happens to the result. Appended pages are added to the list as they are.
     * A fresh page also sets the total count and replaces the whole list.
     */
    private void requestData(String keyword, String memberLevelId, final boolean isAppend) {
        Subscription subscription = mMemberManager.getMemberList(memberLevelId, String.valueOf(mCurrentPageIndex), keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MemberWrapBean>() {
                    @Override
                    public void call(MemberWrapBean memberWrapBean) {
                        if (checkActive()) {
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.appendMemberList(memberWrapBean.getMemberList());
                            } else {
                                mView.setTotalCount(memberWrapBean.getTotalCount());
                                mView.showMemberList(memberWrapBean.getMemberList());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                            // A failed refresh restores the saved index. A failed load-more steps
                            // back one page. The check for 0 keeps the index from going below 0.
                            if (!isAppend) {
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            } else if (mCurrentPageIndex != 0) {
                                mCurrentPageIndex--;
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
