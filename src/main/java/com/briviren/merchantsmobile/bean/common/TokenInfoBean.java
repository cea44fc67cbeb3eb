/*
 * Read-only login answer with the token, employee, shop, position, user id, city code and name, a
 * service status and a permission list. Unlike the other common beans, it is not Serializable.
 */
package com.briviren.merchantsmobile.bean.common;

import com.briviren.merchantsmobile.bean.authority.AuthorityBean;

import java.util.List;

/**
 * Login answer: the token, the employee and shop, and the employee's permissions.
 */
public class TokenInfoBean {

    private String token;
    private String empName;
    private String shopName;
    private String positionName;
    private String userId;
    private String cityCode;
    private String cityName;
    /**
     * 服务到期状态：1、2为即将到期/已到期
     */
    private int type;
    /**
     * Returned as stored, so it is null if the answer held no list, and changes to it alter this
     * bean.
     */
    private List<AuthorityBean> authorityList;

    public String getToken() {
        return token;
    }

    public String getEmpName() {
        return empName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getUserId() {
        return userId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getType() {
        return type;
    }

    public List<AuthorityBean> getAuthorityList() {
        return authorityList;
    }
}
