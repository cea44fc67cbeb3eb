/*
 * Shows a customer reminder's text read-only, with three mutually exclusive status buttons and
 * confirm and cancel actions. The status passed in (0 normal, 1 closed, 2 finished, per the field
 * comment) highlights one button in initialUI. onClick moves the highlight by resetting all three
 * buttons in setDefaultStatusBg and then styling the tapped one. Confirm asks for a second
 * confirmation through UIUtils.showConfirmDialog and then reports the current status to
 * OnAlertListener. Without a listener, confirm just closes the dialog.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.UIUtils;

/**
 * 客户提醒
 */
public class CustomerAlertDialog extends Dialog implements View.OnClickListener {

    private Button btn_ok, btn_cancel;
    private Button btnClose;
    private Button btnFinish;
    private EditText etContent;
    private Button btnNormal;
    /**
     * Kept so that colours can be resolved from resources when buttons are restyled.
     */
    private Context mContext;
    private String content;

    private OnAlertListener mOnAlertListener;
    /**
     * initialUI highlights the finished button for any value other than 0 or 1.
     */
    private int status; //相关提醒的状态（0：正常,1：关闭,2:完成）默认正常


    public void setOnAlertListener(OnAlertListener onAlertListener){
        mOnAlertListener=onAlertListener;
    }

    public CustomerAlertDialog(Context context, int status,String content) {
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
        this.status=status;
        this.content=content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_alert);
        initialUI();
    }

    private void initialUI() {
        btn_ok = (Button) findViewById(R.id.btn_choose_date_confirm);
        btn_ok.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_choose_date_quxiao);
        btn_cancel.setOnClickListener(this);
        btnFinish=(Button)findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        btnClose=(Button)findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        btnNormal=(Button)findViewById(R.id.btnNormal);
        btnNormal.setOnClickListener(this);
        etContent=(EditText)findViewById(R.id.etContent);
        // The field is disabled below, so the reminder text is shown but cannot be edited here.
        etContent.setText(content);
        if(status==0){
            btnNormal.setBackgroundResource(R.drawable.bg_btn_center_status_press);
            btnNormal.setTextColor(mContext.getResources().getColor(R.color.white));
        }else if(status==1){
            btnClose.setBackgroundResource(R.drawable.bg_btn_right_status_press);
            btnClose.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            // This branch covers status 2 and any other value.
            btnFinish.setBackgroundResource(R.drawable.bg_btn_left_status_press);
            btnFinish.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        etContent.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                // Tapping the status that is already active returns early and skips the restyle.
                if(status==1){
                    return;
                }
                // All three buttons are reset first, so only the tapped button keeps the pressed
                // style after a switch.
                setDefaultStatusBg();
                btnClose.setBackgroundResource(R.drawable.bg_btn_right_status_press);
                btnClose.setTextColor(mContext.getResources().getColor(R.color.white));
                status=1;
                break;
            case R.id.btnFinish:
                if(status==2){
                    return;
                }
                setDefaultStatusBg();
                btnFinish.setBackgroundResource(R.drawable.bg_btn_left_status_press);
                btnFinish.setTextColor(mContext.getResources().getColor(R.color.white));
                status=2;
                break;
            case R.id.btnNormal:
                if(status==0){
                    return;
                }
                setDefaultStatusBg();
                btnNormal.setBackgroundResource(R.drawable.bg_btn_center_status_press);
                btnNormal.setTextColor(mContext.getResources().getColor(R.color.white));
                status=0;
                break;
            case R.id.btn_choose_date_confirm:
                if(mOnAlertListener!=null) {
                    // The status sent is read from the field when the second dialog is confirmed,
                    // so it reflects the last button the user tapped.
                    UIUtils.showConfirmDialog(mContext, "修改提醒", "确定修改提醒状态吗？", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int id) {
                            // The dialog is dismissed before the listener is notified.
                            dismiss();
                            mOnAlertListener.modifyAlert(status);
                        }
                    });
                }else{
                    dismiss();
                }
                break;
            case R.id.btn_choose_date_quxiao:
                dismiss();
                break;
            default:
                break;
        }
    }

    //重置下状态背景
    private void setDefaultStatusBg(){
        btnNormal.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        btnNormal.setTextColor(mContext.getResources().getColor(R.color.firebrick));
        btnFinish.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        btnFinish.setTextColor(mContext.getResources().getColor(R.color.firebrick));
        btnClose.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        btnClose.setTextColor(mContext.getResources().getColor(R.color.firebrick));
    }


    public interface OnAlertListener{


        void modifyAlert(int status);//修改提醒状态

       }
}
