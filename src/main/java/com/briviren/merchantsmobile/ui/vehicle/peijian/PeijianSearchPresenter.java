/*
 * Loads data for the parts search screen and hands it to the view. doFirst starts the series,
 * history and tip loads only once per presenter; searchCarModel reads the VIN from the view, shows
 * loading and displays the matching models. Search history lives in a local store under type 1:
 * adding or removing a keyword writes to the store and then reloads the whole list. Each result is
 * delivered on the main thread and reaches the view only when checkActive passes, and each
 * subscription is added to mSubscription.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian;

import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.db.SearchHistoryInfo;
import com.briviren.merchantsmobile.dao.ISearchHistoryInfoDao;
import com.briviren.merchantsmobile.dao.impl.SearchHistoryInfoDaoImpl;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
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

class PeijianSearchPresenter extends BasePresenter<PeijianSearchContract.View> implements PeijianSearchContract.Presenter {
    private VehicleManager mVehicleManager;
    private ISearchHistoryInfoDao mSearchHistoryInfoDao;
    /**
     * Set on the first doFirst call, so any later call returns without starting the loads again.
     */
    private boolean bReady;

    PeijianSearchPresenter(PeijianSearchContract.View view) {
        super(view);
        mVehicleManager = VehicleManagerImpl.getInstance();
        mSearchHistoryInfoDao = SearchHistoryInfoDaoImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (bReady) {
            return;
        }

        bReady = true;
        loadSeries();
        loadSearchHistory();
        loadWarnTip();
    }

    @Override
    public void loadSeries() {
        Subscription subscription = mVehicleManager.getCarBrandList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarBrandInfoBeanNew>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures loading the brand list are dropped silently: showSeries is never
                    // called and no message is shown.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CarBrandInfoBeanNew wrapper) {
                        if (checkActive()) {
                            mView.showSeries(wrapper);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void searchCarModel() {
        String vin = mView.getVin();
        // The indicator shown here is hidden by both onCompleted and onError; onNext only delivers
        // the list.
        mView.showLoading();
        Subscription subscription = mVehicleManager.getCarModelList(vin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CarModelBean>>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // This is the only error in the search path that reaches the user, as
                            // the exception's message.
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<CarModelBean> o) {
                        if (checkActive()) {
                            mView.showCarModel(o);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void addSearchHistory(String keyword) {
        SearchHistoryInfo searchHistoryInfo = new SearchHistoryInfo();
        searchHistoryInfo.date = new Date();
        searchHistoryInfo.keyword = keyword;
        // Type 1 must match the findByType(1) query in loadSearchHistory, or the saved keyword
        // would not show up in the list.
        searchHistoryInfo.type = 1;
        mSearchHistoryInfoDao.saveAndUpdate(searchHistoryInfo);

        // The whole list is read again after the write, so the view shows what the store now holds
        // rather than patching its own copy.
        loadSearchHistory();
    }

    @Override
    public void removeSearchHistory(String keyword) {
        mSearchHistoryInfoDao.deleteByKeyword(keyword);
        loadSearchHistory();
    }

    @Override
    public void loadSearchHistory() {
        // The query runs on the io scheduler, the keyword extraction on computation, and the
        // delivery to the view on the main thread.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<SearchHistoryInfo>>() {
            @Override
            public void call(Subscriber<? super List<SearchHistoryInfo>> subscriber) {
                try {
                    subscriber.onNext(mSearchHistoryInfoDao.findByType(1));
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    // A failing query is only printed: the subscriber gets neither onNext nor
                    // onError, so the view keeps the history it already shows.
                    ex.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Func1<List<SearchHistoryInfo>, List<String>>() {
                    @Override
                    public List<String> call(List<SearchHistoryInfo> data) {
                        List<String> historyList = new ArrayList<>();
                        // A null result becomes an empty list, so showSearchHistory always gets a
                        // non-null list; three stored records give three keywords in the same
                        // order.
                        if (data != null) {
                            for (SearchHistoryInfo Info : data) {
                                historyList.add(Info.keyword);
                            }
                        }
                        return historyList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> list) {
                        if (checkActive()) {
                            mView.showSearchHistory(list);
                        }
                    }
                });
        mSubscription.add(subscription);
    }


    @Override
    public void loadWarnTip() {
        // Unlike loadSeries, a failure here is reported to the user through showMessage.
        Subscription subscription = mVehicleManager.getApiQueryEndingDate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String tip) {
                        if (checkActive()) {
                            mView.showWarnTip(tip);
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
