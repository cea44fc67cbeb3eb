/*
 * Shows the merchant's shop name and a QR code image for the shop. The name is read from local
 * preferences. The image URL is fetched by a POST through HttpSender, which is created in onCreate
 * so that it exists before onCreateView runs initialView and createQrcode. A usable URL is passed
 * to ImageLoader for display in ivQrCode; otherwise, or when the request fails, a toast is shown.
 */
package com.briviren.merchantsmobile.ui.myself.qrcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.QrcodeBean;
import com.briviren.merchantsmobile.bean.common.UrlBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShopFragment extends BaseCompatFragment {

    @ViewInject(R.id.tvShopName)
    private TextView tvShopName;

    @ViewInject(R.id.ivQrCode)
    private ImageView ivQrCode;

    private HttpSender httpSender;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because onCreate runs before onCreateView, which sends the first request
        // through this sender.
        httpSender = new HttpSender(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shop_qrcode, container, false);
        ViewUtils.inject(this, root);
        initialView();
        return root;
    }

    private void initialView() {
        // Shows the default text when no shop_name value is stored.
        tvShopName.setText(SPUtils.getStringFromSP("shop_name", "未知"));
        createQrcode();
    }

    private void createQrcode() {
        RequestParams params = new RequestParams();
        UrlBean url = UrlConfig.getInstance(getContext()).getUrlGetWechatQrCode();
        httpSender.sendPost(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                // The TypeToken keeps the generic JsonBean<QrcodeBean> type, so Gson builds a
                // nested QrcodeBean rather than a plain map.
                JsonBean<QrcodeBean> jsonBean = Global.gson.fromJson(responseInfo, new TypeToken<JsonBean<QrcodeBean>>() {
                }.getType());
                QrcodeBean qrCode = jsonBean.getUserObject();
                // The URL is loaded only if it is non-empty and starts with http, which also
                // covers https. A relative path or a blank value shows the failure toast instead.
                if (!TextUtils.isEmpty(qrCode.getImg_url()) && qrCode.getImg_url().startsWith("http")) {
                    String imageUri = qrCode.getImg_url();
                    ImageLoader.getInstance().displayImage(imageUri, ivQrCode);
                } else {
                    Prompt.showToast("获取店铺微信二维码失败");
                }
            }

            @Override
            public void onFailure(int statusCode, HttpException error, String msg) {
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                // Sends the same request again from the start, with a new callback each time.
                createQrcode();
            }
        });
    }
}
