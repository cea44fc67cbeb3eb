/*
 * Looks up goods data by product barcode through an external query. The result is emitted as an
 * rx.Observable of GoodsDataBean.
 */
package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;

import com.briviren.merchantsmobile.bean.external.szyt.GoodsDataBean;

import rx.Observable;

public interface ExternalApiManager {

	/**
	 * 根据商品条形码查询商品信息
	 *
	 * @param productBarcode 商品条形码
	 *
	 * @return
	 */
	Observable<GoodsDataBean> szytQueryGoods(@NonNull String productBarcode);

}
