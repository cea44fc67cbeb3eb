/*
 * Full-screen dialog that collects a four-character pickup code typed one character per field,
 * submits it with the order id once all four are filled, and also offers a forced pickup and a
 * resend-code link. A shared TextWatcher rebuilds the code into sVerifyCode on every edit and
 * moves focus forward, while per-field key listeners move focus back when delete is pressed in an
 * empty field. Requests go through HttpSender; a successful pickup of either kind notifies
 * OnTakeCarListener and dismisses, and a successful resend starts a 60-second countdown driven by
 * Handler messages whose what field carries the seconds left.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 取车码 dialog
 */
public class TakeCarDialog extends Dialog {

    @ViewInject(R.id.tvKeyNoTip)
    private TextView tvKeyNoTip;
    @ViewInject(R.id.tvSendDentifyingCode)
    private TextView tvSendDentifyingCode;

    @ViewInject(R.id.etCode1)
    private EditText etCode1;
    @ViewInject(R.id.etCode2)
    private EditText etCode2;
    @ViewInject(R.id.etCode3)
    private EditText etCode3;
    @ViewInject(R.id.etCode4)
    private EditText etCode4;
    /**
     * Holds the four fields in order once initialUI has run; onTextChanged concatenates them in
     * this order, so a field's list index is its character position in the code.
     */
    private List<EditText> mEditList = new ArrayList<>();

    private Context mContext;

    /**
     * Included in the prompt only when non-empty.
     */
    private String mKeyCard;//钥匙牌
    private String mOrderId;

    /**
     * Rebuilt on every edit: beforeTextChanged clears it and onTextChanged appends each field's
     * trimmed text, and afterTextChanged submits when its length reaches 4.
     */
    private StringBuffer sVerifyCode = new StringBuffer();
    /**
     * Shared by all three requests, and each request's retry callback reuses it.
     */
    private HttpSender httpSender;

    private OnTakeCarListener mOnTakeCarListener;

    public TakeCarDialog(@NonNull Context context, String keyCard, String orderId) {
        super(context, R.style.AppCompatTheme_Dialog);
        this.mContext = context;
        this.mKeyCard = keyCard;
        this.mOrderId = orderId;
        httpSender = new HttpSender(mContext);
    }

