/*
 * Bridges the order-project screen to the SaleOrderManager and GoodsManager singletons: each
 * public method starts one request, observes it on the Android main thread, and hands the result
 * or the error message to the view. Every callback first checks checkActive() and touches the view
 * only when it returns true, so a late result never reaches an inactive view. Each subscription is
 * added to the inherited mSubscription. doFirst() starts the initial loads of projects, sales
 * units and leaf goods groups, unless setNeedRequestProjects(false) was called before it. The
 * create, modify and delete methods show loading first and hide it in both callbacks.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.OrderProjectBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.module.GoodsManager;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.GoodsManagerImpl;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderProjectNewPresenter extends BasePresenter<OrderProjectNewContact.View> implements OrderProjectNewContact.Presenter {

    /**
     * Plate number passed only to requestAllProjects as its query argument.
     */
    private String mLicensePlate;
    private String mUserPhone;
    private SaleOrderManager mSaleOrderManager;
    private GoodsManager mGoodsManager;
    /**
     * Defaults to true, so doFirst() loads data unless a caller turns this off beforehand.
     */
    private boolean needRequestProjects = true;

    public OrderProjectNewPresenter(OrderProjectNewContact.View view, String licensePlate, String userPhone) {
        super(view);
        mLicensePlate = licensePlate;
        mUserPhone = userPhone;
        mSaleOrderManager = SaleOrderManagerImpl.getInstance();
        mGoodsManager = GoodsManagerImpl.getInstance();
    }

    /**
     * Takes effect only for doFirst() calls made after it; data already requested is not
     * cancelled.
     */
    public void setNeedRequestProjects(boolean needRequestProjects) {
        this.needRequestProjects = needRequestProjects;
    }

    @Override
    public void doFirst() {
        // When false, none of the three loads below run, and the view must receive its projects,
        // units and groups some other way.
        if (needRequestProjects) {
            // The three requests start together and may complete in any order; only this one shows
            // and hides the loading indicator, so it can disappear before the units or groups
            // arrive.
            requestAllProjectsNew();
            requestUnitList();
            getLeafGoodsGroupList();
        }
    }

    /**
     * Loads projects filtered by the stored license plate, with the same loading and error
     * handling as requestAllProjectsNew.
     */
    @Override
    public void requestAllProjects() {
        mView.showLoading();
        // observeOn moves both callbacks to the main thread, which the view calls below require.
        Subscription s = mSaleOrderManager.getAllProjects(mLicensePlate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<OrderProjectBean>>() {
                    @Override
                    public void call(List<OrderProjectBean> orderProjectBeen) {
                        // The view is updated only while checkActive() is true; otherwise the
                        // result is dropped, including the hideLoading call.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.loadProjects(orderProjectBeen);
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
        // Kept in the presenter's mSubscription alongside every other request started here.
        mSubscription.add(s);
    }

    /**
     * Unlike requestAllProjects, this request takes no license plate, and it is the one doFirst()
     * uses.
     */
    @Override
    public void requestAllProjectsNew() {
        mView.showLoading();
        Subscription s = mSaleOrderManager.getAllProjectsNew()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<OrderProjectBean>>() {
                    @Override
                    public void call(List<OrderProjectBean> orderProjectBeen) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.loadProjects(orderProjectBeen);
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
        mSubscription.add(s);
    }

    /**
     * 获取所有子节点的商品组（服务项目组）分类
     */
    @Override
    public void getLeafGoodsGroupList() {
        Subscription s = mGoodsManager.getLeafGoodsGroupList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsGroupBean>>() {
                    @Override
                    public void call(List<GoodsGroupBean> list) {
                        if (checkActive()) {
                            mView.loadGoodsGroupList(list);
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
        mSubscription.add(s);
    }

    /**
     * 获取所有的销售单位
     */
    @Override
    public void requestUnitList() {
        Subscription s = mSaleOrderManager.getAllUnits()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UnitBean>>() {
                    @Override
                    public void call(List<UnitBean> unitBeanList) {
                        if (checkActive()) {
                            mView.loadUnits(unitBeanList);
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
        mSubscription.add(s);
    }

    /**
     * 新建快捷项目
     *
     * @param itemName 快捷项目的名称
     */
    @Override
    public void createQuickGoods(String itemName) {
        // The manager emits Void, so on success the view is only told that the quick item was
        // saved and receives no item data.
        mView.showLoading();
        Subscription s = mGoodsManager.setQuickGoods(itemName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void projItem) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.quickGoodsSuccess();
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
        mSubscription.add(s);
    }

    /**
     * 修改快捷项目
     *
     * @param oldItemName 旧的快捷项目的名称
     * @param newItemName 新的快捷项目的名称
     */
    @Override
    public void modifyQuickGoods(String oldItemName, String newItemName) {
        mView.showLoading();
        // The existing quick item is identified by its old name; on success the view gets the same
        // quickGoodsSuccess callback as on creation.
        Subscription s = mGoodsManager.modifyQuickGoods(oldItemName, newItemName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void projItem) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.quickGoodsSuccess();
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
        mSubscription.add(s);
    }

    /**
     * 新建商品（服务项目）
     *
     * @param bean 商品（服务项目）的信息
     */
    @Override
    public void createStandardGoods(ProjectItemBean bean) {
        mView.showLoading();
        // Only the group id, name and price are taken from the bean; no other field of it is sent.
        Subscription s = mGoodsManager.createGoods(bean.getGroupId(), bean.getName(), bean.getPrice())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProjectItemBean>() {
                    @Override
                    public void call(ProjectItemBean bean) {
                        // This bean is the one emitted by the manager and hides the method
                        // parameter, so the view receives the server's version of the new item.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.createStandardGoodsSuccess(bean);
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
        mSubscription.add(s);
    }

    /**
     * 修改商品（服务项目）
     *
     * @param bean 商品（服务项目）的信息
     */
    @Override
    public void modifyStandardGoods(ProjectItemBean bean) {
        mView.showLoading();
        // Sends the same three fields as createStandardGoods plus the goods id, which selects the
        // item to change.
        Subscription s = mGoodsManager.modifyGoods(bean.getGroupId(), bean.getName(), bean.getPrice(), bean.getGoodsId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProjectItemBean>() {
                    @Override
                    public void call(ProjectItemBean bean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.modifyStandardGoodsSuccess(bean);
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
        mSubscription.add(s);
    }

    /**
     * 删除商品（服务项目）
     *
     * @param item 商品（服务项目）的信息
     */
    @Override
    public void deleteStandardGoods(ProjectItemBean item) {
        mView.showLoading();
        // The request needs only the goods id; the String it emits is ignored.
        Subscription s = mGoodsManager.deleteGoods(item.getGoodsId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String list) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The view is given the id of the item passed in, not anything from
                            // the response.
                            mView.deleteStandardGoodsSuccess(item.getGoodsId());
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
        mSubscription.add(s);
    }
}
