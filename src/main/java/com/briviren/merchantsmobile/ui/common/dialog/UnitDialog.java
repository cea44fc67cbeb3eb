/*
 * List dialog that shows the given UnitBean list through UnitAdapter; tapping a row passes that
 * element to OnChooseUnitListener and closes the dialog. The list is kept by reference and handed
 * to the adapter in onCreate, and clicks index the same list by row position.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.ui.common.adapter.UnitAdapter;

import java.util.List;

/**
 * 单位选择组件
 */

public class UnitDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView lvUnit;
    private UnitAdapter mAdapter;
    private OnChooseUnitListener mChooseUnitListener;
    /**
     * Backs both the adapter and the click lookup, so a row position maps directly to an element.
     */
    private List<UnitBean> mUnitList;

    public void setChooseUnitListener(OnChooseUnitListener listener) {
        this.mChooseUnitListener = listener;
    }

    public UnitDialog(Context context, List<UnitBean> data) {
        super(context, R.style.bg_province);
        this.mContext = context;
        this.mUnitList = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unit);
        lvUnit = (ListView) findViewById(R.id.lvUnit);
        lvUnit.setOnItemClickListener(this);
        mAdapter = new UnitAdapter(mUnitList, mContext, R.layout.item_unit);
        lvUnit.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mChooseUnitListener != null)
            mChooseUnitListener.chooseUnit(mUnitList.get(position));
        dismiss();
    }

    /**
     * 选择单位的回调
     */
    public interface OnChooseUnitListener {
        void chooseUnit(UnitBean unit);
    }
}
