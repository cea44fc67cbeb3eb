/*
 * Fetches the category list and adds goods to the cart through the shared MallManager, delivering
 * results on the Android main thread. Every subscription is added to the inherited mSubscription
 * collection. Each callback touches the view only when checkActive returns true. Category loads
 * also keep their own handle, so a new load cancels the previous one. The first load runs from
 * doFirst.
 */
package com.briviren.merchantsmobile.ui.mall.classification;

import com.briviren.merchantsmobile.bean.mall.CategoryBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class ClassificationPresenter extends BasePresenter<ClassificationContract.View> implements ClassificationContract.Presenter
{
    private MallManager mMallManager;

    /**
     * Handle of the newest category load, kept apart from mSubscription so loadCategory can cancel
     * just that load.
     */
    private Subscription mCategorySubscription;

    public ClassificationPresenter(ClassificationContract.View view)
    {
        super(view);

        mMallManager = MallManagerImpl.getInstance();
    }

    @Override
    public void doFirst()
    {
        loadCategory();
    }

    @Override
    public void loadCategory()
    {
        // Cancelling the previous category load, and nothing else, means that only the newest
        // load delivers results.
        if(mCategorySubscription != null){
            mCategorySubscription.unsubscribe();
        }

        // observeOn moves both callbacks to the main thread so they may update views.
        Subscription s = mMallManager.getCategoryList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CategoryBean>>()
                {
                    @Override
                    public void call(List<CategoryBean> categoryList)
                    {
                        if(checkActive()){
                            mView.showCategory(categoryList);
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable e)
                    {
                        // Errors reach the view only as their message text.
                        if(checkActive()){
                            mView.showMessage(e.getMessage());
                        }
                    }
                });

        // Stored twice: the field lets the next load cancel this one, and the shared collection
        // lets everything be cancelled at once.
        mCategorySubscription = s;
        mSubscription.add(s);
    }

    @Override
    public void addToCart(String goodsId, int count)
    {
        // The loading indicator is shown at once and hidden in both outcomes, but only while
        // checkActive holds.
        mView.showLoading();

        // Unlike category loads, earlier add-to-cart requests are not cancelled, so each tap sends
        // its own request.
        Subscription s = mMallManager.addToShoppingCart(goodsId, count).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>()
                {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean)
                    {
                        if(checkActive()) {
                            mView.hideLoading();
                            // Passes the cart count from the response to the view, which publishes
                            // it.
                            mView.showAddToCartSuccessful(shoppingCartBean.shoppingCartCount);
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        if(checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });

        // Kept so that clearing all subscriptions can cancel the request.
        mSubscription.add(s);
    }
}
