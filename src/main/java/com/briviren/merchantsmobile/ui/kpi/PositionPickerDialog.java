/*
 * Shows a full-screen dialog listing PositionBean roles, plus a "new" action. A pick or a "new"
 * tap is reported through PositionPickerListener, and then the dialog dismisses itself. With no
 * listener set, it still dismisses. A tap on llContent dismisses it without notifying anyone. The
 * position list is given at construction but is bound to its adapter only in onCreate.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.PositionBean;

import java.util.List;

/**
 * 角色弹出选择
 */
class PositionPickerDialog extends Dialog {
    private ListView lvPosition;

    private List<PositionBean> mPositionList;
    private PositionPickerListener mPositionPickerListener;

    public PositionPickerDialog(@NonNull Context context, List<PositionBean> positionList) {
        // Uses the AppCompatTheme_Dialog style from the app's resources.
        super(context, R.style.AppCompatTheme_Dialog);

        // Only stored here; the ListView does not exist until onCreate runs.
        mPositionList = positionList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_position_picker);

        // Runs after setContentView, because it looks up views in that layout.
        initialView();

        // getWindow() can return null, so the animation and size settings are guarded.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);//设置窗口弹出动画
            // Both dimensions are set to MATCH_PARENT, so the dialog covers the whole window.
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    private void initialView(){
        // Dismisses without calling the listener, so it works as a cancel.
        findViewById(R.id.llContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        lvPosition = (ListView)findViewById(R.id.lvPosition);
        lvPosition.setAdapter(new PositionAdapter(getContext(), mPositionList));
        lvPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter here is the PositionAdapter built from mPositionList, so each item
                // is a PositionBean.
                PositionBean bean = (PositionBean) parent.getAdapter().getItem(position);
                if (mPositionPickerListener != null){
                    mPositionPickerListener.onPositionClick(bean);
                }
                // Runs after the callback whether or not a listener is set.
                dismiss();
            }
        });
        findViewById(R.id.tvNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositionPickerListener != null){
                    mPositionPickerListener.onNewClick();
                }
                dismiss();
            }
        });
    }


    public void setPositionPickerListener(PositionPickerListener positionPickerListener) {
        mPositionPickerListener = positionPickerListener;
    }

    /**
     * onPositionClick receives the chosen role, and onNewClick signals a request to create one.
     * Either call is followed by dismissal.
     */
    public interface PositionPickerListener{
        void onPositionClick(PositionBean bean);
        void onNewClick();
    }
}