    public void setOnTakeCarListener(OnTakeCarListener listener) {
        this.mOnTakeCarListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_take_car, null, false);
        // Match-parent content plus match-parent window attributes make the dialog cover the
        // screen, and popupAnimation animates it in and out.
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Binds the @ViewInject fields and @OnClick methods to this layout; it must precede
        // initialUI, which reads the fields.
        ViewUtils.inject(this, view);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);

        initialUI();
    }

    private void initialUI() {
        mEditList.add(etCode1);
        mEditList.add(etCode2);
        mEditList.add(etCode3);
        mEditList.add(etCode4);
        // Every field gets the shared watcher and its own key listener; the final copy of i lets
        // the anonymous listener remember its own position.
        for (int i = 0; i < mEditList.size(); i++) {
            mEditList.get(i).addTextChangedListener(mTextWatcher);
            final int index = i;
            mEditList.get(i).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {   // 监听删除按钮
                        // Steps back only when the field is already empty: with "1","2","" and
                        // focus on the third field, delete moves focus to the second with the
                        // cursor at its end, so the next delete removes "2".
                        if ("".equals(mEditList.get(index).getText().toString())) {
                            if (index > 0) {
                                mEditList.get(index - 1).requestFocus();
                                Selection.setSelection((Spannable) mEditList.get(index - 1).getText(),
                                        mEditList.get(index - 1).getText().length());     // 光标移到末尾
                            }
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the field still performs
                    // its own deletion.
                    return false;
                }
            });
        }

        // For key card "A12" the prompt names A12; with no key card only the code request is
        // shown.
        if (!TextUtils.isEmpty(mKeyCard)) {
            tvKeyNoTip.setText("钥匙牌为" + mKeyCard + "，请输入提车码");
        } else {
            tvKeyNoTip.setText("请输入提车码");
        }
    }

    //  弹出键盘
    public void showKeyboard() {
        // etCode1 is null until onCreate has injected the views, so calling this before the dialog
        // is created does nothing.
        if (etCode1 != null) {//弹出软键盘
            etCode1.setFocusable(true);
            etCode1.setFocusableInTouchMode(true);
            etCode1.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) etCode1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etCode1, 0);
        }
    }

    /**
     * 获取输入的验证码
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
            // Runs after every edit, so any change that leaves all four fields filled submits a
            // request.
            if (sVerifyCode.toString().length() == 4) {//获取4个验证码
                // 提交验证码
                requestTakeCar();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Clearing here keeps onTextChanged's appends from piling onto text from earlier
            // edits.
            sVerifyCode.setLength(0);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With no focused view the edited field cannot be identified, so the buffer stays
            // empty for this edit and nothing is submitted.
            if (getCurrentFocus() == null) {
                return;
            }
            // The focused field's view id marks which field received the typed character.
            int index = getCurrentFocus().getId();
            for (int i = 0; i < mEditList.size(); i++) {
                sVerifyCode.append(mEditList.get(i).getText().toString().trim());
                // After one character in the focused field, focus moves on and the next field is
                // cleared; the loop returns with a partial buffer, but setText re-runs this
                // watcher on the next field, which rebuilds the buffer from all four fields.
                if (s.length() == 1 && mEditList.get(i).getId() == index) {// 焦点移到下一个输入框并清空
                    try {
                        // For the fourth field i + 1 is past the end, so get throws and the empty
                        // catch swallows it; the loop then keeps appending, and the buffer ends up
                        // holding all four characters.
                        EditText editText = mEditList.get(i + 1);
                        editText.requestFocus();
                        editText.setText("");
                        return;
                    } catch (Exception e) {

                    }
                }
            }
        }
    };

    /**
     * Both cancel views close the dialog without sending any request.
     */
    @OnClick(value = {R.id.tvCancel, R.id.btnCancel})
    private void bDismiss(View view) {
        dismiss();
    }

    @OnClick(value = {R.id.tvSendDentifyingCode, R.id.btnForceTakeVehicle})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnForceTakeVehicle:
                // Forced pickup asks for confirmation first, and then sends only the order id,
                // without a code.
                UIUtils.showConfirmDialog(mContext, "强制提车", "确定要强制提车吗？", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int which) {
                        requestForceTakeCar();
                    }
                });
                break;

            case R.id.tvSendDentifyingCode:
                requestSendVerifyCode();
                break;
        }
    }

    /**
     * 提车
     */
    private void requestTakeCar() {
        // Sends the order id and the code in the buffer as it stands when this request is built.
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", mOrderId);
        params.addBodyParameter("verifycode", getVerifyCode());
        httpSender.sendPost(UrlConfig.getInstance(mContext).getUrlTakeVerifyCode(), params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                // The listener is notified before dismiss, so it runs while the dialog is still
                // showing.
                Prompt.showToast("提车成功");
                if (mOnTakeCarListener != null)
                    mOnTakeCarListener.onTakeCarSuccess();
                dismiss();
            }

            @Override
            public void onFailure(int code, HttpException e, String msg) {
                // On failure the dialog stays open with the entered characters, so the user can
                // correct them.
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                // Retrying builds new parameters, so it sends whatever is in the buffer at retry
                // time.
                requestTakeCar();
            }
        });
    }

    /**
     * 强制提车
     */
    private void requestForceTakeCar() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", mOrderId);
        httpSender.sendPost(UrlConfig.getInstance(mContext).getUrlForceTakeVehicle(), params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                Prompt.showToast("提车成功");
                if (mOnTakeCarListener != null)
                    mOnTakeCarListener.onTakeCarSuccess();
                dismiss();
            }

            @Override
            public void onFailure(int code, HttpException e, String msg) {
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                requestForceTakeCar();
            }
        });
    }

    /**
     * 重新发送验证码
     */
    private void requestSendVerifyCode() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", mOrderId);
        httpSender.sendPost(UrlConfig.getInstance(mContext).getUrlResendTakeVerifyCode(), params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                sendVerifyCodeSucc();
            }

            @Override
            public void onFailure(int code, HttpException e, String msg) {
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                requestSendVerifyCode();
            }
        });
    }

    public String getVerifyCode() {
        return sVerifyCode.toString();
    }

    public void sendVerifyCodeSucc() {
        // Starts the countdown at 60 seconds; the handler counts down from this value.
        mHandler.obtainMessage(60).sendToTarget();
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick with what above zero shows the seconds left, disables the link and
            // schedules what − 1 after 1000 ms, so 60, 59 and so on reach 0 after about a minute,
            // and the else branch then re-enables it.
            if (msg.what > 0) {
                tvSendDentifyingCode.setText("重新发送验证码(" + msg.what + "s)");
                // setFlags replaces all paint flags with the underline flag, so anti-aliasing is
                // switched back on in the next line.
                tvSendDentifyingCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tvSendDentifyingCode.getPaint().setAntiAlias(true);//抗锯齿
                tvSendDentifyingCode.setTextColor(mContext.getResources().getColor(R.color.mistygray));
                tvSendDentifyingCode.setEnabled(false);
                mHandler.sendMessageDelayed(
                        mHandler.obtainMessage(msg.what - 1), 1000);
            } else {

                tvSendDentifyingCode.setEnabled(true);
                tvSendDentifyingCode.setText(mContext.getString(R.string.tv_send_dentifyingcode_again));
                tvSendDentifyingCode.setTextColor(mContext.getResources().getColor(R.color.darkslategrey));
            }
        }
    };

    /**
     * Called only after a successful pickup, by code or forced.
     */
    public interface OnTakeCarListener {
        void onTakeCarSuccess();
    }
}
