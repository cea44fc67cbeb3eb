/*
 * Wraps an HTML fragment in a full page for a WebView.
 */
package com.briviren.merchantsmobile.utils;

import android.content.Context;

/**
 * 让html内容适应屏幕宽度
 */
public class HtmlUtils {

    public static String fitHtml(Context context, String html) {
        // The viewport meta sets the width to the device width, and the style caps images at full
        // width, keeps their aspect ratio, removes the body margin and wraps long words.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style></head><body>"
                + html + "</body></html>";
    }
}
