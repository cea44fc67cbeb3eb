/*
 * Lazily created singleton that sends the sale-order requests. requestCancelModifyFlag posts the
 * order id to the clear-lock URL through the caller's HttpSender, with no loading dialog, and
 * ignores the outcome except for retrying.
 */
package com.briviren.merchantsmobile.webservice.impl;

import android.content.Context;

import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.webservice.ISaleOrderService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

/**
 * 销售单相关的请求
 */
public class SaleOrderServiceImpl implements ISaleOrderService {

    private static SaleOrderServiceImpl sInstance;

    private SaleOrderServiceImpl() {
    }

    /**
     * synchronized ensures that only one instance is created, even when first called from several
     * threads.
     */
    public static synchronized SaleOrderServiceImpl getInstance() {
        if (sInstance == null) {
            sInstance = new SaleOrderServiceImpl();
        }
        return sInstance;
    }

    @Override
    public void requestCancelModifyFlag(final Context context, final HttpSender httpSender, final String orderId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", orderId);
        // 离开界面时发出，不显示加载框，结果不处理
        httpSender.sendPost(false, UrlConfig.getInstance(context).getUrlClearLockOrderByOrderId(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int errorType, HttpException e, String msg) {
            }

            @Override
            public void onRequestAgain() {
                // A retry re-enters this method with the same captured arguments, so it builds
                // fresh params and sends the same request again.
                requestCancelModifyFlag(context, httpSender, orderId);
            }
        });
    }
}
