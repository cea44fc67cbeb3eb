/*
 * Checks phone numbers and SMS codes, opens the dialer, and masks numbers according to a stored
 * visibility flag.
 */
package com.briviren.merchantsmobile.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

/**
 * 电话号码工具类
 */
public class PhoneNumberUtils {

    /**
     * matches() together with the anchors requires the whole string: exactly 11 digits starting
     * with 1, such as 13800000000.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern SMS_CODE = Pattern.compile("^\\d{4,6}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isSmsCode(String code) {
        return code != null && SMS_CODE.matcher(code).matches();
    }

    /**
     * 拨打电话(打开拨号界面)
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 无查看手机号权限时隐藏中间四位，如138****0000
     */
    public static String phoneAuthority(String phone) {
        // The number is returned unchanged when the stored flag equals 1, or when it is null or
        // shorter than 11 characters. Example: 13812345678 becomes "138" + "****" + "5678".
        if (SPUtils.getIntFromSP("phoneIsVisible", 0) == 1 || phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
