/*
 * Backs the red packet list screen: it feeds the view a fixed status filter list and a person
 * filter list, then pages through red packet results from the store manager. Calls to search() and
 * loadMore() share one page counter; search() restarts it at page 0 and loadMore() advances it.
 * requestData() turns the chosen filters into request arguments and sends results back to the view
 * on the main thread. Results either replace or extend the shown list, and an error rolls the
 * counter back. Each RxJava subscription is added to the base presenter's mSubscription, and every
 * callback checks checkActive() before touching mView.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketBean;
import com.briviren.merchantsmobile.module.StoreManager;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.StoreManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.briviren.merchantsmobile.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class RedPacketPresenter extends BasePresenter<RedPacketContract.View> implements RedPacketContract.Presenter {

    private UserManager mUserManager;
    private StoreManager mStoreManager;
    /**
     * Filter labels shown to the user. Their order matters, because requestData() maps a label's
     * index to a status code, and index 0 ("全部状态") sends no status at all.
     */
    private List<String> mStatusFilterList;
    /**
     * Zero-based page sent with the next request. It is reset by search(), raised by loadMore()
     * and rolled back on failure.
     */
    private int mCurrentPageIndex;
    /**
     * Page index saved by search() before it resets to 0, so a failed refresh can restore where
     * the list had been paged to.
     */
    private int mPageIndexBeforeRefresh;
    /**
     * Makes the WeChat bind tip appear at most once per presenter instance, even across many
     * successful loads.
     */
    private boolean mIsFirstShowTip = true;
    /**
     * Guards doFirst() so a second call does not reload the filters or issue a duplicate first
     * search.
     */
    private boolean mAlreadyLoad;

    public RedPacketPresenter(RedPacketContract.View view) {
        super(view);
        mUserManager = UserManagerImpl.getInstance();
        mStoreManager = StoreManagerImpl.getInstance();
        mStatusFilterList = new ArrayList<>();
        mStatusFilterList.add("全部状态");
        mStatusFilterList.add("审核中");
        mStatusFilterList.add("已发放");
        mStatusFilterList.add("审核未通过");
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        loadStatus();
        loadPerson();
        // Null filters mean the first page is requested with no status and no person restriction.
        search(null, null);
    }

    @Override
    public void loadPerson() {
        Subscription subscription = mUserManager.getAllPerson()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> list) {
                        PersonBean person = new PersonBean();
                        person.setName("全部人员");
                        // Prepends an "all persons" entry with only a name set, so it sits at
                        // position 0 of the picker. This needs the list from getAllPerson() to be
                        // mutable.
                        list.add(0, person);
                    }
                })
                .subscribe(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> list) {
                        if (checkActive()) {
                            mView.showPerson(list);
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
    public void loadStatus() {
        mView.showStatus(mStatusFilterList);
    }

    @Override
    public void search(@Nullable String status, @Nullable PersonBean person) {
        // Example: the user has paged to index 2 and pulls to refresh. 2 is saved here, and if the
        // request fails, the error handler puts the index back to 2.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(status, person, false);
    }

    @Override
    public void loadMore(@Nullable String status, @Nullable PersonBean person) {
        // Advanced before the request is made, so requestData() asks for the next page. The error
        // handler undoes this step.
        mCurrentPageIndex++;
        requestData(status, person, true);
    }

    private void requestData(@Nullable String status, @Nullable PersonBean person, final boolean isAppend) {
        // Stays null for a null label, for an unknown label, or for index 0. Otherwise index 1
        // gives 10, 2 gives 20 and 3 gives 30. For example, "已发放" is found at i = 2 and sends 20.
        Integer statusType = null;
        if (status != null) {
            for (int i = 0; i < mStatusFilterList.size(); i++) {
                if (status.equals(mStatusFilterList.get(i))) {
                    switch (i) {
                        case 1:
                            statusType = 10;
                            break;
                        case 2:
                            statusType = 20;
                            break;
                        case 3:
                            statusType = 30;
                            break;
                    }
                    break;
                }
            }
        }

        // A null person sends a null person id, which applies no person filter.
        Subscription subscription = mStoreManager.getRedPacketList(mCurrentPageIndex, statusType,
                person != null ? person.getFid() : null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RedPacketBean>() {
                    @Override
                    public void call(RedPacketBean listBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            // A false bindWechat skips all list updates and routes to the unbind
                            // screen.
                            if (listBean.bindWechat) {
                                // If the preference has never been written, it defaults to "true",
                                // so the tip is eligible until something stores another value.
                                if ("true".equals(SPUtils.getStringFromSP("wechatTipShowAgain", "true"))) {
                                    if (mIsFirstShowTip) {
                                        mView.showWechatBindTip();
                                        mIsFirstShowTip = false;
                                    }
                                }
                                mView.setTotalAmount(listBean.totalAmount);
                                mView.setTotalCount(listBean.totalCount);
                                mView.setNotTotalAmount(listBean.notTotalAmount);
                                // loadMore() results are added below the current rows, while
                                // search() results replace them.
                                if (isAppend) {
                                    mView.appendRedPacketList(listBean.redBagList);
                                } else {
                                    mView.setRedPacketList(listBean.redBagList);
                                }
                            } else {
                                // Opens the unbind guide, then closes this screen.
                                mView.skip2WechatUnBind();
                                mView.close();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                        }
                        // Undoes the increment from loadMore; page 0 is never decremented, so the
                        // index stays non-negative. A failed search keeps the rows on screen, so
                        // the index they were paged to is restored.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
