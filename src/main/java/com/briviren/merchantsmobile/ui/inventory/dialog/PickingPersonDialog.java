/*
 * Shows a PickingPersonView filled with the given person list and lets the caller react to the
 * confirm view and read the selected person. A confirm listener set before the views exist is held
 * in mOnPositiveButtonClickedListener and attached to tvPicking once onCreate has injected the
 * views.
 */
package com.briviren.merchantsmobile.ui.inventory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.ui.common.view.PickingPersonView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 选择提货人对话框
 */

public class PickingPersonDialog extends Dialog {

    @ViewInject(R.id.tvPicking)
    private TextView tvPicking;
    @ViewInject(R.id.vPickingPerson)
    private PickingPersonView vPickingPerson;
    private List<PersonBean> mPersonList;

    private View.OnClickListener mOnPositiveButtonClickedListener;

    /**
     * True until initialView runs; while true the views are not injected yet, so listeners are
     * stored instead of attached.
     */
    private boolean bLazy = true;

    public PickingPersonDialog(@NonNull Context context, List<PersonBean> personList) {
        super(context, R.style.AppCompatTheme_Dialog);
        this.mPersonList = personList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picking_person, null, false);
        setContentView(v, new WindowManager.LayoutParams(-1, -1));
        ViewUtils.inject(this, v);
        initialView();
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    private void initialView() {
        // Cleared before replaying the stored listener; otherwise the call below would just store
        // it again instead of attaching it to tvPicking.
        bLazy = false;

        if (mOnPositiveButtonClickedListener != null) {
            setOnPositiveButtonClickedListener(mOnPositiveButtonClickedListener);
        }
        vPickingPerson.initData(mPersonList);
    }

    /**
     * Works only after the dialog has been shown once, since the view is injected in onCreate.
     */
    public PersonBean getSeletedPerson(){
        return vPickingPerson.getSeletedPerson();
    }

    @OnClick({2131298058, R.id.tvCancel})
    private void bDismiss(View view) {
        dismiss();
    }

    public void setOnPositiveButtonClickedListener(View.OnClickListener onPositiveButtonClickedListener) {
        if (bLazy) {
            mOnPositiveButtonClickedListener = onPositiveButtonClickedListener;
        } else {
            // After creation the listener goes straight to the view, replacing any earlier one.
            tvPicking.setOnClickListener(onPositiveButtonClickedListener);
        }
    }

}
