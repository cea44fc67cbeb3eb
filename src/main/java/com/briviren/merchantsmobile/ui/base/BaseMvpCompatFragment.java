/*
 * Fragment counterpart of the MVP activity base. The presenter is created in onCreate before the
 * base call, subscribed on every resume and given doFirst when it is a BasePresenter. It is
 * unsubscribed on pause and destroyed on destroy.
 */
package com.briviren.merchantsmobile.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.utils.Prompt;

/**
 * MVP Fragment基类<br>
 */
public abstract class BaseMvpCompatFragment<P extends IPresenter> extends BaseCompatFragment implements IView {

    protected P mPresenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.subscribe();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).doFirst();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        Prompt.showToast(message);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached; BasePresenter.checkActive relies on this
        // before presenters touch the view.
        return isAdded() && !isDetached();
    }

    @Override
    public void close() {
        // getActivity is null once the fragment is detached, so close then does nothing; otherwise
        // it finishes the whole host activity, not just the fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
