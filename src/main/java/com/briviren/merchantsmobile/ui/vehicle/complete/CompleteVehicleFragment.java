/*
 * Shows the completed-vehicle list inside a parent tab fragment and opens a detail screen when a
 * row is tapped. Search keywords and pull-to-refresh gestures go to the presenter, which calls
 * back with a list, an empty state or the end of refreshing. The last keyword is kept so that a
 * refresh repeats the current search and the empty message can tell a plain load from a search.
 * The row count goes to the parent's tab text with index 1.
 */
package com.briviren.merchantsmobile.ui.vehicle.complete;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.listener.OnVehicleItemClick;
import com.briviren.merchantsmobile.ui.vehicle.VehicleFragment;
import com.briviren.merchantsmobile.ui.vehicle.VehicleWrapperAdapter;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CompleteVehicleFragment extends
		BaseMvpCompatFragment<CompleteVehicleContract.Presenter> implements
		CompleteVehicleContract.View, VehicleFragment.OnSearchListener,OnVehicleItemClick {
	@ViewInject(R.id.lvVehicle)
	private PullToRefreshListView lvVehicle;
	@ViewInject(R.id.tvNoData)
	private TextView tvNoData;
	private VehicleWrapperAdapter mAdapter;
	private List<VehicleInfoWrapperBean> vehicleInfoWrapperList = new ArrayList<VehicleInfoWrapperBean>();
	/**
	 * Starts as "" rather than null so onSearch can compare against it and showNoData can treat ""
	 * as no search.
	 */
	private String mLastKeyword = "";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_complete_vehicle,
				container, false);
		// Binds the ViewInject fields from the inflated view, so initialUI must run after this
		// call or lvVehicle would still be null.
		ViewUtils.inject(this, view);

		initialUI();
		return view;
	}

	private void initialUI() {
		lvVehicle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh repeats the last keyword through loadVehicleInfos, which skips the
				// loading overlay because the pull header already shows progress.
				mPresenter.loadVehicleInfos(mLastKeyword);
			}
		});

		mAdapter = new VehicleWrapperAdapter(null, getContext(),R.layout.item_vehicle);
		mAdapter.setType(VehicleWrapperAdapter.VehicleItemType.QC);
		mAdapter.setOnVehicleItemClick(this);
		lvVehicle.setAdapter(mAdapter);
	}

	@Override
	public CompleteVehicleContract.Presenter createPresenter() {
		return new CompleteVehiclePresenter(this);
	}

	@Override
	public void onSearch(String keyword) {
		// Entering the same keyword again does nothing; keyword must be non-null because equals is
		// called on it.
		if (keyword.equals(mLastKeyword)) {
			return;
		}

		mLastKeyword = keyword;
		mPresenter.requestSearch(keyword);
	}

	@Override
	public void showVehicleInfos(List<VehicleInfoBean> vehicleInfos) {
		tvNoData.setVisibility(View.GONE);
		vehicleInfoWrapperList.clear();
		// The whole result goes into one titled wrapper whose selected index stays -1 until oncick
		// stores a clicked position.
		VehicleInfoWrapperBean wrapper = new VehicleInfoWrapperBean();
		wrapper.setVehicleInfoList(vehicleInfos);
		wrapper.setTitlePre("已完工车辆");
		wrapper.setSelectedIndex(-1);
		vehicleInfoWrapperList.add(wrapper);
		mAdapter.set(vehicleInfoWrapperList);

		// The parent's tab count is updated here only for a non-empty list; showNoData sets it to
		// 0 instead.
		if (vehicleInfos != null && vehicleInfos.size() > 0) {
			if (getParentFragment() != null
					&& getParentFragment() instanceof VehicleFragment) {
				((VehicleFragment) getParentFragment()).setTabText(1,
						vehicleInfos.size());
			}
		}
	}

	@Override
	public void showNoData() {
		mAdapter.clear();

		tvNoData.setVisibility(View.VISIBLE);
		// An empty keyword means a plain load, so the no-completed-vehicles-today text is shown;
		// any search gets the nothing-found text.
		if ("".equals(mLastKeyword)) {
			tvNoData.setText("今日没有已完成车辆");
		} else {
			tvNoData.setText("没有查询到数据");
		}

		if (getParentFragment() != null
				&& getParentFragment() instanceof VehicleFragment) {
			((VehicleFragment) getParentFragment()).setTabText(1, 0);
		}
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			lvVehicle.setRefreshing(true, true);
		} else {
			lvVehicle.onRefreshComplete();
		}
	}

	@Override
	public void oncick(int groupPosition, int childPosition) {
		Intent it = new Intent(getActivity(), VehicleDetailActivity.class);
		// The clicked position is stored on the wrapper and the adapter is set again so the list
		// picks up the selection before the detail screen opens.
		vehicleInfoWrapperList.get(groupPosition).setSelectedIndex(childPosition);
		mAdapter.set(vehicleInfoWrapperList);
		VehicleInfoBean vb = vehicleInfoWrapperList.get(groupPosition).getVehicleInfoList().get(childPosition);
		it.putExtra("carno", vb.getCarno());
		it.putExtra("order_id", vb.getFid());
		it.putExtra("serviceCount",vb.getAlertCount());
		it.putExtra("status",vb.getBillStatus());
		it.putExtra("isReturned", vb.isReturnedBill());
		it.putExtra("fromActivity", CompleteVehicleFragment.class.getName());
		// Started from the host activity, so the result goes to the activity's onActivityResult
		// with request code 0, not to this fragment.
		getActivity().startActivityForResult(it, 0);
	}
}
