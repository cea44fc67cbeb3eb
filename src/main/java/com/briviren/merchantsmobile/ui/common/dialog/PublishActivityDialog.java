/*
 * Shows a fixed layout in a full-screen dialog that has no data or callbacks of its own. It closes
 * on a touch outside its content, or through the click handler when the clicked view is ivClose.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.briviren.merchantsmobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 发布活动对话框
 */
public class PublishActivityDialog extends Dialog {

    public PublishActivityDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_publish_activity, null, false);
        setContentView(view, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Binds the click method below to the two views listed in its annotation.
        ViewUtils.inject(this, view);

        if (getWindow() != null) {
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Both annotated views call this method, but only a click whose id is R.id.ivClose closes the
     * dialog; a click from the other bound view is consumed with no effect.
     */
    @OnClick({2131296709, 2131297806})
    private void bDismiss(View view) {
        // 只有关闭按钮会关闭对话框
        if (view.getId() == R.id.ivClose) {
            dismiss();
        }
    }
}
