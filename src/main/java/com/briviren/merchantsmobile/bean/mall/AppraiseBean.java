/*
 * Holds a rating as an int star count, text content and a list of labels.
 */
package com.briviren.merchantsmobile.bean.mall;

import java.util.List;

public class AppraiseBean {
    public int star;
    public String content;
    public List<LabelBean> labels;
}
