/*
 * Shares a web link through WeChat or QQ using the Tencent SDKs. The WeChat path builds a webpage
 * message and sends it at once when no image id is given; otherwise it sends after the image
 * loader delivers an 80 by 80 thumbnail. The QQ path packs the link fields into a Bundle and hands
 * them to a Tencent instance with a listener. buildTransaction gives each WeChat request a
 * time-based transaction string.
 */
package com.briviren.merchantsmobile.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.briviren.merchantsmobile.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareCompat {
    /**
     * shareTimeline picks the timeline scene when true and a one-to-one chat session when false.
     */
    public static void shareUrlToWx(final Context context, String url, String title, String description,
                                    String cloudId, final boolean shareTimeline) {
        final WXWebpageObject webpageObject = new WXWebpageObject();

        webpageObject.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpageObject);

        msg.title = title;
        msg.description = description;
        if (cloudId == null) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = shareTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            mWxApi.sendReq(req);
        } else {

            // The send happens inside the load callback, so it runs after this method has
            // returned. Only the completion callback is overridden, so nothing is sent if loading
            // fails or is cancelled.
            ImageLoader.getInstance().loadImage(cloudId, new ImageSize(80, 80),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            msg.thumbData = ImageUtil.bmpToByteArray(loadedImage, true);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            req.scene = shareTimeline ? SendMessageToWX.Req.WXSceneTimeline
                                    : SendMessageToWX.Req.WXSceneSession;

                            IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                            mWxApi.sendReq(req);
                        }
                    });
        }
    }

    public static void shareUrlToQQ(Activity activity, String url, String title, String description,
                                    String cloudId, IUiListener listener) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", url);
        // cloudId goes in unchanged as the image URL, null included.
        params.putString("imageUrl", cloudId);
        // A null listener is replaced by BaseUiListener, whose callbacks all do nothing, so the
        // share result is ignored.
        mTencent.shareToQQ(activity, params, listener == null ? new BaseUiListener() : listener);
    }

    public static class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, so a millisecond value of 12345
        // gives "webpage12345". A null type gives only the digits, and two calls within the same
        // millisecond return the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
