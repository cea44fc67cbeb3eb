// Stand-in for Umeng's PushAgent: written for this app; no push service here. It keeps the handlers the app sets, so a
// test can fetch the click handler (getNotificationClickHandler) and deliver a click. It has no device token ("").
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * Does nothing here; the real PushAgent limits how many of the app's notifications stay shown.
     */
    public void setDisplayNotificationNumber(int number) {
    }

    /** No push service answers here, so the callback is never called. */
    public void register(IUmengRegisterCallback callback) {
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return "";
    }
}
