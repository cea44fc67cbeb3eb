/*
 * Callback used to report a tap on a goods item's cart button.
 */
package com.briviren.merchantsmobile.ui.mall;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;

public interface OnCartClickedListener {
    void onCartClicked(GoodsBean goods);
}
