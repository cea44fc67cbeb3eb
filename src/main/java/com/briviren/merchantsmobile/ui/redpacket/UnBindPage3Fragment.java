/*
 * Shows the last page of the WeChat unbind guide. Besides closing, it offers a button that copies
 * a fixed text to the clipboard and launches the WeChat app. If WeChat is not installed, only a
 * toast is shown and the screen stays open.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UnBindPage3Fragment extends BaseCompatFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unbind_wechat_page3, container, false);
        ViewUtils.inject(this, view);

        return view;
    }

    @OnClick(R.id.id_close_iv)
    private void invokeCloseClickEvent(View view) {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.id_skip2_wechat_tv)
    private void invokeSkip2WechatClickEvent(View view) {
        // A null launch intent means no app with that package is installed, which is handled by
        // the toast branch.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            Prompt.showToast("您尚未安装微信");
        } else {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
            // The null label is allowed, and only the plain text is placed on the clipboard,
            // replacing whatever it held before.
            ClipData mClipData = ClipData.newPlainText(null, "示例商户");
            cm.setPrimaryClip(mClipData);
            Prompt.showToast("复制成功");
            // The copy happens before the launch, so the text is ready to paste once WeChat opens.
            startActivity(intent);
            // Closes the guide behind the launched app, so returning to this app does not land
            // back on this page.
            getActivity().onBackPressed();
        }
    }
}
