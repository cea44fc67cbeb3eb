/*
 * Fragment that shows online vehicles as up to two grouped sections, using data delivered by
 * OnlineVehiclePresenter. A search from the parent, a pull-to-refresh and a return from the detail
 * screen all ask the presenter for data using mLastKeyword, which they share. Each response either
 * rebuilds vehicleInfoWrapperList and hands it to the adapter or shows the no-data text. A tap on
 * a row marks it selected and opens the detail activity for that vehicle.
 */
package com.briviren.merchantsmobile.ui.vehicle.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vehicle.VehicleInfoBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleInfoWrapperBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleOnlineInfoBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.listener.OnVehicleItemClick;
import com.briviren.merchantsmobile.ui.vehicle.VehicleFragment;
import com.briviren.merchantsmobile.ui.vehicle.VehicleWrapperAdapter;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OnlineVehicleFragment extends BaseMvpCompatFragment<OnlineVehicleContract.Presenter> implements OnlineVehicleContract.View, OnVehicleItemClick, VehicleFragment.OnSearchListener {

    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;
    @ViewInject(R.id.tvNoData)
    private TextView tvNoData;

    private VehicleWrapperAdapter vehicleWrapperAdapter;

    /**
     * Groups built by refreshList. The group and row indices that oncick receives index into this
     * list, so it must stay in step with what the adapter shows.
     */
    private List<VehicleInfoWrapperBean> vehicleInfoWrapperList = new ArrayList<>();

    /**
     * Starts empty and is reused by pull-to-refresh and by reloads after the detail screen.
     * Because onSearch compares against it, an initial search for "" does nothing.
     */
    private String mLastKeyword = "";

    @Override
    public OnlineVehicleContract.Presenter createPresenter() {
        return new OnlineVehiclePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_online_vehicle, container, false);
        // Injection must run before initialUI, because listView and tvNoData are only set by the
        // @ViewInject annotation processing.
        ViewUtils.inject(this, contentView);
        initialUI();
        return contentView;
    }

    private void initialUI() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads with the current keyword through loadVehicleInfos, which the presenter
                // runs without its loading indicator.
                mPresenter.loadVehicleInfos(mLastKeyword);
            }
        });
        // The adapter starts with no list; refreshList supplies the groups later through set.
        vehicleWrapperAdapter = new VehicleWrapperAdapter(null, getActivity(), R.layout.item_vehicle);
        vehicleWrapperAdapter.setType(VehicleWrapperAdapter.VehicleItemType.ONLINE);
        vehicleWrapperAdapter.setOnVehicleItemClick(this);
        listView.setAdapter(vehicleWrapperAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result, without checking requestCode or resultCode.
        mPresenter.loadVehicleInfos(mLastKeyword);
    }

    @Override
    public void oncick(int groupPosition, int indexPosition) {
        Intent intent = new Intent(getActivity(), VehicleDetailActivity.class);
        // Records the tapped row as the group's selection and pushes the list back to the adapter
        // so it redraws.
        vehicleInfoWrapperList.get(groupPosition).setSelectedIndex(indexPosition);
        vehicleWrapperAdapter.set(vehicleInfoWrapperList);
        // Group indices depend on which lists were non-empty. If mrlist had 3 items and jxlist had
        // 2, group 1 is jxlist; if mrlist was empty, jxlist is group 0.
        VehicleInfoBean vehicleInfo = vehicleInfoWrapperList.get(groupPosition).getVehicleInfoList().get(indexPosition);
        intent.putExtra("carno", vehicleInfo.getCarno());
        intent.putExtra("serviceCount", vehicleInfo.getAlertCount());
        intent.putExtra("status", vehicleInfo.getBillStatus());
        intent.putExtra("isReturned", vehicleInfo.isReturnedBill());
        // Launched from the hosting activity with request code 0.
        getActivity().startActivityForResult(intent, 0);
    }

    @Override
    public void onSearch(String keyword) {
        // Repeating the current keyword sends no request. keyword must be non-null because equals
        // is called on it.
        if (keyword.equals(mLastKeyword))
            return;
        this.mLastKeyword = keyword;
        // requestSearch shows the presenter's loading indicator, unlike the refresh paths.
        mPresenter.requestSearch(mLastKeyword);
    }

    @Override
    public void showVehicleInfos(VehicleOnlineInfoBean vehicleInfos) {
        tvNoData.setVisibility(View.GONE);
        // The tab is updated only when this fragment is nested in VehicleFragment. Tab 0 shows
        // mrlist size plus jxlist size, for example 3 + 2 = 5. bylist and bxlplist are not
        // counted.
        if (getParentFragment() != null && getParentFragment() instanceof VehicleFragment) {
            int count = vehicleInfos.mrlist == null ? 0 : vehicleInfos.mrlist.size();
            int jxcount = vehicleInfos.jxlist == null ? 0 : vehicleInfos.jxlist.size();
            ((VehicleFragment) getParentFragment()).setTabText(0, (count + jxcount));
        }

        refreshList(vehicleInfos);
    }

    private void refreshList(VehicleOnlineInfoBean vehicleInfos) {
        // Rebuilds the groups from scratch in a fixed order, mrlist first and then jxlist. A list
        // that is null or empty adds no group, and each new group starts with selection -1.
        vehicleInfoWrapperList.clear();
        if (vehicleInfos.mrlist != null && vehicleInfos.mrlist.size() > 0) {
            VehicleInfoWrapperBean vehicleInfoWrapperBean = new VehicleInfoWrapperBean();
            vehicleInfoWrapperBean.setVehicleInfoList(vehicleInfos.mrlist);
            vehicleInfoWrapperBean.setTitlePre("美容");
            vehicleInfoWrapperBean.setSelectedIndex(-1);
            vehicleInfoWrapperList.add(vehicleInfoWrapperBean);
        }

        if (vehicleInfos.jxlist != null && vehicleInfos.jxlist.size() > 0) {
            VehicleInfoWrapperBean vehicleInfoWrapperBean = new VehicleInfoWrapperBean();
            vehicleInfoWrapperBean.setVehicleInfoList(vehicleInfos.jxlist);
            vehicleInfoWrapperBean.setTitlePre("机修");
            vehicleInfoWrapperBean.setSelectedIndex(-1);
            vehicleInfoWrapperList.add(vehicleInfoWrapperBean);
        }
        vehicleWrapperAdapter.set(vehicleInfoWrapperList);
    }

    @Override
    public void showNoData() {
        vehicleWrapperAdapter.clear();
        tvNoData.setVisibility(View.VISIBLE);
        // Resets the parent's tab 0 count to 0 to match the empty state.
        if (getParentFragment() != null && getParentFragment() instanceof VehicleFragment) {
            ((VehicleFragment) getParentFragment()).setTabText(0, 0);
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // true shows the pull-to-refresh indicator and false ends it.
        if (isRefreshing) {
            listView.setRefreshing(true, true);
        } else {
            listView.onRefreshComplete();
        }
    }


}
