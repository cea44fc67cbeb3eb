/*
 * Shows a full-screen dialog listing the suppliers it was given. Each row is rendered by
 * SupplierAdapter. Tapping a row reports that supplier's id and name to the registered listener
 * and closes the dialog.
 */
package com.briviren.merchantsmobile.ui.inventory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.GoodsSupplierBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 选择供应商Dialog
 */
public class SelectSupplierDialog extends Dialog {
    /**
     * The constructor's context is kept because it is used both to inflate the layout and to build
     * the adapter.
     */
    private Context mContext;
    private SupplierAdapter mAdapter;
    private OnSelectSupplierListener mOnSelectSupplierListener;
    /**
     * Handed to the adapter as it is.
     */
    private List<GoodsSupplierBean> mSupplierList;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;

    public SelectSupplierDialog(@NonNull Context context, List<GoodsSupplierBean> supplierList) {
        super(context, R.style.AppCompatTheme_Dialog);
        this.mContext = context;
        this.mSupplierList = supplierList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_supplier, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, view);
        if (getWindow() != null) {
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        initialView();
    }

    private void initialView() {
        mAdapter = new SupplierAdapter(mSupplierList, mContext, R.layout.item_goods_supplier);
        lvItemList.setAdapter(mAdapter);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the list's own adapter by the tapped position, so it
                // matches the row the user sees.
                GoodsSupplierBean bean = (GoodsSupplierBean) parent.getAdapter().getItem(position);
                if (mOnSelectSupplierListener != null) {
                    mOnSelectSupplierListener.selectSupplier(bean.getSupplierId(), bean.getSupplierName());
                }
                // The dialog closes after any tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    public void setOnSelectSupplierListener(OnSelectSupplierListener listener) {
        this.mOnSelectSupplierListener = listener;
    }

    public interface OnSelectSupplierListener {
        void selectSupplier(String supplierId, String supplierName);
    }
}
