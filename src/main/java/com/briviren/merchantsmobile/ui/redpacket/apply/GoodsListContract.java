/*
 * Pairs the goods-list view and presenter: the presenter loads a first page or the next page, and
 * the view shows the refreshing state and replaces or appends goods.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface GoodsListContract {

	interface View extends IView {

		void setRefreshing(boolean refreshing);

		void setGoodsList(List<RedPacketGoodsBean> redPackets);

		void appendGoodsList(List<RedPacketGoodsBean> redPackets);
	}

	interface Presenter extends IPresenter {

		void loadGoodsList();

		void loadMore();

	}

}
