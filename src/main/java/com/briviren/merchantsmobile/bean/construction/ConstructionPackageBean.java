/*
 * Groups construction entries into four lists. One holds wash groups; the other three all hold
 * ConstructionOtherBean groups. Each list starts as an empty ArrayList, so a new instance returns
 * empty lists, not null.
 */
package com.briviren.merchantsmobile.bean.construction;

import java.util.ArrayList;
import java.util.List;

public class ConstructionPackageBean {
    private List<ConstructionWashBean> washlist = new ArrayList<>();
    /**
     * mrlist, jxlist and otherlist share one element type, so code that handles one can handle any
     * of them; only which list an entry sits in tells them apart.
     */
    private List<ConstructionOtherBean> mrlist = new ArrayList<>();
    private List<ConstructionOtherBean> jxlist = new ArrayList<>();
    private List<ConstructionOtherBean> otherlist = new ArrayList<>();

    public List<ConstructionWashBean> getWashlist() {
        return washlist;
    }

    /**
     * Setters store the caller's list reference without copying it; passing null makes the
     * matching getter return null.
     */
    public void setWashlist(List<ConstructionWashBean> washlist) {
        this.washlist = washlist;
    }

    public List<ConstructionOtherBean> getMrlist() {
        return mrlist;
    }

    public void setMrlist(List<ConstructionOtherBean> mrlist) {
        this.mrlist = mrlist;
    }

    public List<ConstructionOtherBean> getJxlist() {
        return jxlist;
    }

    public void setJxlist(List<ConstructionOtherBean> jxlist) {
        this.jxlist = jxlist;
    }

    public List<ConstructionOtherBean> getOtherlist() {
        return otherlist;
    }

    public void setOtherlist(List<ConstructionOtherBean> otherlist) {
        this.otherlist = otherlist;
    }
}
