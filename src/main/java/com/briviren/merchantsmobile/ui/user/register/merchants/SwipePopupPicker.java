/*
 * A full-screen PopupWindow that lists the given strings and reports the tapped row's position and
 * text to an optional listener. The constructor does all the setup in one pass: it inflates the
 * layout, injects lvRegion, attaches an ArrayAdapter over the same list and sets the window size.
 */
package com.briviren.merchantsmobile.ui.user.register.merchants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briviren.merchantsmobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 顶部下拉弹出框
 */
public class SwipePopupPicker extends PopupWindow {

    private Context mContext;
    private List<String> mData;
    private OnItemClickListener mOnItemClickListener;

    @ViewInject(R.id.lvRegion)
    private ListView lvRegion;

    public SwipePopupPicker(Context context,List<String> data) {
        mContext = context;
        mData = data;
        initialView();
    }

    private void initialView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_region_list, null, false);
        // lvRegion stays null until this injection runs, so the injection has to come before the
        // adapter is set.
        ViewUtils.inject(this, view);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.item_popup_region, mData);
        lvRegion.setAdapter(adapter);
        lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are dropped. The reported text is the element
                // of mData at the tapped position.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(position, mData.get(position));
                }
            }
        });

        this.setContentView(view);
        // Both dimensions are MATCH_PARENT, so the popup fills the whole available width and
        // height.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(int postion, String region);
    }
}
