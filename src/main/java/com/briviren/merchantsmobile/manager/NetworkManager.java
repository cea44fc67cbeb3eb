/*
 * Reports whether the device has an active, available network through ConnectivityManager.
 * checkNetworkAvailable also offers the user a way to the wireless settings when there is none.
 * The HTTP classes use isNetworkAvailable to decide when to show their connection error message.
 */
package com.briviren.merchantsmobile.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkManager {


    /**
     * Needs a context that can host an AlertDialog, such as an Activity; the result is returned
     * right away and does not wait for the user's choice.
     */
    public static boolean checkNetworkAvailable(final Context context) {
        boolean result = isNetworkAvailable(context);
        if (!result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("抱歉，网络连接失败，是否进行网络设置？");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
            // The "稍后" button only closes the dialog.
            builder.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context and the absence of an active network both give false.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

}
