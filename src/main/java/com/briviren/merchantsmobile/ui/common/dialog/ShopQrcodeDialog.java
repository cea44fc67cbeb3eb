/*
 * Full-screen dialog showing the shop name saved in preferences and the shop's WeChat QR code
 * image fetched from the server. onCreate inflates and injects the views, then initialView fills
 * in the name and starts createQrcode, which posts an empty request through Global.httpSender. A
 * successful reply is parsed by Gson as JsonBean<QrcodeBean>. An image URL starting with "http" is
 * loaded into ivQrCode by ImageLoader; any other value brings a failure toast. A network failure
 * shows the message the callback supplies, and onRequestAgain sends the request again.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.QrcodeBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

public class ShopQrcodeDialog extends Dialog {



    public ShopQrcodeDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_shop_qrcode,null,false);
        setContentView(mView,new WindowManager.LayoutParams(-1,-1));
        // This has to come before initialView, because tvShopName and ivQrCode are only assigned
        // by this injection.
        ViewUtils.inject(this,mView);
        // Setting the window attributes to -1 makes the window itself fill the screen, matching
        // the MATCH_PARENT content layout above.
        if (getWindow() != null) {
            getWindow().getAttributes().width = -1;
            getWindow().getAttributes().height = -1;
        }
        setCanceledOnTouchOutside(true);
        initialView();
    }

    @ViewInject(R.id.tvShopName)
    private TextView tvShopName;
    @ViewInject(R.id.ivQrCode)
    private ImageView ivQrCode;

    private void initialView() {

        // "未知" is shown when no shop_name value has been saved.
        tvShopName.setText(SPUtils.getStringFromSP("shop_name", "未知"));
        createQrcode();
    }

    /**
     * A tap on the view with this raw resource id closes the dialog.
     */
    @OnClick({2131296709})
    private void bDismiss(View view) {
        dismiss();
    }

    private void createQrcode() {
        RequestParams params = new RequestParams();
        Global.httpSender.sendPost(UrlConfig.getInstance(getContext()).getUrlGetWechatQrCode(), params, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
                // QrcodeBean inside the JsonBean rather than an untyped map.
                Type type = new TypeToken<JsonBean<QrcodeBean>>() {
                }.getType();
                JsonBean<QrcodeBean> mJsonBean = Global.gson.fromJson(msg, type);
                QrcodeBean mQrcodeBean = mJsonBean.getUserObject();
                // An empty URL or one without an http prefix, such as a relative path, counts as
                // failure, and no image load is started.
                if (!TextUtils.isEmpty(mQrcodeBean.getImg_url()) && mQrcodeBean.getImg_url().startsWith("http")) {
                    String img_url = mQrcodeBean.getImg_url();
                    ImageLoader.getInstance().displayImage(img_url, ivQrCode);
                } else {
                    Prompt.showToast("获取店铺微信二维码失败");
                }
            }

            @Override
            public void onFailure(
                    int statusCode,
                    HttpException exception,
                    String msg) {
                // The toast shows the callback's message text as it is, with no local wording
                // added.
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                createQrcode();
            }
        });
    }
}
