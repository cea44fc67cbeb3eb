/*
 * Full-screen dialog that lets the user pick a goods item from a QuickGoodsView, which is filled
 * from a sorted map of ProjectItemBean lists. xUtils injects the views in onCreate, so a finish
 * listener set earlier is parked in a field and attached once the views exist. Touching the dim
 * area or the title bar dismisses the dialog, and getCurrentGoods reads the current pick from the
 * view.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.common.view.QuickGoodsView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;
import java.util.SortedMap;

/**
 * 快捷启动项目选择列表对话框
 */

public class AddQuickGoodsDialog extends Dialog {

    @ViewInject(R.id.tvFinish)
    private TextView tvFinish;
    @ViewInject(R.id.vQuickGoods)
    private QuickGoodsView vQuickGoods;
    /**
     * True until initialView runs. While it is true, setOnPositiveButtonClickedListener only
     * stores the listener, because tvFinish is still null.
     */
    private boolean bLazy = true;

    private SortedMap<String, List<ProjectItemBean>> mMap;


    public AddQuickGoodsDialog(@NonNull Context context, SortedMap<String, List<ProjectItemBean>> map) {
        super(context, R.style.AppCompatTheme_Dialog);
        mMap = map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_quick_goods, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Injection must come before initialView, which uses tvFinish and vQuickGoods.
        ViewUtils.inject(this, view);
        initialView();
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    private void initialView() {
        // Cleared before replaying the stored listener, so the call below reaches tvFinish instead
        // of storing the listener again.
        bLazy = false;
        if (mOnPositiveButtonClickedListener != null) {
            setOnPositiveButtonClickedListener(mOnPositiveButtonClickedListener);
        }
        vQuickGoods.initData(mMap);
    }

    /**
     * Valid only after onCreate, because vQuickGoods is null until then.
     */
    public ProjectItemBean getCurrentGoods() {
        return vQuickGoods.getCurrentGoods();
    }

    @OnClick({R.id.vDim, R.id.llTitleBar})
    private void bDismiss(View view) {
        dismiss();
    }

    private View.OnClickListener mOnPositiveButtonClickedListener;

    public void setOnPositiveButtonClickedListener(View.OnClickListener listener) {
        if (bLazy) {
            mOnPositiveButtonClickedListener = listener;
            return;
        }
        tvFinish.setOnClickListener(listener);
    }
}
