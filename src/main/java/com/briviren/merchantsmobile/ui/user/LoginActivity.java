/*
 * Login screen for merchant staff. It refills the phone and password fields from shared
 * preferences, checks the input, and posts it with the push registration id to the login URL. A
 * successful reply is parsed into a TokenInfoBean; the token, profile and permission flags go back
 * into preferences, and MainActivity opens with this screen's intent extras passed on. Other
 * handlers toggle password visibility, open the registration and password screens, require a
 * second back press within two seconds to exit, and switch the run mode through a hidden tap
 * sequence on the logo.
 */
package com.briviren.merchantsmobile.ui.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.authority.AuthorityBean;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.TokenInfoBean;
import com.briviren.merchantsmobile.config.AppModel;
import com.briviren.merchantsmobile.config.ApplicationConfig;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.manager.NetworkManager;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.activity.ScreenTipActivity;
import com.briviren.merchantsmobile.ui.user.register.RegisterActivity;
import com.briviren.merchantsmobile.ui.user.register.merchants.MerchantsRegisterActivity;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseCompatActivity {

    @ViewInject(R.id.btn_login)
    private Button btn_login;

    @ViewInject(R.id.username_edittext)
    private EditText username_edittext;

    @ViewInject(R.id.btn_forget_password)
    private TextView btn_forget_password;

    @ViewInject(R.id.password_edittext)
    private EditText password_edittext;

    @ViewInject(R.id.btn_register)
    private TextView btn_register;

    @ViewInject(R.id.btn_code)
    private ImageView btn_code;

    @ViewInject(R.id.login_name_clear)
    private View login_name_clear;

    @ViewInject(R.id.login_psw_clear)
    private View login_psw_clear;

    @ViewInject(R.id.tvVersionShow)
    private TextView tvVersionShow;

    @ViewInject(R.id.ivIcon)
    private ImageView ivIcon;//logo

    /**
     * Created in initialUI and used only by requestLogin.
     */
    private HttpSender httpSender;
    /**
     * Holds the trimmed phone number from the last checkLogin that got past the network check.
     */
    private String mUsername;
    private boolean isPwdShow = false;
    private boolean isLogout = false;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast and never exits.
     */
    private long mExitTime;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 19 and above the status bar is made translucent, and the steps below keep the
        // layout from being drawn under it.
        boolean isKitKatOrAbove;
        if (Build.VERSION.SDK_INT >= 19)
            isKitKatOrAbove = true;
        else isKitKatOrAbove = false;

        if (isKitKatOrAbove) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 半透明
        }
        super.onCreate(savedInstanceState);
        if (isKitKatOrAbove) {

            // A spacer view as tall as the status bar is added straight to the decor view.
            View view = new View(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(this)));
            ((ViewGroup) getWindow().getDecorView())
                    .addView(view);
            // Setting fitsSystemWindows on the first child of the content frame pads the layout
            // below the system bars. This needs the content view to exist once super.onCreate
            // returns, or getChildAt(0) gives null.
            ViewGroup parent = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
                    .getChildAt(0);
            parent.setFitsSystemWindows(true);
            parent.setClipToPadding(true);

        }
        // Binds the @ViewInject fields and the @OnClick handler. initialUI reads those fields, so
        // it must run after this.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        setTitle(getString(R.string.label_login));
        // mRightText comes from the base activity and is shown here as a merchant-register label.
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(R.string.business_register);

        isLogout = getIntent().getBooleanExtra("logout", false);
        // Both values are the ones save2Local wrote at the last successful login. On a first run
        // they are empty strings.
        String username = SPUtils.getStringFromSP("username", "");
        username_edittext.setText(username);
        String password = SPUtils.getStringFromSP("password", "");
        password_edittext.setText(password);
        // The text watchers are added only after these setText calls, so they don't fire for the
        // restored values. That is why the clear buttons are made visible by hand here. A saved
        // username also moves focus to the password field.
        if (!TextUtils.isEmpty(username)) {
            login_name_clear.setVisibility(View.VISIBLE);
            password_edittext.requestFocus();
        }
        if (!TextUtils.isEmpty(password)) {
            login_psw_clear.setVisibility(View.VISIBLE);
        }
        httpSender = new HttpSender(this);


        // Each watcher shows its field's clear button while the field has text and hides it (GONE)
        // once the field is empty.
        password_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    login_psw_clear.setVisibility(View.VISIBLE);
                } else {
                    login_psw_clear.setVisibility(View.GONE);
                }

            }
        });

        username_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    login_name_clear.setVisibility(View.VISIBLE);
                } else {
                    login_name_clear.setVisibility(View.GONE);
                }

            }


        });
        showVersion();
    }

    /**
     * The label is the version name plus the code in brackets, with the run mode's toString added
     * unless the mode is Product. For example, name 2.1 and code 21 in Product mode give 当前版本：2.1
     * [21].
     */
    private void showVersion() {
        try {
            PackageInfo info = SystemUtils.getApplicationPackage(this);
            String showText = "当前版本：" + info.versionName + " [" + info.versionCode + "]" +
                    (ApplicationConfig.APP_Model == AppModel.Product ? "" : ApplicationConfig.APP_Model.toString()) + "";
            tvVersionShow.setText(showText);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, only the run mode is shown.
            tvVersionShow.setText("当前版本未知[" + ApplicationConfig.APP_Model.toString() + "]");
        }
    }

    /**
     * Checks run in this order: network, empty phone, empty password, phone format. The first one
     * that fails shows a toast and stops. Both values are trimmed, so input of only spaces counts
     * as empty, and a password with edge spaces is sent and saved without them.
     */
    private void checkLogin() {
        if (!NetworkManager.isNetworkAvailable(this)) {
            Prompt.showToast(R.string.net_connect_is_unavailable);
            return;
        }
        mUsername = username_edittext.getText().toString().trim();
        String password = password_edittext.getText().toString().trim();
        if (TextUtils.isEmpty(mUsername)) {
            Prompt.showToast(getResources().getString(R.string.tip_input_username));
            return;
        } else if (TextUtils.isEmpty(password)) {
            Prompt.showToast(getResources().getString(R.string.tip_input_pw));
            return;
        } else if (!PhoneNumberUtils.isPhoneNumber(mUsername)) {
            Prompt.showToast("请填写有效的注册手机号");
            return;
        }
        // The keyboard is closed only after every check passes.
        ScreenUtils.closeKeyBoard(this);
        requestLogin(mUsername, password);
    }

    /**
     * 登录接口
     */
    private void requestLogin(final String userName, final String password) {

        // The body carries the phone, the password and the Umeng push registration id, sent as
        // deviceToken.
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", userName);
        params.addBodyParameter("password", password);
        params.addBodyParameter("deviceToken", PushAgent.getInstance(this).getRegistrationId());
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlLogin(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // An anonymous TypeToken subclass keeps the generic JsonBean<TokenInfoBean> type
                // for Gson, which a plain class literal would lose.
                Type type = new TypeToken<JsonBean<TokenInfoBean>>() {
                }.getType();
                JsonBean<TokenInfoBean> json = Global.gson.fromJson(result, type);
                TokenInfoBean tokenInfoBean = json.getUserObject();
                // Preferences are written before skip2Main starts MainActivity and finishes this
                // screen.
                save2Local(userName, password, tokenInfoBean);
                skip2Main();
            }

            @Override
            public void onFailure(int errorType, HttpException error, String msg) {
                // The failure text from HttpSender is shown as it arrives. The fields keep their
                // input so the user can retry.
                Prompt.showToast(msg);
            }

            // Nothing happens on this callback.
            @Override
            public void onRequestAgain() {

            }
        });


    }

    /**
     * 登录后将token、用户名、密码及其他用户信息保存到SharedPreferences文件中
     *
     * @param username       用户名
     * @param password       密码
     * @param tokenInfoBean 登录接口返回的用户数据
     */
    protected void save2Local(String username, String password, TokenInfoBean tokenInfoBean) {
        SPUtils.setString2SP("token", tokenInfoBean.getToken());
        SPUtils.setString2SP("username", username);
        SPUtils.setString2SP("password", password);
        SPUtils.setString2SP("emp_name", tokenInfoBean.getEmpName());
        SPUtils.setString2SP("shop_name", tokenInfoBean.getShopName());
        SPUtils.setString2SP("position_name", tokenInfoBean.getPositionName());
        SPUtils.setString2SP("userId", tokenInfoBean.getUserId());
        SPUtils.setString2SP("sysCityCode", tokenInfoBean.getCityCode());
        SPUtils.setString2SP("sysCityName", tokenInfoBean.getCityName());
        // The numeric type is stored as a string through concatenation with an empty string.
        SPUtils.setString2SP("expire", tokenInfoBean.getType() + "");
        // phoneIsVisible is 1 when the position is boss, in any letter case, or exactly 店长. Every
        // other position, null included, gives 0.
        if ("boss".equalsIgnoreCase(tokenInfoBean.getPositionName()) ||
                "店长".equals(tokenInfoBean.getPositionName())) {
            SPUtils.setInt2SP("phoneIsVisible", 1);
        } else SPUtils.setInt2SP("phoneIsVisible", 0);

        List<AuthorityBean> authorityBeans = tokenInfoBean.getAuthorityList();
        // With no authority list the method returns here, so authority keys saved at an earlier
        // login stay as they were.
        if (authorityBeans == null || authorityBeans.size() == 0) {
            return;
        }
        // The two resource arrays pair up by index. If authority[i] is the name A and
        // authorityKeys[i] is the key K, a bean named A with isOpen true stores the string true
        // under K. The loop runs over the keys array, so the authority array must be at least that
        // long.
        String[] strings = getResources().getStringArray(R.array.authority);
        String[] keyStrings = getResources().getStringArray(R.array.authorityKeys);
        List<String> authorityStrings = Arrays.asList(strings);
        Map<String, String> maps = new HashMap<>();
        for (int i = 0; i < keyStrings.length; ++i) {
            maps.put(authorityStrings.get(i), keyStrings[i]);
        }
        for (AuthorityBean authorityBean : authorityBeans) {
            // Beans whose name is not in the authority array are skipped.
            if (authorityStrings.contains(authorityBean.getName())) {
                SPUtils.setString2SP(maps.get(authorityBean.getName()),
                        String.valueOf(authorityBean.isOpen()));
            }

        }
    }


    /**
     * Runs each time the screen becomes visible. If the screen cannot be used, ScreenTipActivity
     * opens and this activity finishes. With no network the screen stays up and only shows a
     * toast.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!ScreenUtils.canUsedApp(getWindowManager())) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, ScreenTipActivity.class));
            startActivity(intent);
            finish();
            return;
        }
        if (!NetworkManager.isNetworkAvailable(this)) {
            Prompt.showToast(R.string.net_connect_open_connect);
            return;
        }
    }


    /**
     * ViewUtils.inject routes clicks on all these ids to this method.
     */
    @OnClick({R.id.btn_login, R.id.login_name_clear, R.id.btn_forget_password, R.id.btn_register,
            R.id.btn_code, R.id.login_psw_clear, R.id.tvManage, R.id.ivIcon})
    public void onClick(View view) {
        switch (view.getId()) {

            // Each tap more than 500 ms after the one before resets count to 1. Taps at 0, 300,
            // 600 and 900 ms give count 1, 2, 3, 4 and trigger the switch. A 600 ms gap before the
            // fourth tap restarts the sequence from 1. count returns to 0 after every fourth tap,
            // even in Product mode, where nothing changes.
            case R.id.ivIcon://logo
                // 连续快速点击4次切换运行环境
                if (count == 0) {
                    count++;
                    firstTime = System.currentTimeMillis();
                    return;
                }
                if (System.currentTimeMillis() - firstTime > 500) {
                    count = 1;
                } else {
                    count++;
                }
                firstTime = System.currentTimeMillis();

                if (count == 4) {
                    count = 0;
                    // The mode cycles Develop to Test to InnerTest to Develop. Any mode other than
                    // Product, Develop or Test also goes to Develop.
                    if (ApplicationConfig.APP_Model == AppModel.Product) {
                        return;
                    } else if (ApplicationConfig.APP_Model == AppModel.Develop) {
                        ApplicationConfig.APP_Model = AppModel.Test;
                        Prompt.showToast("已切换到演示环境！");
                    } else if (ApplicationConfig.APP_Model == AppModel.Test) {
                        ApplicationConfig.APP_Model = AppModel.InnerTest;
                        Prompt.showToast("已切换到测试环境！");
                    } else {
                        ApplicationConfig.APP_Model = AppModel.Develop;
                        Prompt.showToast("已切换到本地开发环境！");
                    }
                    // UrlConfig's instance is reset and the version label is redrawn, so the label
                    // shows the new mode.
                    UrlConfig.setNullInstance();
                    showVersion();
                }
                break;

            case R.id.btn_login:
                checkLogin();
                break;
            case R.id.login_name_clear:
                username_edittext.setText("");
                username_edittext.requestFocus();
                break;
            case R.id.login_psw_clear:
                password_edittext.setText("");
                password_edittext.requestFocus();
                break;
            case R.id.btn_forget_password:
                skip2FindPassword();
                break;
            case R.id.btn_register:
                skip2Register();
                break;
            case R.id.btn_code:
                // isPwdShow follows the icon and the transformation. Changing the transformation
                // method moves the cursor, so its position is read before the change and restored
                // after.
                if (isPwdShow) {
                    // 密码当前可见：换成隐藏图标，密码以密文显示
                    btn_code.setImageResource(R.drawable.pwd_hide);
                    isPwdShow = !isPwdShow;
                    int pos = password_edittext.getSelectionStart();// 获取光标位置
                    password_edittext
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    password_edittext.setSelection(pos);// 恢复光标位置
                } else {
                    // 密码当前隐藏：换成显示图标，密码以明文显示
                    btn_code.setImageResource(R.drawable.pwd_show);
                    isPwdShow = !isPwdShow;
                    int pos = password_edittext.getSelectionStart();// 获取光标位置
                    password_edittext
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    password_edittext.setSelection(pos);// 恢复光标位置
                }
                break;
            case R.id.tvManage://商户注册
                skip2BusinessRegister();
                break;

            default:
                break;
        }
    }

    /**
     * Tap counter and time of the last logo tap, used only by the ivIcon case.
     */
    private int count = 0;
    private long firstTime = 0;

    /**
     * A back press more than 2000 ms after the last toast shows the toast again. A press within
     * 2000 ms ends the whole process with System.exit(0) rather than finishing the activity.
     * Either way the event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000L) {
                Prompt.showToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 跳转到找回密码界面
     */
    private void skip2FindPassword() {
        startActivity(new Intent(this, FindPasswordActivity.class));
    }

    /**
     * 跳转到注册界面
     */
    private void skip2Register() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    /**
     * 跳转到主界面
     */
    private void skip2Main() {
        // getStringExtra returns null for absent keys, so MainActivity gets null for any extra
        // this intent lacked. The title is always 客户评价.
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null) {
            intent.putExtra("show", getIntent().getStringExtra("show"));
            intent.putExtra("custId", getIntent().getStringExtra("custId"));
            intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            intent.putExtra("carno", getIntent().getStringExtra("carno"));
            intent.putExtra("web_url", getIntent().getStringExtra("web_url"));
            intent.putExtra("title", "客户评价");
        }
        startActivity(intent);
        // Finishing keeps the login screen out of the back stack behind the main screen.
        finish();
    }

    /**
     * 跳转到商户注册界面
     */
    private void skip2BusinessRegister() {
        startActivity(new Intent(this, MerchantsRegisterActivity.class));
    }


    /**
     * Every touch anywhere first asks to hide the soft keyboard for both fields, then dispatches
     * normally. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(username_edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(password_edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return super.dispatchTouchEvent(ev);
    }
}
