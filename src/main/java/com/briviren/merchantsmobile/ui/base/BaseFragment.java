/*
 * Fragment base that forwards activity launches to the host, so BaseActivity's double-click check
 * and transitions apply, and offers empty onHide and onShow hooks.
 */
package com.briviren.merchantsmobile.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 小部件基类<br>
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void startActivity(Intent intent) {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.startActivityForResult(intent, requestCode);
    }

    public void onHide() {
    }

    public void onShow() {
    }
}
