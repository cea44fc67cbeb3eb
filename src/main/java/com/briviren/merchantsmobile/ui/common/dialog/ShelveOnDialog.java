/*
 * Notice dialog showing the dialog_shelves_on layout, whose tvConfirm view closes it when tapped.
 * Unlike the phone dialogs, it does not turn off cancelling.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

public class ShelveOnDialog extends Dialog {

    public ShelveOnDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shelves_on);
        initialView();
    }

    private TextView tvConfirm;

    /**
     * findViewById can find tvConfirm only after setContentView, which is why this runs at the end
     * of onCreate.
     */
    private void initialView() {
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
