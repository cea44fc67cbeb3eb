/*
 * Password reset screen: the user enters a phone number, requests an SMS code, then submits the
 * code with a new password. A send request sets isChecking, and a successful reply starts a
 * 60-second countdown whose timer ticks are routed through handler to update the send button on
 * the main thread. Confirming runs two chained POSTs: the first verifies the code and returns a
 * markcode, and the second resets the password with phone, password and markcode. After a
 * successful reset the credentials are stored and the screen closes. An SMS broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, fills in any six-digit code it finds.
 */
package com.briviren.merchantsmobile.ui.user;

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
import android.widget.RelativeLayout;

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
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends BaseCompatActivity {
    @ViewInject(R.id.container)
    private RelativeLayout container;
    @ViewInject(R.id.phone_edit)
    private EditText phone_edit;
    @ViewInject(R.id.password_edit)
    private EditText password_edit;
    @ViewInject(R.id.captcha_edit)
    private EditText captcha_edit;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.send_identify)
    private Button send_identify;
    /**
     * Set when a send is requested and cleared when the countdown reaches 0 or the send fails. It
     * blocks repeat sends and chooses between the countdown and idle button looks; it is written
     * from the timer thread and read on the main thread.
     */
    public boolean isChecking = false;
    /**
     * Seconds left in the countdown: set to 60 by setTimeTask and decremented on each timer tick.
     */
    private int times = 0;
    private HttpSender httpSender;
    //初始化短信接口
    private IntentFilter filter;
    private BroadcastReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
        registBroadcast();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_find_password;
    }

    private void initialUI() {
        httpSender = new HttpSender(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String username = SPUtils.getStringFromSP("username", "");
        // Prefills the phone field only when a username is stored; setSelection puts the cursor
        // after the text.
        if (!"".equals(username)) {
            phone_edit.setText(username);
            phone_edit.setSelection(username.length());
        }
    }

    @OnClick({R.id.imgBtBack, R.id.btn_confirm, R.id.container,R.id.send_identify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                finish();
                break;
            case R.id.btn_confirm:
                clickConfirm();
                break;
            case R.id.container:
                ScreenUtils.closeKeyBoard(this);
                break;
            case R.id.send_identify:
                clickSendSMS();
                break;
            default:
                break;
        }
    }
    /**
     * 发送短信验证码
     */
    private void clickSendSMS() {
        String phone = phone_edit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Prompt.showToast("请输入手机号");
        } else if (!PhoneNumberUtils.isPhoneNumber(phone)) {
            Prompt.showToast("手机号格式不正确");
        } else if (!isChecking) {
            isChecking = true;
            requestVerifyCode();
            captcha_edit.requestFocus();
        }
    }
    /**
     * 请求 获取验证码
     */
    private void requestVerifyCode() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone_edit.getText().toString());
        params.addBodyParameter("type", "2");
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlSendVerifyCode(),
                params, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Prompt.showToast("验证码发送成功");
                        // The countdown starts only after the server confirms the send.
                        setTimeTask();
                    }

                    @Override
                    public void onFailure(int errorCode, HttpException error, String msg) {
                        Prompt.showToast(msg);
                        // Clearing the flag re-enables sending after a failed request.
                        isChecking = false;
                    }

                    @Override
                    public void onRequestAgain() {
                    }
                });
    }

    private TimerTask task;
    private Timer timer;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isChecking) {
                send_identify.setText(msg.what + "s后重新发送");
                send_identify.setEnabled(false);
                send_identify.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_count_time));
                send_identify.setTextColor(getResources().getColor(R.color.darkslategrey) );
            } else {
                send_identify.setText("获取验证码");
                send_identify.setEnabled(true);
                send_identify.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_get_captcha));
                send_identify.setTextColor(getResources().getColor(R.color.firebrick) );
                // Ending the countdown cancels the timer and nulls task, which lets a later
                // setTimeTask start a new countdown.
                if (timer != null) {
                    timer.cancel();
                    task = null;
                }
            }
        }
    };

    /**
     * 设置定时任务刷新在handler上
     */
    private void setTimeTask() {
        // A non-null task means a countdown is already running, so a second success callback
        // cannot start a second timer.
        if (task != null)
            return;
        times = 60;
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                isChecking = true;
                Message message = handler.obtainMessage();//获取一个message
                // Post-decrement: the first tick sends 60 and leaves times at 59, then 59, 58 and
                // so on. The 61st tick sends 0, which clears isChecking, so the handler restores
                // the idle button and stops the timer.
                message.what = times--;
                if (message.what <= 0) {
                    isChecking = false;
                }
                handler.sendMessage(message);
            }
        };
        // The first tick runs one second after scheduling and then every second, on the Timer's
        // own background thread.
        timer.schedule(task, 1000, 1000);
    }



    /**
     * 点击确认修改密码按钮
     */
    private void clickConfirm() {
        final String phone = phone_edit.getText().toString();
        final String code = captcha_edit.getText().toString();
        final String password = password_edit.getText().toString();
        // Only emptiness is checked here; each empty field shows its own prompt, in the order
        // phone, code, password.
        if (TextUtils.isEmpty(phone)) {
            Prompt.showToast(R.string.tip_phone_wrong);
        } else if (TextUtils.isEmpty(code)) {
            Prompt.showToast(R.string.tip_input_identify_code);
        } else if (TextUtils.isEmpty(password)) {
            Prompt.showToast(R.string.tip_input_password);
        } else {
            ScreenUtils.closeKeyBoard(this);
            requestChangePsw(phone, code, password);
        }
    }

    /**
     * 修改密码
     */
    private void requestChangePsw(final String phone, String code, final String password) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("verifycode", code);

        // First of two steps: verifying the code. The success body is parsed as JsonBean<String>,
        // and its user object is the markcode that the reset call needs. The password is not sent
        // in this step.
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlCheckVerifyCode(),
                params, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        JsonBean<String> bean = Global.gson.fromJson(response, new TypeToken<JsonBean<String>>() {
                        }.getType());
                        String markcode = bean.getUserObject();
                        requestReSetPassword(phone, password, markcode);
                    }

                    @Override
                    public void onFailure(int errorCode, HttpException error, String msg) {
                        Prompt.showToast(msg);
                    }

                    @Override
                    public void onRequestAgain() {
                    }
                });
    }

    protected void requestReSetPassword(final String phone, final String password, final String markcode) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("markcode", markcode);

        httpSender.sendPost(UrlConfig.getInstance(this).getUrlResetPassword(),
                params, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Saves the phone under "username", which onResume reads back to prefill
                        // the field, along with the new password.
                        SPUtils.setString2SP("username", phone);
                        SPUtils.setString2SP("password", password);
                        Prompt.showToast("密码重置成功");
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, HttpException error, String msg) {
                        Prompt.showToast(msg);
                    }

                    @Override
                    public void onRequestAgain() {
                        // Retries with the same phone, password and markcode whenever the HTTP
                        // layer asks for the request again.
                        requestReSetPassword(phone, password, markcode);
                    }
                });
    }
    private void registBroadcast() {
        filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Registers at the highest possible priority for incoming SMS broadcasts.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // Each "pdus" entry is expected to be a raw PDU byte array. If the extras or the
                // array are missing or empty, the receiver returns quietly.
                if (null == bundle || null == bundle.get("pdus")) {
                    return;
                }
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                if (null == pdusObj || pdusObj.length == 0) {
                    return;
                }
                for (Object o : pdusObj) {
                    SmsMessage msg = SmsMessage.createFromPdu((byte[]) o);
                    // A PDU that yields no message stops processing of the remaining PDUs as well,
                    // not just that one.
                    if (msg == null) {
                        return;
                    }
                    String content = msg.getMessageBody();
                    String from = msg.getOriginatingAddress();
                    // Only messages with a sender are scanned. Each matching message overwrites
                    // the code field, so the last match in the batch wins.
                    if (!TextUtils.isEmpty(from)) {
                        String smsCode = patternCode(content);
                        if (!TextUtils.isEmpty(smsCode)) {
                            captcha_edit.setText(smsCode);
                            captcha_edit.setSelection(smsCode.length());
                        }
                    }
                }

            }
        };
        this.registerReceiver(smsReceiver, filter);
    }

    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // Matches exactly six consecutive digits that are not part of a longer digit run. For
        // example, "code 123456." yields "123456", while "1234567" yields nothing; only the first
        // match is returned, and null is returned when there is none.
        String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
        Pattern p = Pattern.compile(patternCoder);
        Matcher m = p.matcher(patternContent);
        if (m.find()) {
            return m.group();
        }
        return null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made in onCreate.
        this.unregisterReceiver(smsReceiver);
    }
}
