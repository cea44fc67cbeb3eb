/*
 * Extends PayTypeBean with per-project selection state (an amount and a project string) and its
 * own enable flag. merge copies that state from another instance, and clone produces a copy
 * through the superclass.
 */
package com.briviren.merchantsmobile.bean.payorder;

public class SalePayTypeInfoBean extends PayTypeBean implements Cloneable {
    //当前项目已选择金额
    private double choosedAmount;
    //记录当前项目
    private String choosedProject;

    /**
     * enable starts true, and the two-argument constructor keeps that default; only the
     * three-argument constructor or setEnable changes it.
     */
    private boolean enable=true;

    public SalePayTypeInfoBean(String uid, String name) {
        this.uid=uid;
        this.name=name;
    }

    public SalePayTypeInfoBean(String uid, String name,boolean enable) {
        this.uid=uid;
        this.name=name;
        this.enable=enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public double getChoosedAmount() {
        return choosedAmount;
    }

    public void setChoosedAmount(double choosedAmount) {
        this.choosedAmount = choosedAmount;
    }

    public String getChoosedProject() {
        return choosedProject;
    }

    public void setChoosedProject(String choosedProject) {
        this.choosedProject = choosedProject;
    }

    /**
     * Copies only enable, choosedAmount and choosedProject from other, leaving uid and name
     * untouched. The choosedProject reference is shared after the copy, and a null other throws
     * NullPointerException.
     */
    public void merge(SalePayTypeInfoBean other){
        enable=other.enable;
        choosedAmount=other.choosedAmount;
        choosedProject=other.choosedProject;
    }

    /**
     * Casts the result of super.clone to this type, but the declared return type is still Object,
     * so callers must cast again.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (SalePayTypeInfoBean) super.clone();
    }
}
