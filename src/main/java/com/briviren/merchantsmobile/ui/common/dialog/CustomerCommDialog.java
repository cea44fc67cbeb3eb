/*
 * Edits a customer communication record. In ADD mode it shows a text box with a live character
 * count, and in MODIFY mode it also shows three status buttons (0 normal, 1 closed, 2 finished,
 * per the field comment). initialUI builds the view from the constructor's status, content, type
 * and title. A MODIFY record whose status is not 0 becomes read-only: the text moves into a
 * scrolling TextView and the confirm button is hidden. onClick moves the status highlight by
 * resetting all buttons and styling the tapped one. Confirm checks the text, asks for a second
 * confirmation, and then calls addComm or modifyComm on OnCommListener.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.customer.CustomerServiceDetailActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;

/**
 * 客户沟通
 *
 */
public class CustomerCommDialog extends Dialog implements View.OnClickListener {

    private Button btn_ok, btn_cancel;
    private EditText etContent;
    private Context mContext;
    private String content;
    private TextView tvContent;
    private LinearLayout llStatus;

    private OnCommListener mOnCommListener;
    private CustomerServiceDetailActivity.TypeCustomerService type;//当前类型
    private String mTitle;
    private TextView tvTitle;
    /**
     * The 200 appears only in the label text. This class sets no length limit on the input.
     */
    private TextView tvCount; //统计文字数量
    private Button btnClose;
    private Button btnFinish;
    private Button btnNormal;
    /**
     * Only read in initialUI when type is MODIFY, but onClick can still change it, and modifyComm
     * receives it.
     */
    private int status; //沟通详情的状态（0：正常,1：关闭,2:完成）默认正常

    private View view1;//线1
    private View view2;//线2


    public void setOnCommListener(OnCommListener onCommListener){
        mOnCommListener=onCommListener;
    }

    public CustomerCommDialog(Context context, int status, String content, CustomerServiceDetailActivity.TypeCustomerService type,String title) {
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
        this.status=status;
        this.content=content;
        this.type=type;
        this.mTitle=title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_comm);
        initialUI();
    }

    private void initialUI() {
        btn_ok = (Button) findViewById(R.id.btn_choose_date_confirm);
        btn_ok.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_choose_date_quxiao);
        btn_cancel.setOnClickListener(this);

        tvTitle= (TextView) findViewById(R.id.tvTitle);

        llStatus= (LinearLayout) findViewById(R.id.llStatus);
        btnFinish=(Button)findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        btnClose=(Button)findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        btnNormal=(Button)findViewById(R.id.btnNormal);
        btnNormal.setOnClickListener(this);
        etContent=(EditText)findViewById(R.id.etContent);
        tvContent=(TextView)findViewById(R.id.tvContent);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance()); //内容过长时添加滚动
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        tvTitle.setText(mTitle);

        tvCount=(TextView)findViewById(R.id.tvCount);
        // Null content shows "0/200". Otherwise the text's length is shown, so 35 characters give
        // "35/200".
        if(content==null) {
            tvCount.setText("0/200");
        }else{
            tvCount.setText(content.length()+"/200");
        }
        etContent.setText(content);
        // Added after setText, so the watcher does not fire for the initial content; the label
        // above covers that value.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editable length counts UTF-16 chars, so a character outside the Basic
                // Multilingual Plane adds 2.
                tvCount.setText(s.length()+"/200");
            }
        });
        // Only MODIFY shows the status row. ADD, a null type, or any other type hides llStatus.
        if(type== CustomerServiceDetailActivity.TypeCustomerService.MODIFY){
            if(status==0){
                btnNormal.setBackgroundResource(R.drawable.bg_btn_center_status_press);
                btnNormal.setTextColor(mContext.getResources().getColor(R.color.white));
            }else if(status==1){
                // Closed and finished records use the disable drawables instead of the press ones,
                // because these records are about to be locked below.
                btnClose.setBackgroundResource(R.drawable.bg_btn_right_status_disable);
                btnClose.setTextColor(mContext.getResources().getColor(R.color.white));
            }else{
                btnFinish.setBackgroundResource(R.drawable.bg_btn_left_status_disable);
                btnFinish.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // Any non-zero status locks the record. All status buttons are disabled, the EditText
            // is swapped for the read-only TextView, and confirm is hidden so only cancel remains.
            if(status!=0) {
                btnFinish.setEnabled(false);
                btnNormal.setEnabled(false);
                btnClose.setEnabled(false);
                etContent.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(content);//修改状态时的内容显示
                btn_ok.setVisibility(View.GONE);
                view1.setBackgroundColor(mContext.getResources().getColor(R.color.mistygray));
                view2.setBackgroundColor(mContext.getResources().getColor(R.color.mistygray));
                llStatus.setBackgroundResource(R.drawable.bg_edittext_white);
            }
        }else{
            llStatus.setVisibility(View.GONE);
        }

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
                // style.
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
                if(mOnCommListener!=null) {
                    // Checks run in order, empty text first and then emoji. Either failure shows a
                    // toast and leaves the dialog open for correction.
                    if(StringUtils.isEmptyString(etContent.getText().toString())) {
                        Prompt.showToast("请输入沟通的内容！");
                    }else if(FilterEmojiUtils.containsEmoji(etContent.getText().toString())){
                        Prompt.showToast("不支持输入表情符号");
                    }else{
                        // Any type other than ADD takes the modify path below.
                        if(type== CustomerServiceDetailActivity.TypeCustomerService.ADD) {
                            UIUtils.showConfirmDialog(mContext, "新增沟通", "确定新增沟通记录吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm(int id) {
                                    dismiss();
                                    // The text is read again when the second dialog is confirmed,
                                    // after dismiss. The EditText still holds it, so an edit made
                                    // while the prompt was open is included.
                                    mOnCommListener.addComm(etContent.getText().toString());
                                }
                            });
                        }else{
                            UIUtils.showConfirmDialog(mContext, "修改沟通", "确定修改沟通记录吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm(int id) {
                                    dismiss();
                                    // Sends the status chosen with the buttons together with the
                                    // current text.
                                    mOnCommListener.modifyComm(status,etContent.getText().toString());
                                }
                            });
                        }
                    }
                }else{
                    // Without a listener, confirm skips the text checks and just closes the
                    // dialog.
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

    /**
     * Implemented by the caller. addComm is used for ADD, and modifyComm for every other type.
     */
    public interface OnCommListener{


        void addComm(String content); //新增

        void modifyComm(int status,String content);//修改
    }
}
