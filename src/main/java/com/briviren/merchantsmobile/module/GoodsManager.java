package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.QuickProjectsBean;

import java.util.List;

import rx.Observable;

/**
 * Goods and quick-project operations used by the sale order screens. Prices are passed as strings
 * and are not parsed in this interface. getGoodsGroupList and getLeafGoodsGroupList share the same
 * Javadoc text but are separate calls, and the second is named for leaf groups only. deleteGoods
 * returns a String, while the quick-goods setters return Void and signal only completion or error.
 */
public interface GoodsManager {

	/**
	 * 获取商品分组列表
	 *
	 * @return
	 */
	Observable<List<GoodsGroupBean>> getGoodsGroupList();

	/**
	 * 获取商品分组列表
	 *
	 * @return
	 */
	Observable<List<GoodsGroupBean>> getLeafGoodsGroupList();

	/**
	 * 获取快捷项目
	 *
	 * @return
	 */
	Observable<QuickProjectsBean> getQuickProjects();

	/**
	 * 创建商品
	 *
	 * @param name    商品或服务名称
	 * @param groupId 所属分组id
	 * @param price   零售价
	 *
	 * @return
	 */
	Observable<ProjectItemBean> createGoods(@NonNull String name, @NonNull String groupId, @NonNull String price);

	/**
	 * 修改商品
	 *
	 * @param goodsId 商品或服务id
	 * @param name    商品或服务名称
	 * @param groupId 所属分组id
	 * @param price   零售价
	 *
	 * @return
	 */
	Observable<ProjectItemBean> modifyGoods(@NonNull String goodsId, @NonNull String name, @NonNull String groupId, @NonNull String price);

	/**
	 * 删除商品
	 *
	 * @param goodsId 商品或服务id
	 *
	 * @return
	 */
	Observable<String> deleteGoods(@NonNull String goodsId);

	/**
	 *设置快捷项目
	 *
	 * @param  goodId
	 *
	 * @return
	 */
	Observable<Void> setQuickGoods(@NonNull String goodId);

	/**
	 *
	 * 编辑快捷项目
	 * @param quickGoodId
	 * @param goodId
	 *
	 * @return
	 */
	Observable<Void> modifyQuickGoods(@NonNull String quickGoodId,@NonNull String goodId);

}
