/*
 * Holds a group with id, type, workType and selection flag, plus DataBean members carrying their
 * own flag, workType and phone.
 */
package com.briviren.merchantsmobile.bean.kpi;

import java.util.List;

public class PersonListBean {

    public String name;
    public String id;
    public String type;
    public int workType;
    public boolean isSelected;
    public List<DataBean> data;

    /**
     * Static nested, so instances need no enclosing PersonListBean.
     */
    public static class DataBean {

        public String id;
        public String name;
        public boolean isLeader;
        public int workType;
        public boolean isSelected;
        public String phone;
    }
}
