/*
 * Full-screen dialog that lets the user choose a goods type and a time value in an AlertVisitView,
 * built from two string-to-integer maps. xUtils injects the views in onCreate, so a finish
 * listener registered before that is held and attached in initialView. Touching the dim area or
 * the title bar dismisses the dialog, and getType and getTime read the current choices from the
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
import com.briviren.merchantsmobile.ui.common.view.AlertVisitView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * 提醒回访对话框
 */

public class AlertVisitDialog extends Dialog {

    @ViewInject(R.id.tvFinish)
    private TextView tvFinish;
    @ViewInject(R.id.vAlertVisit)
    private AlertVisitView vAlertVisit;
    /**
     * While true, tvFinish is not yet injected, so setOnPositiveButtonClickedListener stores the
     * listener instead of attaching it.
     */
    private boolean bLazy = true;

    private Map<String, Integer> mGoodsTypeMap;
    private Map<String, Integer> mTimeMap;


    public AlertVisitDialog(@NonNull Context context, Map<String, Integer> goodsTypeMap, Map<String, Integer> timeMap) {
        super(context, R.style.AppCompatTheme_Dialog);
        mGoodsTypeMap = goodsTypeMap;
        mTimeMap = timeMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_visit, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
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
        // Must be cleared first so the replay below attaches the listener to tvFinish rather than
        // storing it again.
        bLazy = false;
        if (mOnPositiveButtonClickedListener != null) {
            setOnPositiveButtonClickedListener(mOnPositiveButtonClickedListener);
        }
        // Both maps go to the view exactly as they were passed to the constructor.
        vAlertVisit.initData(mGoodsTypeMap, mTimeMap);
    }

    /**
     * getType and getTime work only after onCreate, since vAlertVisit is injected there.
     */
    public int getType() {
        return vAlertVisit.getType();
    }

    public int getTime() {
        return vAlertVisit.getTime();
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
