/*
 * Holds a collected goods item by its id and image URL.
 */
package com.briviren.merchantsmobile.bean.mall;

public class CollectionBean {
    public String goodsId;
    public String imgUrl;
}
