/*
 * Generic response envelope pairing a payload of type T with a status string and a message.
 */
package com.briviren.merchantsmobile.bean.external.szyt;

public class SZYTResp<T> {
    public T data;
    public String status;
    public String message ;
}
