/*
 * Process-wide static holders. Only filterTokenUrlList is filled here, during class loading.
 * httpSender, dbUtils and gson are never assigned in this class, so they stay null until other
 * code sets them.
 */
package com.briviren.merchantsmobile.global;

import com.google.gson.Gson;
import com.briviren.merchantsmobile.http.HttpSender;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class Global {

    /**
     * A mutable ArrayList, so any caller can add or remove paths at runtime. Entries are path
     * strings beginning with a slash, not full URLs.
     */
    public static List<String> filterTokenUrlList;
    public static HttpSender httpSender;
    public static DbUtils dbUtils;
    public static Gson gson;

    static {
        filterTokenUrlList = new ArrayList<String>();
        filterTokenUrlList.add("/api/access/send-verifycode");
        filterTokenUrlList.add("/api/access/validate-verifycode");
        filterTokenUrlList.add("/api/access/do-register");
        filterTokenUrlList.add("/api/access/login");
        filterTokenUrlList.add("/api/basedata/get-service-shoplist");
        filterTokenUrlList.add("/api/customer/common/get-server-date");
        filterTokenUrlList.add("/api/access/merchants-send-code");
        filterTokenUrlList.add("/api/access/merchants-register");
        filterTokenUrlList.add("/interface/iShop.do");
    }

}
