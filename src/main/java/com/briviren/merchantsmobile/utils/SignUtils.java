/*
 * Builds the request signature from a RequestParams body. Entries are copied, sorted by name,
 * joined with the application key appended, and hashed with md5(), which returns 32 lowercase hex
 * characters.
 */
package com.briviren.merchantsmobile.utils;

import com.briviren.merchantsmobile.config.ApplicationConfig;
import com.lidroid.xutils.http.RequestParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 请求参数签名
 */
public class SignUtils {

    /**
     * 将请求的文本参数按名称排序后拼接为name=value&...&key=AppKey，取MD5(小写十六进制)。
     * 没有参数时返回""
     */
    public static String doSign(RequestParams params) {
        if (params == null || params.getBodyParams().isEmpty()) {
            return "";
        }
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(params.getBodyParams());
        // String.compareTo sorts by UTF-16 code units, so uppercase names come before lowercase:
        // "Zone" precedes "amount". The sort is stable, so duplicate names keep their original
        // order.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : list) {
            // Any existing "sign" parameter is left out, so a signature already added is not
            // hashed into itself.
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            // A null value contributes "name=" with nothing after the equals sign.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        // Example: body params b=2 and a=1 produce "a=1&b=2&key=" followed by the application key.
        sb.append("key=").append(ApplicationConfig.SZYT_APP_KEY);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte is masked to 0..255 and printed as two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm or encoding returns "", the same as an empty parameter set.
            return "";
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
