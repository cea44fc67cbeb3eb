/*
 * Base for fragments, built on DialogFragment, that borrow the host activity's toolbar views
 * instead of owning any. After the host is created it looks up the toolbar, back button, title,
 * right-hand controls and search box in the activity. It also keeps a lazily created LoadingDialog
 * and routes activity launches through a FastClickUtils check with a slide-in transition.
 */
package com.briviren.merchantsmobile.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.dialog.LoadingDialog;
import com.briviren.merchantsmobile.utils.FastClickUtils;

/**
 * Fragment基类<br>
 */

public class BaseCompatFragment extends DialogFragment {


    private FastClickUtils fastClickUtils;

    protected ImageView mLeftButton;

    protected TextView mTitle;
    protected ImageView mTitleIcon;

    protected ImageView mRightButton;
    protected TextView mRightText;

    protected View mRightHot;

    protected ViewGroup mSearchBar;
    protected EditText mSearchInput;

    private LoadingDialog mLoading;
    protected Toolbar mToolbar;

    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fastClickUtils = new FastClickUtils();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreate because the host activity's content view must exist
        // for these lookups.
        injectToolbar();
    }

    /**
     * Looks up views in the host activity, not in this fragment's view, so any id missing from the
     * activity layout leaves its field null. Subclasses can override this to change the lookups.
     */
    protected void injectToolbar() {
        mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mLeftButton = (ImageView) getActivity().findViewById(R.id.imgBtBack);
        mTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
        mTitleIcon = (ImageView) getActivity().findViewById(R.id.ivTitleIcon);
        mRightButton = (ImageView) getActivity().findViewById(R.id.btnManage);
        mRightText = (TextView) getActivity().findViewById(R.id.tvManage);
        mRightHot = getActivity().findViewById(R.id.ivHot);
        mSearchBar = (ViewGroup) getActivity().findViewById(R.id.flSearch);
        mSearchInput = (EditText) getActivity().findViewById(R.id.etSearch);
    }

    /**
     * The dialog is built from getContext() on first use and reused; exceptions are printed and
     * swallowed.
     */
    public void showLoading() {
        try {
            if (mLoading == null) {
                mLoading = new LoadingDialog(getContext());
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
    public void startActivity(Intent intent) {
        if (fastClickUtils.isFastDoubleClick(intent)) {
            return;
        }
        // Calls the fragment's framework startActivityForResult directly with -1, bypassing this
        // class's override so the check and animation run once.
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

    protected void startAnim() {
        // The fragment must be attached, since the transition is set on the host activity.
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.nothing);
    }
}
