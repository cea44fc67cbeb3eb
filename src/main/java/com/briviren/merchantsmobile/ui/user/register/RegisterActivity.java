/*
 * Registers a new account with a phone number, an SMS code and a password. Requesting a code posts
 * the phone number; on success a Timer drives a 60-second countdown through handler, which
 * re-enables the button at zero, and isChecking blocks repeat requests meanwhile. Confirming
 * checks the inputs and posts the phone and code for verification, keeps the returned markcode,
 * then posts markcode, phone and password to register and saves them on success. An SMS receiver,
 * registered in onCreate and removed in onDestroy, fills the code field with a six-digit run it
 * finds.
 */
package com.briviren.merchantsmobile.ui.user.register;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseCompatActivity {


    @ViewInject(R.id.phone_edit)
    private EditText phone_edit;
    @ViewInject(R.id.captcha_edit)
    private EditText captcha_edit;
    @ViewInject(R.id.password_edit)
    private EditText password_edit;
    @ViewInject(R.id.send_identify)
    private Button send_identify;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    private HttpSender httpSender;
    private Timer timer;
    private TimerTask task;
    /**
     * Set when a code is requested and kept true while the countdown runs. The send button ignores
     * clicks while it is true, and a failed request clears it.
     */
    public boolean isChecking = false;
    /**
     * Seconds left in the countdown; the timer task posts the value and then decrements it.
     */
    private int times = 0;
    /**
     * Token returned by code verification and sent with the register request.
     */
    private String markcode;
    private IntentFilter filter;
    private BroadcastReceiver smsReceiver;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isChecking) {
                send_identify.setText(msg.what + "s后重新发送");
                send_identify.setEnabled(false);
                send_identify.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_count_time));
                send_identify.setTextColor(getResources().getColor(R.color.darkslategrey));
            } else {
                send_identify.setText("获取验证码");
                send_identify.setEnabled(true);
                send_identify.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_get_captcha));
                send_identify.setTextColor(getResources().getColor(R.color.firebrick));
                // Clearing task lets setTimeTask start a fresh countdown next time, because it
                // returns early while task is set.
                if (timer != null) {
                    timer.cancel();
                    task = null;
                }

            }
        }
    };


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
        registBroadcast();
    }

    private void initialUI() {
        httpSender = new HttpSender(this);
        String username = SPUtils.getStringFromSP("username", "");
        // Prefills the phone field with the stored username, if there is one.
        if (!"".equals(username)) {
            phone_edit.setText(username);
            phone_edit.requestFocus();
        }
    }

    @OnClick({R.id.btn_confirm, R.id.imgBtBack, R.id.send_identify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                finish();
                break;
            case R.id.send_identify:
                if (TextUtils.isEmpty(phone_edit.getText().toString())) {
                    Prompt.showToast("请输入手机号");
                    return;
                }
                if (!PhoneNumberUtils.isPhoneNumber(phone_edit.getText().toString())) {
                    Prompt.showToast("手机号格式不正确");
                    return;
                }
                //开始倒计时
                if (!isChecking) {
                    isChecking = true;
                    requestVerifyCode();
                    captcha_edit.requestFocus();
                }
                break;
            case R.id.btn_confirm:
                String number = phone_edit.getText().toString();
                String Captcha = captcha_edit.getText().toString();
                String password = password_edit.getText().toString();
                if (TextUtils.isEmpty(number) || TextUtils.isEmpty(Captcha)) {
                    Prompt.showToast("手机号或验证码为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Prompt.showToast("请输入密码");
                    return;
                }
                if (!PhoneNumberUtils.isPhoneNumber(number)) {
                    Prompt.showToast("请输入正确的手机号");
                    return;
                }
                if (!PhoneNumberUtils.isSmsCode(Captcha)) {
                    Prompt.showToast("请输入正确的验证码");
                    return;
                }
                // Only the phone and code are passed; the password is read from its field again
                // when the register request is built.
                nextStep(number, Captcha);
                break;
            default:
                break;
        }

    }

    private boolean checkRegister() {
        if (TextUtils.isEmpty(password_edit.getText().toString())) {
            Prompt.showToast("请输入密码");
            return false;
        }
        return true;
    }

    private void requestVerifyCode() {
        RequestParams param = new RequestParams();
        param.addBodyParameter("phone", phone_edit.getText().toString());
        param.addBodyParameter("type", "1");

        httpSender.sendPost(UrlConfig.getInstance(this).getUrlSendVerifyCode(), param, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                Prompt.showToast("验证码发送成功");
                setTimeTask();
            }

            @Override
            public void onFailure(int requestCode, HttpException error, String msg) {
                Prompt.showToast(msg);
                isChecking = false;
            }

            @Override
            public void onRequestAgain() {

            }

        });
    }

    private void nextStep(final String number, String Captcha) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", number);
        params.addBodyParameter("verifycode", Captcha);
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlCheckVerifyCode(), params, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                // The verification response is parsed as JsonBean<String>, and its user object is
                // the markcode the register step needs.
                JsonBean<String> json = Global.gson.fromJson(responseInfo, new TypeToken<JsonBean<String>>() {
                }.getType());
                markcode = json.getUserObject();
                // Registration is sent only after verification succeeds, so the two requests run
                // one after the other.
                requestRegister();
            }

            @Override
            public void onFailure(int requestCode, HttpException error, String msg) {
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {

            }

        });
    }

    private void requestRegister() {
        RequestParams param = new RequestParams();
        param.addBodyParameter("markcode", markcode);
        param.addBodyParameter("phone", phone_edit.getText().toString());
        param.addBodyParameter("password", password_edit.getText().toString());
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlRegister(), param, new HttpCallback() {
            @Override
            public void onSuccess(String arg0) {
                Prompt.showToast("注册成功");
                // Saved so that initialUI can prefill the phone field next time.
                SPUtils.setString2SP("username", phone_edit.getText().toString());
                SPUtils.setString2SP("password", password_edit.getText().toString());
                finish();
            }

            @Override
            public void onFailure(int arg0, HttpException arg1, String msg) {
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {

            }
        });
    }

    private void setTimeTask() {
        // Prevents a second timer while one is counting; handler clears task when the count
        // reaches zero.
        if (task != null) {
            return;
        }
        times = 60;
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                isChecking = true;
                Message message = handler.obtainMessage();
                // Posts the current value and then decrements it. Starting from 60, the messages
                // carry 60, 59 and so on down to 0, and the tick carrying 0 clears isChecking so
                // handler resets the button and cancels the timer.
                message.what = times--;
                if (message.what <= 0)
                    isChecking = false;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
    }

    private void registBroadcast() {
        filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority asks to receive the ordered SMS broadcast ahead of lower-priority
        // receivers.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Bundle bundle = intent.getExtras();        //接收短信
                // Each entry of the pdus extra is one SMS part; a missing extra or an empty array
                // ends handling early.
                if (bundle == null || bundle.get("pdus") == null) {
                    return;
                }
                Object[] pdusObjects = (Object[]) bundle.get("pdus");

                if (pdusObjects == null || pdusObjects.length == 0) {
                    return;
                }

                for (Object p : pdusObjects) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) p);

                    // A part that cannot be parsed also stops handling of the parts after it.
                    if (sms == null) {
                        return;
                    }
                    String smsContent = sms.getMessageBody();

                    String sender = sms.getOriginatingAddress();
                    // Only messages with a sender are scanned, and each later match overwrites the
                    // field, so the last part that contains a code wins.
                    if (!TextUtils.isEmpty(sender)) {
                        final String code = patternCode(smsContent);
                        if (!TextUtils.isEmpty(code)) {
                            captcha_edit.setText(code);
                            captcha_edit.setSelection(code.length());
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter);
    }

    /**
     * Matches exactly six digits with no digit on either side. In "code 123456." it finds 123456,
     * but a seven-digit run such as 1234567 yields nothing.
     */
    private final String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            // Returns null both for empty text and when nothing matches; the caller checks with
            // TextUtils.isEmpty, which covers null.
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made from onCreate.
        unregisterReceiver(smsReceiver);
    }

}
