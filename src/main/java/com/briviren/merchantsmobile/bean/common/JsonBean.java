/*
 * Generic envelope: a success flag, an error code and a message, plus a payload of type T from
 * userObject; getters only.
 */
package com.briviren.merchantsmobile.bean.common;

/**
 * 服务器返回数据的统一格式
 */
public class JsonBean<T> {

    private boolean success;
    private int errorCode;
    private String msg;
    private T userObject;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getUserObject() {
        return userObject;
    }
}
