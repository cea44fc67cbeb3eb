/*
 * Groups assignment detail items into five separate lists of AssignDetailItemBean, four
 * short-named lists plus a member card list. Each list has its own getter and setter, and none of
 * them has any logic.
 */
package com.briviren.merchantsmobile.bean.kpinew;

import java.util.List;

public class KpiAssignDetailBean {
    private List<AssignDetailItemBean> mrList;
    private List<AssignDetailItemBean> jxList;
    private List<AssignDetailItemBean> spList;
    private List<AssignDetailItemBean> ywList;

    private List<AssignDetailItemBean> memberCardList;

    public List<AssignDetailItemBean> getMrList() {
        return mrList;
    }

    public void setMrList(List<AssignDetailItemBean> mrList) {
        this.mrList = mrList;
    }

    public List<AssignDetailItemBean> getJxList() {
        return jxList;
    }

    public void setJxList(List<AssignDetailItemBean> jxList) {
        this.jxList = jxList;
    }

    public List<AssignDetailItemBean> getSpList() {
        return spList;
    }

    public void setSpList(List<AssignDetailItemBean> spList) {
        this.spList = spList;
    }

    public List<AssignDetailItemBean> getYwList() {
        return ywList;
    }

    public void setYwList(List<AssignDetailItemBean> ywList) {
        this.ywList = ywList;
    }

    public List<AssignDetailItemBean> getMemberCardList(){
        return memberCardList;
    }
    /**
     * The parameter is named mcardList but is stored in memberCardList. The reference is kept as
     * given, so later changes to the caller's list show through the getter.
     */
    public void setMemberCardList(List<AssignDetailItemBean> mcardList){
        this.memberCardList = mcardList;
    }
}
