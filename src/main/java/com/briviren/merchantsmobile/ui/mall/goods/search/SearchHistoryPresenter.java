/*
 * Stores searched keywords through the history DAO under type 2, and after every add, remove or
 * clear reloads the whole list and pushes it to the view. Loading reads on an io thread, maps
 * records to plain keyword strings on a computation thread, and delivers on the main thread only
 * while the view is active. Suggested words come from the mall manager's fuzzy search, with errors
 * shown as a message. Each subscription is added to the inherited mSubscription set.
 */
package com.briviren.merchantsmobile.ui.mall.goods.search;

import com.briviren.merchantsmobile.bean.db.SearchHistoryInfo;
import com.briviren.merchantsmobile.dao.ISearchHistoryInfoDao;
import com.briviren.merchantsmobile.dao.impl.SearchHistoryInfoDaoImpl;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class SearchHistoryPresenter extends BasePresenter<SearchHistoryContract.View> implements SearchHistoryContract.Presenter {

    private ISearchHistoryInfoDao mSearchHistoryInfoDao = SearchHistoryInfoDaoImpl.getInstance();

    private MallManager mMallManager = MallManagerImpl.getInstance();

    public SearchHistoryPresenter(SearchHistoryContract.View view) {
        super(view);
    }

    @Override
    public void addSearchHistory(String keyword) {
        SearchHistoryInfo history = new SearchHistoryInfo();
        history.date = new Date();
        history.keyword = keyword;
        // Type 2 is the same value findByType and deleteByType use below, so records saved here
        // are the ones listed and cleared.
        history.type = 2;
        mSearchHistoryInfoDao.saveAndUpdate(history);
        // Reloading lets the view reflect the stored state rather than patching its list.
        loadSearchHistory();
    }

    @Override
    public void removeSearchHistory(String keyword) {
        // Deletes by keyword alone, not limited to type 2.
        mSearchHistoryInfoDao.deleteByKeyword(keyword);
        loadSearchHistory();
    }

    @Override
    public void clearSearchHistory() {
        mSearchHistoryInfoDao.deleteByType(2);
        loadSearchHistory();
    }

    @Override
    public void loadSearchHistory() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<SearchHistoryInfo>>() {
            @Override
            public void call(Subscriber<? super List<SearchHistoryInfo>> subscriber) {
                // A DAO exception is printed and swallowed without onNext or onError, so the view
                // keeps its previous list.
                try {
                    subscriber.onNext(mSearchHistoryInfoDao.findByType(2));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Func1<List<SearchHistoryInfo>, List<String>>() {
                    @Override
                    public List<String> call(List<SearchHistoryInfo> searchHistoryInfos) {
                        List<String> histories = new ArrayList<String>();
                        // A null result becomes an empty list, which hides the history panel and
                        // clear button.
                        if (searchHistoryInfos != null) {
                            for (SearchHistoryInfo info : searchHistoryInfos) {
                                histories.add(info.keyword);
                            }
                        }
                        return histories;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> histories) {
                        if (checkActive()) {
                            mView.showSearchHistory(histories);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void loadRelatedWord(String keyWord) {
        // Clearing first cancels any pending suggestion request, and any pending history load, so
        // only the latest keyword's suggestions arrive.
        mSubscription.clear();
        Subscription subscription = mMallManager.searchGoodsFuzzy(keyWord)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> words) {
                        if (checkActive()) {
                            mView.showRelatedWord(words);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors reach the view only as the throwable's message text.
                        if (checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void doFirst() {
        // Initial history load for the screen.
        loadSearchHistory();
    }
}
