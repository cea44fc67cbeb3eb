/*
 * Full-screen dialog listing pay types through PayTypeAdapter. Tapping a row reports the chosen
 * PayTypeEnum to an optional listener and then closes. Tapping the content area, the close view or
 * outside also dismisses it without a selection.
 */
package com.briviren.merchantsmobile.ui.member.pay;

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
import com.briviren.merchantsmobile.global.PayTypeEnum;

import java.util.List;

public class PayTypeDialog extends Dialog {
    private ListView lvPaytype;
    private View ivClose;
    private List<PayTypeEnum> mPayTypeList;
    /**
     * Optional; it must be set before a row is tapped for the choice to be delivered.
     */
    private OnPayTypeClickListener mOnPayTypeClickListener;

    public PayTypeDialog(@NonNull Context context, List<PayTypeEnum> payTypeList) {
        super(context, R.style.bg_province);
        this.mPayTypeList = payTypeList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content and window attributes are both set to MATCH_PARENT so the dialog covers the
        // whole screen.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_member_pay_type, null, false), new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        initialView();
        // getWindow() can be null, so animation and size are applied only when a window exists.
        if(getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    private void initialView() {
        lvPaytype = (ListView) findViewById(R.id.lvPaytype);

        ivClose = findViewById(R.id.ivClose);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Clicks on the content container and on the close view share one dismiss-only listener.
        findViewById(R.id.vgContent).setOnClickListener(clickListener);
        ivClose.setOnClickListener(clickListener);

        lvPaytype.setAdapter(new PayTypeAdapter(getContext(), mPayTypeList));
        lvPaytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter and is cast to PayTypeEnum. The dialog dismisses
                // whether or not a listener is set.
                if(mOnPayTypeClickListener != null) {
                    PayTypeEnum payType = (PayTypeEnum) parent.getAdapter().getItem(position);
                    mOnPayTypeClickListener.onPayTypeClick(payType);
                }
                dismiss();
            }
        });
    }

    public void setOnPayTypeClickListener(OnPayTypeClickListener payTypeClickListener) {
        this.mOnPayTypeClickListener = payTypeClickListener;
    }

    public interface OnPayTypeClickListener {
        void onPayTypeClick(PayTypeEnum payType);
    }
}
