/*
 * Popup list of operation labels that closes when a label is tapped and passes that label's text
 * to an optional listener. The constructor builds and configures the whole window, so callers only
 * set the listener and show it.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briviren.merchantsmobile.R;

/**
 * 操作菜单弹出框，点击一项后关闭并回调该项文字
 */
public class OperationPopupWindow extends PopupWindow {

    private OnItemClickListener mOnItemClickListener;

    public OperationPopupWindow(Context context, final String[] operations) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_operation, null);
        ListView lvOperation = (ListView) view.findViewById(R.id.lvOperation);
        lvOperation.setAdapter(new ArrayAdapter<String>(context, R.layout.item_operation_popup, operations));
        lvOperation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback, so the listener can open another
                // window without this one still on top. Position indexes the same array the
                // adapter shows, so it maps straight to the tapped label.
                dismiss();
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(operations[position]);
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent but non-null background, together with outside-touchable, lets a tap
        // outside the list close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
