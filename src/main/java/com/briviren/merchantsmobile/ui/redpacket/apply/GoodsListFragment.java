/*
 * Shows the paged goods list in a pull-to-refresh list. Pulling down asks the presenter for the
 * first page and pulling up asks for the next. The presenter answers through setRefreshing,
 * setGoodsList and appendGoodsList, which change one list shared with GoodsAdapter. Tapping a
 * goods row opens OrderListActivity with that goods item's name and orders.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends
																 BaseMvpCompatFragment<GoodsListContract.Presenter> implements
																																						GoodsListContract.View {

	@ViewInject(R.id.lvGoods)
	private PullToRefreshListView lvGoods;

	private List<RedPacketGoodsBean> mData;
	private GoodsAdapter mAdapter;

	public GoodsListFragment() {
		// Starting empty gives the adapter a non-null list before any data arrives.
		mData = new ArrayList<>(0);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_red_packet_goods_list, container, false);
		ViewUtils.inject(this, root);
		initialView();
		return root;
	}

	private void initialView() {
		mAdapter = new GoodsAdapter(getContext(), mData);
		lvGoods.setAdapter(mAdapter);
		lvGoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				mPresenter.loadGoodsList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				mPresenter.loadMore();
			}
		});

		lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RedPacketGoodsBean goodsBean =
					(RedPacketGoodsBean) parent.getAdapter().getItem(position);
				skip2OrderList(goodsBean);
			}
		});
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		// True shows the refresh indicator; false ends the current refresh, whether a pull or
		// loadGoodsList started it.
		if (refreshing) {
			lvGoods.setRefreshing(true, true);
		} else {
			lvGoods.onRefreshComplete();
		}
	}

	@Override
	public void setGoodsList(List<RedPacketGoodsBean> redPackets) {
		// The list is refilled in place rather than replaced because the adapter holds this same
		// instance.
		mData.clear();
		mData.addAll(redPackets);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void appendGoodsList(List<RedPacketGoodsBean> redPackets) {
		// An empty page means the end of the data: a toast says there is no more data and the list
		// is left as it is.
		if (redPackets.isEmpty()) {
			Prompt.showToast("已经没有更多数据了");
		} else {
			mData.addAll(redPackets);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public GoodsListContract.Presenter createPresenter() {
		return new GoodsListPresenter(this);
	}

	private void skip2OrderList(RedPacketGoodsBean goodsBean) {
		Intent skip2OrderList = new Intent(getContext(), OrderListActivity.class);
		skip2OrderList.putExtra("goodsName", goodsBean.goodsName);
		// The cast picks the Serializable overload of putExtra. OrderListActivity reads the name
		// and list back under these same keys, so renaming a key on one side breaks the other.
		skip2OrderList.putExtra("orderList", (Serializable) goodsBean.orderList);
		startActivity(skip2OrderList);
	}
}
