/*
 * Shows an expiry prompt with two actions: a close icon that only dismisses it, and a recharge
 * button that opens RechargeActivity and then dismisses. Both views are looked up in onCreate
 * after the layout is set.
 */
package com.briviren.merchantsmobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.user.recharge.RechargeActivity;

/**
 * 过期弹窗
 */

public class ExpireDialog extends Dialog {

    private View ivClose;
    private View btnRecharge;

    public ExpireDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialView, since findViewById searches this content.
        setContentView(R.layout.dialog_expire);
        initialView();
    }

    private void initialView() {
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnRecharge = findViewById(R.id.btnRecharge);
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RechargeActivity.class);
                // Launched from the dialog's context; the dialog is dismissed afterwards and the
                // new activity stays on top.
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }

}
