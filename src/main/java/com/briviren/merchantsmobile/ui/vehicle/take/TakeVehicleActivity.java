/*
 * Collects a four-character pickup code across four one-character boxes and asks the presenter to
 * verify the pickup once four characters are gathered. Focus moves forward as each box is filled
 * and moves back on delete in an empty box. The text watcher fills sVerifyCode, which the
 * presenter reads through getVerifyCode. A send-code link requests a new code, and on success
 * mHandler runs a 60-second countdown that keeps the link disabled. A force button skips the code
 * after a confirmation dialog, and close() sets result 1 before finishing.
 */
package com.briviren.merchantsmobile.ui.vehicle.take;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TakeVehicleActivity extends BaseMvpCompatActivity<TakeVehicleContract.Presenter>
        implements TakeVehicleContract.View {

    //验证码
    @ViewInject(R.id.etCode1)
    private EditText etCode1;
    @ViewInject(R.id.etCode2)
    private EditText etCode2;
    @ViewInject(R.id.etCode3)
    private EditText etCode3;
    @ViewInject(R.id.etCode4)
    private EditText etCode4;
    @ViewInject(R.id.tvSendDentifyingCode)
    private TextView tvSendDentifyingCode;
    @ViewInject(R.id.btnVerify)
    private ImageView btnVerify;
    @ViewInject(R.id.llKeyNoTip)
    private ViewGroup llKeyNoTip;
    @ViewInject(R.id.tvKeyNoTip)
    private TextView tvKeyNoTip;

    //强制提车
    @ViewInject(R.id.btnForceTakeVehicle)
    private Button btnForceTakeVehicle;

    /**
     * The order of this list sets the order in which characters join the code and in which focus
     * moves, so initialUI adds the boxes first to last.
     */
    private List<EditText> mEditList = new ArrayList<>();
    /**
     * Holds the code as last built by the text watcher. getVerifyCode returns it and
     * clearVerifyCode empties it.
     */
    private StringBuffer sVerifyCode = new StringBuffer();

    @Override
    public TakeVehicleContract.Presenter createPresenter(Intent intent) {
        // getStringExtra returns null when the intent has no order_id, and that null is passed on
        // to the presenter.
        return new TakeVehiclePresenter(this, getIntent().getStringExtra("order_id"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI() {
        // 收集验证码输入框
        mEditList.add(etCode1);
        mEditList.add(etCode2);
        mEditList.add(etCode3);
        mEditList.add(etCode4);

        // 加入文字变化事件
        for (int i = 0; i < mEditList.size(); i++) {
            // One watcher serves all four boxes, so it finds the box that changed from the current
            // focus rather than from its arguments.
            mEditList.get(i).addTextChangedListener(mTextWatcher);
            // 设置删除键回退按键功能
            final int index = i;
            mEditList.get(i).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only a delete in an already empty box moves back: focus goes to the previous
                    // box with the cursor after its character. The first box has no box before it,
                    // so nothing moves.
                    if (keyCode == KeyEvent.KEYCODE_DEL && "".equals(mEditList.get(index).getText().toString())) {
                        if (index > 0) {
                            mEditList.get(index - 1).requestFocus();
                            Selection.setSelection((Spannable) mEditList.get(index - 1).getText(),
                                    mEditList.get(index - 1).getText().length());
                        }
                    }
                    // Returning false leaves the key to the box's own handling, so a delete in a
                    // box that still has text removes its character.
                    return false;
                }
            });
        }

        //车钥匙号提示
        String keyCardNoTip = getIntent().getStringExtra("keyCard");
        if (!TextUtils.isEmpty(keyCardNoTip)) {
            llKeyNoTip.setVisibility(View.VISIBLE);
            tvKeyNoTip.setText(keyCardNoTip);
        } else {
            llKeyNoTip.setVisibility(View.GONE);
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The buffer is emptied before each change so that onTextChanged can rebuild it from
            // all four boxes.
            sVerifyCode.setLength(0);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            View view = getCurrentFocus();
            if (view == null) {
                return;
            }

            int currentFocusID = view.getId();
            for (int index = 0; index < mEditList.size(); index++) {
                // Each box's trimmed text is appended in list order. For example, boxes holding 1,
                // 2, 3 and 4 give "1234".
                sVerifyCode.append(mEditList.get(index).getText().toString().trim());
                // A box that now holds one character sends focus to the next box and empties it.
                // That setText runs this watcher again for the next box.
                if (s.length() == 1) {
                    if (mEditList.get(index).getId() == currentFocusID) {
                        try {
                            // For the last box, index + 1 is past the end of the list, so the
                            // exception is swallowed and focus stays where it is.
                            final EditText et = mEditList.get(index + 1);
                            et.requestFocus();
                            et.setText("");
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly four collected characters start verification, and any other length waits for
            // more input.
            if (sVerifyCode.toString().length() == 4) {
                mPresenter.takeVehicle();
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_take_vehicle;
    }

    @Override
    public String getVerifyCode() {
        return sVerifyCode.toString();
    }

    @Override
    public void clearVerifyCode() {
        for (int i = 0; i < mEditList.size(); i++) {
            mEditList.get(i).setText("");
        }
        mEditList.get(0).requestFocus();

        sVerifyCode.setLength(0);
    }

    @Override
    public void sendVerifyCodeSucc() {
        mHandler.obtainMessage(60).sendToTarget();
    }

    // 每秒倒数一次，what 为剩余秒数
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message's what is the number of seconds left. At 60 the link shows "(60s)", is
            // disabled and posts 59 one second later. This repeats down to 0, which re-enables the
            // link about 60 seconds after the send.
            if (msg.what > 0) {
                tvSendDentifyingCode.setText("重新发送验证码(" + msg.what + "s)");
                tvSendDentifyingCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvSendDentifyingCode.getPaint().setAntiAlias(true);
                tvSendDentifyingCode.setTextColor(getResources().getColor(R.color.mistygray));
                tvSendDentifyingCode.setEnabled(false);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(msg.what - 1), 1000L);
            } else {
                tvSendDentifyingCode.setEnabled(true);
                tvSendDentifyingCode.setText(getString(R.string.tv_send_dentifyingcode_again));
                tvSendDentifyingCode.setTextColor(getResources().getColor(R.color.darkslategrey));
            }
        }
    };

    @OnClick({R.id.tvSendDentifyingCode, R.id.btnVerify, R.id.btnForceTakeVehicle})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSendDentifyingCode:
                mPresenter.sendVerifyCode();
                break;
            case R.id.btnForceTakeVehicle:
                //显示强制提车二次确认弹框
                UIUtils.showConfirmDialog(this, "强制提车", "确定要强制提车吗？", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int checkItem) {
                        mPresenter.forceTakeVehicle();
                    }
                });
                break;
            case R.id.btnVerify:
                // This button only clears the boxes; verification itself is started by the text
                // watcher.
                clearVerifyCode();
                break;
        }
    }

    /**
     * Sets result 1 before closing.
     */
    @Override
    public void close() {
        setResult(1);
        super.close();
    }

}
