/*
 * Drives the shop alert screen: it loads the person and type filter options and pages through
 * alerts filtered by keyword, type and a begin/end pair. It also changes an alert's status or
 * follow-up text. Each request is an Observable from the two managers, observed on the Android
 * main thread. Every callback checks checkActive before touching mView, and each subscription is
 * added to the inherited mSubscription. search restarts at page 0 and replaces the list, while
 * loadMore advances one page and appends. A failed list request rolls the page index back so the
 * next call asks for the same page again.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.AlertWrapperBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShopAlertManagerPresenter extends BasePresenter<ShopAlertManagerContact.View> implements ShopAlertManagerContact.Presenter
{
	/**
	 * Zero-based page sent to getShopAlertList; it is moved before a request is made, so while a
	 * request is running it already names the page in flight.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * Page index saved by the last search, restored if that refresh fails so paging continues from
	 * where the list was.
	 */
	private int mPageIndexBeforeRefresh;

	/**
	 * The most recent alert list request, cancelled when a new search starts.
	 */
	private Subscription mListSubscription;

	private CustomerManager mCustomerManager;
	private UserManager mUserManager;
	/**
	 * Fixed type options, with the catch-all "全部" first; loadType passes the list to the view
	 * unchanged.
	 */
	private List<String> mTypeFilterList = new ArrayList<>();

	public ShopAlertManagerPresenter(ShopAlertManagerContact.View view)
	{
		super(view);
		mCustomerManager = CustomerManagerImpl.getInstance();
		mUserManager = UserManagerImpl.getInstance();

		mTypeFilterList.add("全部");
		mTypeFilterList.add("保养");
		mTypeFilterList.add("美容");
		mTypeFilterList.add("保险");
		mTypeFilterList.add("年审绿标");
		mTypeFilterList.add("其他");
	}

	@Override
	public void doFirst()
	{
		// The person list arrives asynchronously, while the type list is shown at once because it
		// is built in the constructor.
		loadPerson();
		loadType();
	}

	@Override
	public void loadPerson()
	{
		Subscription subscription = mUserManager.getAllPerson()
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Action1<List<PersonBean>>()
				{
					@Override
					public void call(List<PersonBean> personList)
					{
						// A PersonBean with only a name, inserted at index 0 inside doOnNext so
						// showPerson already receives it as the first choice.
						PersonBean personBean = new PersonBean();
						personBean.setName("全部");
						personList.add(0, personBean);
					}
				})
				.subscribe(new Action1<List<PersonBean>>()
				{
					@Override
					public void call(List<PersonBean> personBeanList)
					{
						if (ShopAlertManagerPresenter.this.checkActive())
							mView.showPerson(personBeanList);
					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{
						if (ShopAlertManagerPresenter.this.checkActive())
							mView.showMessage(throwable.getMessage());
					}
				});

		mSubscription.add(subscription);
	}

	@Override
	public void loadType()
	{
		mView.showType(mTypeFilterList);
	}

	@Override
	public void search(String keyword, String type, String beginA, String endA)
	{
		// Cancels the previous list request, whether from search or loadMore, so a late response
		// cannot overwrite the new result or shift the page index.
		if (mListSubscription != null)
			mListSubscription.unsubscribe();
		// Example: after two loadMore calls the index is 2; search saves 2 and requests page 0,
		// and if that fails the index returns to 2.
		mPageIndexBeforeRefresh = mCurrentPageIndex;
		mCurrentPageIndex = 0;
		mView.setRefreshing(true);
		requestData(keyword, type, beginA, endA, false);
	}

	@Override
	public void loadMore(String keyword, String type, String beginA, String endA)
	{
		// Example: from page 0 this requests page 1; if it fails, the error handler decrements
		// back to 0.
		mCurrentPageIndex++;
		requestData(keyword, type, beginA, endA, true);
	}

	private void requestData(String keyword, String type, String beginA, String endA, final boolean isAppend)
	{
		Subscription subscription = mCustomerManager.getShopAlertList(keyword, mCurrentPageIndex, type, beginA, endA)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<AlertWrapperBean>()
				{
					@Override
					public void call(AlertWrapperBean alertWrapperBean)
					{
						if (ShopAlertManagerPresenter.this.checkActive())
						{
							mView.hideLoading();
							mView.setRefreshing(false);
							// isAppend decides whether the page extends the current list or
							// replaces it; the total count is updated in both cases.
							if (isAppend)
								mView.appendShopAlert(alertWrapperBean.getAlertList());
							else
								mView.showShopAlert(alertWrapperBean.getAlertList());
							mView.setTotalCount(alertWrapperBean.getTotalCount());
						}
					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{
						// Loading and refresh indicators are cleared on error as well as on
						// success, so the view never stays in a loading state. The != 0 guard
						// keeps the index from going below 0.
						if (ShopAlertManagerPresenter.this.checkActive())
						{
							mView.hideLoading();
							mView.setRefreshing(false);
							mView.showMessage(throwable.getMessage());
							// roll back the page index of the failed request
							if (!isAppend)
								mCurrentPageIndex = mPageIndexBeforeRefresh;
							else if (mCurrentPageIndex != 0)
								mCurrentPageIndex--;
						}
					}
				});
		// Only the newest list request is remembered, so the next search can cancel it.
		mListSubscription = subscription;
		mSubscription.add(subscription);
	}

	@Override
	public void modifyAlertStatus(String alertId, final int status)
	{
		// Both completion and error call hideLoading, so the indicator shown here is always
		// closed.
		mView.showLoading();
		Subscription subscription = mCustomerManager.modifyAlert(alertId, status)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Void>()
				{
					@Override
					public void onCompleted()
					{
						if (ShopAlertManagerPresenter.this.checkActive())
						{
							mView.hideLoading();
							// The view is given the status that was requested, not a value from
							// the server; the Observable emits Void, so only completion matters
							// and onNext is empty.
							mView.refreshStatus(status);
						}
					}

					@Override
					public void onError(Throwable e)
					{
						if (ShopAlertManagerPresenter.this.checkActive())
						{
							mView.hideLoading();
							mView.showMessage(e.getMessage());
						}
					}

					@Override
					public void onNext(Void aVoid)
					{
					}
				});
		mSubscription.add(subscription);
	}

	@Override
	public void modifyAlertFollowupContent(String alertId, final String followupContent)
	{
		mView.showLoading();
		Subscription subscription = mCustomerManager.modifyAlertFollowupContent(alertId, followupContent)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Void>()
				{
					@Override
					public void onCompleted()
					{
						if (ShopAlertManagerPresenter.this.checkActive())
						{
							mView.hideLoading();
							// As with status, the view gets the content that was sent once the
							// call completes.
							mView.refreshRemark(followupContent);
						}
					}

					@Override
					public void onError(Throwable e)
					{
						if (ShopAlertManagerPresenter.this.checkActive())
						{
							mView.hideLoading();
							mView.showMessage(e.getMessage());
						}
					}

					@Override
					public void onNext(Void aVoid)
					{
					}
				});
		mSubscription.add(subscription);
	}
}
