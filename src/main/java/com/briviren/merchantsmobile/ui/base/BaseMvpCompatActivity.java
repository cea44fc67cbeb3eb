/*
 * Ties a presenter's life to the activity's. The presenter is made from the launch intent before
 * the base onCreate. On each resume it is subscribed and, if it is a BasePresenter, asked to
 * doFirst. It is unsubscribed on pause and destroyed on destroy. The view methods show toasts,
 * report whether the activity is alive and close it.
 */
package com.briviren.merchantsmobile.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.briviren.merchantsmobile.utils.Prompt;

/**
 * MVP Activity基类<br>
 */
public abstract class BaseMvpCompatActivity<P extends IPresenter> extends BaseCompatActivity implements IView {

    protected P mPresenter;

    /**
     * 根据启动的Intent创建Presenter
     */
    public abstract P createPresenter(Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so mPresenter exists before any base-class creation code
        // runs.
        mPresenter = createPresenter(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.subscribe();
        // doFirst runs on every resume, not just the first, so coming back to the screen runs it
        // again.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).doFirst();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.unSubscribe();
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        Prompt.showToast(message);
    }

    @Override
    public boolean isActive() {
        // Activity.isDestroyed needs API level 17 or later.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void close() {
        finish();
    }
}
