/*
 * Shows the first static page of the WeChat unbind guide, inflated from its layout with xUtils
 * wiring the close click handler. The page holds no state.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UnBindPage1Fragment extends BaseCompatFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unbind_wechat_page1, container, false);
        // Binds the @OnClick method below to this view. Without it, the close icon does nothing.
        ViewUtils.inject(this, view);
        return view;
    }

    @OnClick(R.id.id_close_iv)
    private void invokeCloseClickEvent(View view) {
        // Delegates to the host activity's back handling, which normally closes the whole unbind
        // guide rather than just this page.
        getActivity().onBackPressed();
    }
}
