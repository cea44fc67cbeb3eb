/*
 * Base for AppCompat screens: it inflates the layout the subclass names in getLayoutResID, then
 * finds an optional toolbar and wires its back button, title, right-hand controls and search box.
 * Launches and closes go through a FastClickUtils check and slide transitions, with overloads that
 * take explicit enter and exit animations. It also keeps one lazily created LoadingDialog that is
 * hidden on stop, and tracks page analytics in the Product and Test models. It can hold a
 * KeyboardWatcher between resume and pause, and registers with ActivityManagerHelper from create
 * until finish.
 */
package com.briviren.merchantsmobile.ui.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.config.AppModel;
import com.briviren.merchantsmobile.config.ApplicationConfig;
import com.briviren.merchantsmobile.helper.ActivityManagerHelper;
import com.briviren.merchantsmobile.ui.common.dialog.LoadingDialog;
import com.briviren.merchantsmobile.utils.FastClickUtils;
import com.briviren.merchantsmobile.utils.KeyboardWatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 基类
 */

public abstract class BaseCompatActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, not of this base class.
     */
    protected final String TAG = getClass().getSimpleName();

    private FastClickUtils fastClickUtils;

    protected ImageView mLeftButton;

    protected TextView mTitle;
    protected ImageView mTitleIcon;

    protected ImageView mRightButton;
    protected TextView mRightText;

    protected View mRightHot;

    protected ViewGroup mSearchBar;
    protected EditText mSearchInput;
    protected ImageView mImgSearch;

    /**
     * Created on the first showLoading call and reused after that.
     */
    private LoadingDialog mLoading;

    private KeyboardWatcher mKeyboardWatcher;

    /**
     * 返回默认资源ID
     *
     * @return int
     */
    protected abstract int getLayoutResID();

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

        // Must come before initToolbar, whose lookups need the inflated layout.
        setContentView(getLayoutResID());

        initToolbar();
    }

    /**
     * Every toolbar child is optional: if the layout has no toolbar, or lacks a child, the
     * matching field stays null and its wiring is skipped, so subclasses should null-check these
     * fields.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            mLeftButton = (ImageView) toolbar.findViewById(R.id.imgBtBack);
            if (mLeftButton != null) {
                mLeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
            mTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
            mTitleIcon = (ImageView) toolbar.findViewById(R.id.ivTitleIcon);

            mRightButton = (ImageView) toolbar.findViewById(R.id.btnManage);
            mRightText = (TextView) toolbar.findViewById(R.id.tvManage);

            mRightHot = toolbar.findViewById(R.id.ivHot);

            mSearchBar = (ViewGroup) toolbar.findViewById(R.id.flSearch);
            mSearchInput = (EditText) toolbar.findViewById(R.id.etSearch);

            if (mSearchInput != null) {
                mSearchInput.clearFocus();
                // The listener swaps the search icon for a delete icon while the input has text.
                // For example, typing one character shows icon_delete_gray, and clearing back to
                // zero shows icon_search. It reads mImgSearch when it fires, by which time the
                // lookup below has run.
                mSearchInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mImgSearch.setImageResource(s.length() > 0 ? R.drawable.icon_delete_gray : R.drawable.icon_search);
                    }
                });
            }

            mImgSearch = (ImageView) toolbar.findViewById(R.id.imgSearch);
            if (mImgSearch != null) {
                mImgSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the text triggers afterTextChanged above, which restores the
                        // search icon.
                        mSearchInput.setText(null);
                    }
                });
            }

            setSupportActionBar(toolbar);
            // Runs after mTitle is found, so the overridden setTitle can copy the activity title
            // into it.
            setTitle(getTitle());
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public void startActivity(Intent intent) {
        if (fastClickUtils.isFastDoubleClick(intent)) {
            return;
        }
        // Goes straight to the framework's startActivityForResult with -1 (no result), bypassing
        // this class's override so the check and animation run once.
        super.startActivityForResult(intent, -1);
        startAnim();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fastClickUtils.isFastDoubleClick(intent)) {
            return;
        }
        super.startActivityForResult(intent, requestCode);
        startAnim();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityManagerHelper.getInstance().removeActivity(this);
        finishAnim();
    }

    /**
     * Same as startActivity, but with caller-chosen transitions in place of startAnim.
     */
    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        if (fastClickUtils.isFastDoubleClick(intent)) {
            return;
        }
        super.startActivityForResult(intent, -1);
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void startActivityForResult(Intent intent, int requestCode, int enterAnim, int exitAnim) {
        if (fastClickUtils.isFastDoubleClick(intent)) {
            return;
        }
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Closes like finish, but with caller-chosen transitions instead of finishAnim.
     */
    public void finish(int enterAnim, int exitAnim) {
        super.finish();
        ActivityManagerHelper.getInstance().removeActivity(this);
        overridePendingTransition(enterAnim, exitAnim);
    }

    protected void startAnim() {
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.nothing);
    }

    protected void finishAnim() {
        overridePendingTransition(R.anim.nothing, R.anim.base_slide_right_out);
    }

    /**
     * Fallback destroyed flag, set in onDestroy and read by isDestroyed on older SDK levels.
     */
    private boolean isDestroyed = false;

    protected void onResume() {
        super.onResume();
        if (ApplicationConfig.APP_Model == AppModel.Product || ApplicationConfig.APP_Model == AppModel.Test) {
            MobclickAgent.onPageStart(getLocalClassName());
            MobclickAgent.onResume(this);
        }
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

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // When the toolbar has a custom title view, the text goes there and the framework title is
        // cleared, so the toolbar's built-in title stays empty and the text shows only in mTitle.
        // Without a title view the framework title is kept.
        if (mTitle != null) {
            mTitle.setText(title);
            super.setTitle(null);
        }
    }

    public void showLoading() {
        // Exceptions from creating, showing or dismissing the dialog are printed and swallowed, so
        // callers never see them; calling this while the dialog is already showing does nothing.
        try {
            if (mLoading == null) {
                mLoading = new LoadingDialog(this);
            }
            if (!mLoading.isShowing()) {
                mLoading.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed before the activity stops, so it is not left showing.
        hideLoading();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        // 19以上是这个
        if (Build.VERSION.SDK_INT > 19) {
            return super.isDestroyed();
        }
        return isDestroyed;
    }

    /**
     * 需要监听键盘状态的子类应当重写此方法来激活键盘监控功能
     * @return true - 激活，false - 不激活
     */
    protected boolean monitorKeyboardStatus() {
        return false;
    }
}
