/*
 * List dialog that shows the given ShopInfoBean list through ShopAdapter and reports the tapped
 * row's position to an OnShopChoosenListener before closing. It reports an index, not the bean, so
 * the caller looks the shop up in the same list it passed to the constructor.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ShopInfoBean;
import com.briviren.merchantsmobile.ui.common.adapter.ShopAdapter;
import com.briviren.merchantsmobile.ui.common.listener.OnShopChoosenListener;

import java.util.List;

public class ShopChooseDialog extends Dialog {

    private Context mContext;
    private ListView lvShop;
    private List<ShopInfoBean> mShopList;
    private ShopAdapter mAdapter;
    private OnShopChoosenListener mOnShopChoosenListener;

    public ShopChooseDialog(Context context, List<ShopInfoBean> list) {
        super(context, R.style.bg_province);
        this.mContext = context;
        // The list is kept until onCreate builds the adapter from it, with item_lv_shop as the row
        // layout.
        this.mShopList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_choose);

        lvShop = (ListView) findViewById(R.id.lvShop);
        mAdapter = new ShopAdapter(mShopList, mContext, R.layout.item_lv_shop);
        lvShop.setAdapter(mAdapter);
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position is the row index in mShopList; for example, tapping the third row
                // reports 2. The listener is called without a null check, so
                // setOnShopChooseListener has to be called before the user can tap a row.
                mOnShopChoosenListener.onShopChoose(position);
                dismiss();
            }
        });
    }

    public void setOnShopChooseListener(OnShopChoosenListener listener) {
        this.mOnShopChoosenListener = listener;
    }
}
