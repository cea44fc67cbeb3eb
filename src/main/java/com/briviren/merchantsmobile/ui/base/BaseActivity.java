/*
 * Base for FragmentActivity screens: registers each instance with ActivityManagerHelper on create
 * and removes it on finish, drops launches that FastClickUtils reports as repeats, and applies
 * slide transitions when opening and closing screens. Analytics page tracking runs on resume and
 * pause only in the Product and Test app models. Subclasses that return true from
 * monitorKeyboardStatus get a KeyboardWatcher that lives from resume to pause.
 */
package com.briviren.merchantsmobile.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.config.AppModel;
import com.briviren.merchantsmobile.config.ApplicationConfig;
import com.briviren.merchantsmobile.helper.ActivityManagerHelper;
import com.briviren.merchantsmobile.utils.FastClickUtils;
import com.briviren.merchantsmobile.utils.KeyboardWatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Activity基类<br>
 */

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private FastClickUtils fastClickUtils;

    private KeyboardWatcher mKeyboardWatcher;


    /**
     * 初始化
     *
     * @param savedInstanceState 上个页面的存储信息
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fastClickUtils = new FastClickUtils();
        PushAgent.getInstance(this).onAppStart();
        ActivityManagerHelper.getInstance().addActivity(this);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public void finish() {
        super.finish();
        ActivityManagerHelper.getInstance().removeActivity(this);
        // The transition is set right after finish so it applies to this close.
        finishAnim();
    }

    @Override
    public void startActivity(Intent intent) {
        if (fastClickUtils.isFastDoubleClick(intent)) {
            return;
        }
        // Calls the framework's startActivityForResult directly, not this class's override, so the
        // double-click check and animation run once; -1 means no result is expected.
        super.startActivityForResult(intent, -1);
        startAnim();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fastClickUtils.isFastDoubleClick(intent)) {
            return;
        }
        super.startActivityForResult(intent, requestCode);
        // Request code 10 enters with fade_left_in; every other code uses the default right slide
        // from startAnim.
        if (requestCode == 10) {
            overridePendingTransition(R.anim.fade_left_in, 0);
        } else {
            startAnim();
        }
    }

    protected void startAnim() {
        overridePendingTransition(R.anim.base_slide_right_in, 0);
    }

    protected void finishAnim() {
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    protected void onResume() {
        super.onResume();
        if (ApplicationConfig.APP_Model == AppModel.Product || ApplicationConfig.APP_Model == AppModel.Test) {
            MobclickAgent.onPageStart(getLocalClassName());
            MobclickAgent.onResume(this);
        }
        // Created only when absent, and released and nulled in onPause, so each resume/pause pair
        // owns at most one watcher.
        if (monitorKeyboardStatus() && mKeyboardWatcher == null) {
            mKeyboardWatcher = KeyboardWatcher.watch(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ApplicationConfig.APP_Model == AppModel.Product || ApplicationConfig.APP_Model == AppModel.Test) {
            MobclickAgent.onPageEnd(getLocalClassName());
            MobclickAgent.onPause(this);
        }
        if (monitorKeyboardStatus() && mKeyboardWatcher != null) {
            mKeyboardWatcher.unwatch();
            mKeyboardWatcher = null;
        }
    }

    protected boolean monitorKeyboardStatus() {
        return false;
    }
}
