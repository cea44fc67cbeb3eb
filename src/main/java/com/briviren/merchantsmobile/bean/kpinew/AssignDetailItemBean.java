/*
 * Holds one goods line of an assignment detail: the goods id and name, separate sale and check
 * sides that each have an amount, a list of PersonBean entries and an int type, plus a total
 * amount and two flags. Every member is a plain getter or setter with no logic. Any rule that
 * links the amounts to the person lists must therefore be kept by the code that fills or reads the
 * bean.
 */
package com.briviren.merchantsmobile.bean.kpinew;

import com.briviren.merchantsmobile.bean.common.PersonBean;

import java.util.List;

public class AssignDetailItemBean {
    /**
     * goodsId : 017003011006
     * goodsName : 维修保养类
     * saleAmount : 0
     * salePersonList : []
     * checkAmount : 0
     * checkPersonList : []
     */

    private boolean isSelected;

    /**
     * The amounts are held as String, not as numbers. The sample above shows them arriving as 0,
     * so callers must parse them before any arithmetic.
     */
    private String goodsId;
    private String goodsName;
    private String saleAmount;
    private List<PersonBean> salePersonList;
    private String checkAmount;
    private List<PersonBean> checkPersonList;
    /**
     * entryId keys this item to an order entry. OrderEntryKpiBean carries a field of the same
     * name.
     */
    private String entryId;
    private int checkType;
    private int saleType;
    private String totalAmount;
    /**
     * isMember is a boolean here, while OrderEntryKpiBean keeps a flag of the same name as an int.
     */
    private boolean isMember;

    public String getEntryId(){
        return entryId;
    }
    public void setEntryId(String entryId){
        this.entryId = entryId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public List<PersonBean> getSalePersonList() {
        return salePersonList;
    }

    public void setSalePersonList(List<PersonBean> salePersonList) {
        this.salePersonList = salePersonList;
    }

    public String getCheckAmount() {
        return checkAmount;
    }

    public void setCheckAmount(String checkAmount) {
        this.checkAmount = checkAmount;
    }

    public List<PersonBean> getCheckPersonList() {
        return checkPersonList;
    }

    public void setCheckPersonList(List<PersonBean> checkPersonList) {
        this.checkPersonList = checkPersonList;
    }


    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter name drops the "is" prefix, so bean-style tools see a property called selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }
}
