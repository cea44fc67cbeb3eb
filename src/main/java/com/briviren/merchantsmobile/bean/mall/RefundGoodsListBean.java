package com.briviren.merchantsmobile.bean.mall;

import java.util.List;

/**
 * Bought items and gifts arrive in separate lists. Items are linked through a shared parentId.
 */
public class RefundGoodsListBean {
	public List<RefundGoodsBean> itemList;
	public List<RefundGoodsBean> giftList;

	public static class RefundGoodsBean {
		public String fid; // 商品fid 有关联的商品不同 则fid 不同
		public String parentId; // parentId 相同并且是 2.单个满赠 3.单个满减 则存在关联
		public String goodsId; // 商品fid
		public String goodsName;
		public String goodsModel;
		public String imgUrl;
		public int promoType; // 1.单个满赠 2.单个满减
		public int count;
		public double price;
		public double amount; // 总额
		public boolean gift; // 是否是赠品

	}
}
