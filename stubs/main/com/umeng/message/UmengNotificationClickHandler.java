// Stand-in for Umeng's UmengNotificationClickHandler: written for this app; a test delivers a push click by calling
// dealWithCustomAction on the handler PushAgent.getInstance(context).getNotificationClickHandler() returns.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /**
     * Does nothing here; the real handler starts the app.
     */
    public void launchApp(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }
}
