package com.briviren.merchantsmobile.bean.member;

/**
 * 储值卡
 */
public class StoredCardBean {
}
