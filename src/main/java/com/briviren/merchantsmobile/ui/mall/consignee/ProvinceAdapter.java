package com.briviren.merchantsmobile.ui.mall.consignee;

import android.content.Context;

import com.briviren.merchantsmobile.ui.common.adapter.ProvinceDialogAdapter;

import java.util.List;

/**
 * The province/city name list is the same list of names the province dialog shows.
 */
class ProvinceAdapter extends ProvinceDialogAdapter {

    public ProvinceAdapter(Context context, List<String> srcList) {
        // The parent constructor takes the list first and the context second.
        super(srcList, context);
    }
}
