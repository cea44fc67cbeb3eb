package com.briviren.merchantsmobile.ui.common.listener;

public interface OnCloseServiceListener {

    /**
     * 关闭服务
     *
     * @param refuseReason 不做服务的原因
     */
    void closeService(String refuseReason);
}
