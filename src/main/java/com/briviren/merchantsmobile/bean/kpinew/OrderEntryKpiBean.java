/*
 * Links an order entry, by entryId, to its list of per-person KPI entries, plus a member flag.
 * Access is through plain getters and setters.
 */
package com.briviren.merchantsmobile.bean.kpinew;

import java.util.List;

public class OrderEntryKpiBean {
    /**
     * entryId : 1111
     * isMember : 1
     * personList : [{"entityId":"1111","kpiType":1,"bizType":33,"bizSubType":3,"staffId":"1111","staffName":"1111","kpiAmount":1000,"ratio":2000,"dueKpiAmount":10000}]
     */

    private String entryId;
    /**
     * isMember is an int, as in the sample above where it is 1, while AssignDetailItemBean keeps a
     * flag of the same name as a boolean.
     */
    private int isMember;
    private List<PersonKpiBean> personList;

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public List<PersonKpiBean> getPersonList() {
        return personList;
    }

    public void setPersonList(List<PersonKpiBean> personList) {
        this.personList = personList;
    }
}
