/*
 * Drives the merchant login screen: it prefills the phone number and password from shared
 * preferences, shows a clear icon on each field while it has text, checks the input, and posts the
 * credentials with the device's push registration id. On success it stores the returned token,
 * profile and permission flags, then opens the main screen. Rapid taps on the avatar rotate the
 * global app mode among non-production environments. Back must be pressed twice within two seconds
 * to end the process.
 */
package com.briviren.merchantsmobile.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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
import com.briviren.merchantsmobile.ui.user.register.RegisterShopActivity;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.ScreenUtils;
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

public class LoginNewActivity extends BaseCompatActivity {

  @ViewInject(R.id.etUserName)
  private EditText etUserName; // 用户名

  @ViewInject(R.id.etPassword)
  private EditText etPassword; // 密码

  private HttpSender httpSender;

  /**
   * These two fields track a run of avatar taps. Despite its name, firstTime holds the time of the
   * latest tap, not the first one.
   */
  private int count = 0;
  private long firstTime = 0;

  @Override protected int getLayoutResID() {
    return R.layout.activity_login_new;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to run before initialUI, because it is what fills etUserName and etPassword;
    // without it both fields would be null.
    ViewUtils.inject(this);
    initialUI();
  }

  private void initialUI() {
    httpSender = new HttpSender(this);
    // These values are the ones save2Local wrote after an earlier successful login. The empty
    // defaults leave the fields blank and without a clear icon.
    String userName = SPUtils.getStringFromSP("username", "");
    etUserName.setText(userName);
    String password = SPUtils.getStringFromSP("password", "");
    etPassword.setText(password);

    if (!TextUtils.isEmpty(userName)) {
      etUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_delete_gray, 0);
      // When a user name is remembered, focus goes straight to the password field.
      etPassword.requestFocus();
    } else {
      etUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    if (!TextUtils.isEmpty(password)) {
      etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_delete_gray, 0);
    } else {
      etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    etUserName.addTextChangedListener(new TextWatcher() {

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      // Keeps the right-hand clear icon in step with the content: it is shown while the field has
      // text and removed when the field is empty. The touch listener below relies on this, since
      // it ignores touches when no icon is present.
      @Override public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
          etUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
          etUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
              R.drawable.icon_delete_gray, 0);
        }
      }
    });
    etPassword.addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
          etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
          etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
              R.drawable.icon_delete_gray, 0);
        }
      }
    });
    etUserName.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of the compound drawables array is the right-hand slot, the one the text watcher
        // sets.
        Drawable drawable = etUserName.getCompoundDrawables()[2];
        //如果右边没有图片，不再处理
        if (drawable == null) {
          return false;
        }
        //如果不是抬起事件，不再处理
        if (event.getAction() != MotionEvent.ACTION_UP) {
          return false;
        }
        // A tap counts as hitting the clear icon when its x lies within the icon's width, left of
        // the right padding. For example, with width 600, padding 20 and icon 40, any x above 540
        // clears the field. Returning false still lets the field handle the touch normally.
        if (event.getX() > etUserName.getWidth()
            - etUserName.getPaddingRight()
            - drawable.getIntrinsicWidth()) {
          etUserName.setText("");
        }
        return false;
      }
    });

    // Same tap-to-clear handling as the user name field, applied to the password field.
    etPassword.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        Drawable drawable = etPassword.getCompoundDrawables()[2];
        //如果右边没有图片，不再处理
        if (drawable == null) {
          return false;
        }
        //如果不是抬起事件，不再处理
        if (event.getAction() != MotionEvent.ACTION_UP) {
          return false;
        }
        if (event.getX() > etPassword.getWidth()
            - etPassword.getPaddingRight()
            - drawable.getIntrinsicWidth()) {
          etPassword.setText("");
        }
        return false;
      }
    });
  }

  @OnClick({
      R.id.btnLogin, R.id.ivAvatar, R.id.tvRegistreShop, R.id.tvForgetPassword
  }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnLogin:
        requestLogin();
        break;
      case R.id.ivAvatar:
        // The first tap only starts the sequence and records its time.
        if (count == 0) {
          count++;
          firstTime = System.currentTimeMillis();
          return;
        }
        // A gap of more than 500 ms restarts the count at 1, so four taps each within 500 ms of
        // the previous one are needed. For example, taps at 0, 300, 700 and 1100 ms reach a count
        // of 4.
        if (System.currentTimeMillis() - firstTime > 500) {
          count = 1;
        } else {
          count++;
        }
        firstTime = System.currentTimeMillis();
        if (count == 4) {
          count = 0;
          // Production mode is never changed here. The other modes rotate Develop to Test to
          // InnerTest and back to Develop, and any other mode falls to Develop.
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
          // This is reached only after a non-production mode switch. The count was already reset
          // to 0, so the next tap starts a fresh sequence.
          UrlConfig.setNullInstance();
        }
        break;
      case R.id.tvRegistreShop:
        skip2Register();
        break;
      case R.id.tvForgetPassword:
        skip2FindPassword();
        break;
    }
  }

  private void requestLogin() {
    if (!checkLogin()) return;
    // The values are trimmed exactly as in checkLogin, so the same strings that passed validation
    // are sent and later saved.
    final String username = etUserName.getText().toString().trim();
    final String password = etPassword.getText().toString().trim();
    RequestParams params = new RequestParams();
    params.addBodyParameter("phone", username);
    params.addBodyParameter("password", password);
    params.addBodyParameter("deviceToken",
        PushAgent.getInstance(this).getRegistrationId());
    // The callback keeps username and password as final locals, so save2Local receives what was
    // sent. On failure only the callback's message is shown, and the user stays on this screen.
    httpSender.sendPost(UrlConfig.getInstance(this).getUrlLogin(), params, new
        HttpCallback() {
          @Override public void onRequestAgain() {

          }

          @Override public void onSuccess(String responseInfo) {
            Type type = new TypeToken<JsonBean<TokenInfoBean>>() {
            }.getType();
            // The response is parsed as a JsonBean wrapping a TokenInfoBean. getUserObject then
            // supplies the token and profile fields.
            JsonBean<TokenInfoBean> data = Global.gson.fromJson(responseInfo, type);
            TokenInfoBean infoBean = data.getUserObject();
            save2Local(username, password, infoBean);
            skip2Main();
          }

          @Override public void onFailure(int code, HttpException error, String msg) {
            Prompt.showToast(msg);
          }
        });
  }

  /**
   * The checks run in order: network, empty user name, empty password, then phone format. The
   * first failure shows one toast and stops. The keyboard is closed only when every check passes.
   */
  private boolean checkLogin() {
    if (!NetworkManager.isNetworkAvailable(LoginNewActivity.this)) {
      Prompt.showToast(R.string.net_connect_is_unavailable);
      return false;
    }
    String userName = etUserName.getText().toString().trim();
    String password = etPassword.getText().toString().trim();
    // 账号、密码不能为空
    if (TextUtils.isEmpty(userName)) {
      Prompt.showToast(getResources().getString(R.string.tip_input_username));
      return false;
    } else if (TextUtils.isEmpty(password)) {
      Prompt.showToast(getResources().getString(R.string.tip_input_pw));
      return false;
    }
    if (!PhoneNumberUtils.isPhoneNumber(userName)) {
      Prompt.showToast("请填写有效的注册手机号");
      return false;
    }
    ScreenUtils.closeKeyBoard(LoginNewActivity.this);
    return true;
  }

  protected void save2Local(String username, String password, TokenInfoBean infoBean) {
    SPUtils.setString2SP("token", infoBean.getToken());
    SPUtils.setString2SP("username", username);
    SPUtils.setString2SP("password", password);
    SPUtils.setString2SP("emp_name", infoBean.getEmpName());
    SPUtils.setString2SP("shop_name", infoBean.getShopName());
    SPUtils.setString2SP("position_name", infoBean.getPositionName());
    SPUtils.setString2SP("userId", infoBean.getUserId());
    SPUtils.setString2SP("sysCityCode", infoBean.getCityCode());
    SPUtils.setString2SP("sysCityName", infoBean.getCityName());
    // The "expire" key stores getType() turned into a string.
    SPUtils.setString2SP("expire", infoBean.getType() + "");
    // phoneIsVisible is 1 only when the position name is "boss" (any case) or exactly equals the
    // second title literal; otherwise it is 0.
    if ("boss".equalsIgnoreCase(infoBean.getPositionName())
        || "店长".equals(infoBean.getPositionName())) {
      SPUtils.setInt2SP("phoneIsVisible", 1);
    } else {
      SPUtils.setInt2SP("phoneIsVisible", 0);
    }
    List<AuthorityBean> authorityBeen = infoBean.getAuthorityList();
    // When there is no authority list, nothing below runs, so flags written by an earlier login
    // keep their old values.
    if (authorityBeen == null || authorityBeen.size() == 0) return;
    // The two arrays are paired by index: the authority array holds the names the server sends,
    // and authorityKeys holds the preference keys. authorityKeys must not be longer than
    // authority, or list.get(i) throws.
    List<String> list = Arrays.asList(getResources().getStringArray(R.array.authority));
    String[] keys = getResources().getStringArray(R.array.authorityKeys);
    Map<String, String> map = new HashMap<>();
    for (int i = 0; i < keys.length; i++) {
      map.put(list.get(i), keys[i]);
    }
    // Only names found in the array are stored, as "true" or "false" under the mapped key. Unknown
    // names are ignored, and a repeated name overwrites the earlier value.
    for (AuthorityBean authorityBean : authorityBeen) {
      if (list.contains(authorityBean.getName())) {
        SPUtils.setString2SP(map.get(authorityBean.getName()), authorityBean.isOpen() + "");
      }
    }
  }

  /**
   * 跳转找回密码界面
   */
  private void skip2FindPassword() {
    Intent intent = new Intent(LoginNewActivity.this, FindPasswordActivity.class);
    startActivity(intent);
  }

  /**
   * 跳转注册界面
   */
  private void skip2Register() {
    Intent intent = new Intent(LoginNewActivity.this, RegisterShopActivity.class);
    startActivity(intent);
  }

  /**
   * Every touch anywhere on the screen hides the soft keyboard for both fields before normal
   * dispatch continues. HIDE_NOT_ALWAYS leaves open a keyboard that was explicitly forced open.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(etUserName.getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);
    imm.hideSoftInputFromWindow(etPassword.getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);
    return super.dispatchTouchEvent(ev);
  }

  /** 跳转主页面 */
  private void skip2Main() {
    Intent intent = new Intent(LoginNewActivity.this, MainActivity.class);
    // The extras this activity was started with are copied to the main screen. finish then removes
    // the login screen, so back from the main screen does not return here.
    intent.putExtras(getIntent());
    startActivity(intent);
    finish();
  }

  /**
   * Holds the time of the last back press that showed the exit hint; 0 means no press yet.
   */
  private long mExitTime = 0;

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The first press, or any press more than 2000 ms after the last hint, shows the hint and
      // restarts the window. A second press inside the window ends the process. Returning true
      // consumes back, so the default handler never finishes the activity.
      if ((System.currentTimeMillis() - mExitTime) > 2000) {//2秒
        Prompt.showToast("再按一次退出程序");
        mExitTime = System.currentTimeMillis();
      } else {
        System.exit(0);
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
