/*
 * Pairs one page of reviews with totalCount, a separate number that is not computed from the
 * list's size.
 */
package com.briviren.merchantsmobile.bean.wechatmall;

import java.util.List;

/**
 * 评价列表（分页）
 */
public class WesupOrderAppraiseWrapBean {

    private List<WesupOrderAppraiseBean> appraiseList;
    private int totalCount;

    public List<WesupOrderAppraiseBean> getAppraiseList() {
        return appraiseList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
