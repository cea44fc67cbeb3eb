/*
 * Groups a member's cards: a list of MemberSetMealBean entries and one StoredCardBean. Both fields
 * start null, so callers need to check them before use unless they were set.
 */
package com.briviren.merchantsmobile.bean.member;

import java.util.List;

public class MemberCardBean {
    private List<MemberSetMealBean> setMealList;
    private StoredCardBean storedCard;

    public List<MemberSetMealBean> getSetMealList() {
        return setMealList;
    }

    public void setSetMealList(List<MemberSetMealBean> setMealList) {
        this.setMealList = setMealList;
    }

    public StoredCardBean getStoredCard() {
        return storedCard;
    }

    public void setStoredCard(StoredCardBean storedCard) {
        this.storedCard = storedCard;
    }


}
