/*
 * Shows the result of publishing a campaign. onCreate reads the activity bean, title and
 * description from the launching Intent, fills in the SMS and WeChat send counts, and loads the QR
 * code image into ivQrCode. Tapping share builds a single ShareDialog on first use. Its three
 * callbacks send the same share URL, title, description and image either to QQ or to WeChat.
 */
package com.briviren.merchantsmobile.ui.crm.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crm.ActivityInfoBean;
import com.briviren.merchantsmobile.helper.ShareCompat;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.ShareDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 活动发布成功：发送数量、二维码、分享
 */
public class PublishSuccessfulActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvMsgCount)
    private TextView tvMsgCount;
    @ViewInject(R.id.tvWechatCount)
    private TextView tvWechatCount;
    @ViewInject(R.id.ivQrCode)
    private ImageView ivQrCode;

    /**
     * Comes from the "activityInfo" extra and is required. onCreate dereferences it at once, and
     * the share callbacks later read shareUrl and imgUrl from it.
     */
    private ActivityInfoBean mActivityInfo;
    private String mTitle;
    private String mDescription;
    private ShareDialog mShareDialog;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_crm_publish_successful;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before any @ViewInject field is touched, because those fields stay
        // null until then.
        ViewUtils.inject(this);
        mActivityInfo = (ActivityInfoBean) getIntent().getSerializableExtra("activityInfo");
        mTitle = getIntent().getStringExtra("title");
        mDescription = getIntent().getStringExtra("description");
        // %d needs an integral count. For example, a msgCount of 12 renders as 短信发送12人.
        tvMsgCount.setText(String.format("短信发送%d人", mActivityInfo.msgCount));
        tvWechatCount.setText(String.format("微信发送%d人", mActivityInfo.wechatCount));
        ImageLoader.getInstance().displayImage(mActivityInfo.qrCodeUrl, ivQrCode);
    }

    @OnClick(R.id.tvShare)
    private void onClick(View v) {
        // The dialog is created once and reused, so later taps show the same instance with the
        // same callbacks.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this, new ShareDialog.OnShareClickListener() {
                @Override
                public void onQQSessionClick() {
                    ShareCompat.shareUrlToQQ(PublishSuccessfulActivity.this, mActivityInfo.shareUrl, mTitle, mDescription, mActivityInfo.imgUrl, null);
                }

                @Override
                public void onWxSessionClick() {
                    ShareCompat.shareUrlToWx(PublishSuccessfulActivity.this, mActivityInfo.shareUrl, mTitle, mDescription, mActivityInfo.imgUrl, false);
                }

                @Override
                public void onWxTimelineClick() {
                    // This differs from the session call only in passing true as the last
                    // argument.
                    ShareCompat.shareUrlToWx(PublishSuccessfulActivity.this, mActivityInfo.shareUrl, mTitle, mDescription, mActivityInfo.imgUrl, true);
                }
            });
        }
        mShareDialog.show();
    }
}
