package com.briviren.merchantsmobile.webservice;

import android.content.Context;

import com.briviren.merchantsmobile.http.HttpSender;

/**
 * 销售单相关的请求
 */
public interface ISaleOrderService {

    /**
     * 取消销售单的修改中标记
     */
    void requestCancelModifyFlag(Context context, HttpSender httpSender, String orderId);
}
