/*
 * Holds one piece of an opportunity's content, ordered by seq and typed by a numeric code.
 */
package com.briviren.merchantsmobile.bean.customer;

public class OpportunityContentBean implements Cloneable{
    public int seq; // 序号，每条分型的索引位置
    public int type; // 分型格式 1文字 2图片 3音频 4.提醒
    public String content;
    public int audioDuration; // 单位：s

    /**
     * Makes a shallow copy through Object.clone, which Cloneable allows. Every field is a
     * primitive or a String, so the copy shares nothing mutable with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "OpportunityContentBean{" +
                "seq=" + seq +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", audioDuration=" + audioDuration +
                '}';
    }
}
