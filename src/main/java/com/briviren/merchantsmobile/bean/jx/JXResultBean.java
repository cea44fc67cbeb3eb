/*
 * Carries one result record as serializable, cloneable plain data: an id and order id, one
 * selection string and one remark string for each of thirteen named positions, five general text
 * values and six image URL slots. Every field is a String reached through a plain getter and
 * setter, with no validation or defaulting, so any value may be null or empty until set. clone
 * gives a field-by-field copy, so a caller can edit the copy without touching the source.
 */
package com.briviren.merchantsmobile.bean.jx;

import java.io.Serializable;

public class JXResultBean implements Serializable, Cloneable {

    /**
     * Fixed stream id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException, while adding or removing fields under the
     * same value still loads, leaving new fields null.
     */
    private static final long serialVersionUID = 2578199620611239760L;

    /**
     * fid and orderId are opaque strings here; nothing in this class ties them together or checks
     * their format.
     */
    private String fid;
    private String orderId;
    /**
     * Thirteen selection values, declared in the same order as the thirteen remark fields below;
     * the two groups do not share exact stems (frontSelected sits beside frontBumperRemark,
     * leftFrontSelected beside leftFrontDoorRemark), so code pairing them cannot build one name
     * from the other.
     */
    private String frontSelected;
    private String engineBonnetSelected;
    private String topBonnetSelected;
    private String trunkSelected;
    private String backSelected;
    private String leftFrontWingSelected;
    private String leftFrontSelected;
    private String leftBackSelected;
    private String leftBackWingSelected;
    private String rightFrontWingSelected;
    private String rightFrontSelected;
    private String rightBackSelected;
    private String rightBackWingSelected;

    /**
     * Free-text remark per position, independent of its selection field, so a remark may be set
     * while the matching selection is null and the reverse.
     */
    private String frontBumperRemark;
    private String engineBonnetRemark;
    private String topBonnetRemark;
    private String trunkRemark;
    private String backBumperRemark;
    private String leftFrontWingRemark;
    private String leftFrontDoorRemark;
    private String leftBackDoorRemark;
    private String leftBackWingRemark;
    private String rightFrontWingRemark;
    private String rightFrontDoorRemark;
    private String rightBackDoorRemark;
    private String rightBackWingRemark;

    /**
     * General readings kept as text: oilSize and km are not parsed, so "12.5" and an empty string
     * are both stored as given, and nothing here enforces units or ranges.
     */
    private String oilSize;
    private String km;
    private String carFrame;
    private String engineNumber;
    private String remark;

    /**
     * Six fixed image slots rather than a list; a seventh image needs a new field and accessor
     * pair, and reading all of them means calling six separate getters.
     */
    private String imageUrl1;
    private String imageUrl2;
    private String imageUrl3;
    private String imageUrl4;
    private String imageUrl5;
    private String imageUrl6;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFrontSelected() {
        return frontSelected;
    }

    /**
     * Stores the string unchanged, with no trimming or null check; every setter in this class
     * behaves the same way.
     */
    public void setFrontSelected(String frontSelected) {
        this.frontSelected = frontSelected;
    }

    public String getEngineBonnetSelected() {
        return engineBonnetSelected;
    }

    public void setEngineBonnetSelected(String engineBonnetSelected) {
        this.engineBonnetSelected = engineBonnetSelected;
    }

    public String getTopBonnetSelected() {
        return topBonnetSelected;
    }

    public void setTopBonnetSelected(String topBonnetSelected) {
        this.topBonnetSelected = topBonnetSelected;
    }

    public String getTrunkSelected() {
        return trunkSelected;
    }

    public void setTrunkSelected(String trunkSelected) {
        this.trunkSelected = trunkSelected;
    }

    public String getBackSelected() {
        return backSelected;
    }

    public void setBackSelected(String backSelected) {
        this.backSelected = backSelected;
    }

    public String getLeftFrontWingSelected() {
        return leftFrontWingSelected;
    }

    public void setLeftFrontWingSelected(String leftFrontWingSelected) {
        this.leftFrontWingSelected = leftFrontWingSelected;
    }

    public String getLeftFrontSelected() {
        return leftFrontSelected;
    }

    public void setLeftFrontSelected(String leftFrontSelected) {
        this.leftFrontSelected = leftFrontSelected;
    }

    public String getLeftBackSelected() {
        return leftBackSelected;
    }

    public void setLeftBackSelected(String leftBackSelected) {
        this.leftBackSelected = leftBackSelected;
    }

    public String getLeftBackWingSelected() {
        return leftBackWingSelected;
    }

    public void setLeftBackWingSelected(String leftBackWingSelected) {
        this.leftBackWingSelected = leftBackWingSelected;
    }

    public String getRightFrontWingSelected() {
        return rightFrontWingSelected;
    }

    public void setRightFrontWingSelected(String rightFrontWingSelected) {
        this.rightFrontWingSelected = rightFrontWingSelected;
    }

    public String getRightFrontSelected() {
        return rightFrontSelected;
    }

    public void setRightFrontSelected(String rightFrontSelected) {
        this.rightFrontSelected = rightFrontSelected;
    }

    public String getRightBackSelected() {
        return rightBackSelected;
    }

    public void setRightBackSelected(String rightBackSelected) {
        this.rightBackSelected = rightBackSelected;
    }

    public String getRightBackWingSelected() {
        return rightBackWingSelected;
    }

    public void setRightBackWingSelected(String rightBackWingSelected) {
        this.rightBackWingSelected = rightBackWingSelected;
    }

    public String getFrontBumperRemark() {
        return frontBumperRemark;
    }

    public void setFrontBumperRemark(String frontBumperRemark) {
        this.frontBumperRemark = frontBumperRemark;
    }

    public String getEngineBonnetRemark() {
        return engineBonnetRemark;
    }

    public void setEngineBonnetRemark(String engineBonnetRemark) {
        this.engineBonnetRemark = engineBonnetRemark;
    }

    public String getTopBonnetRemark() {
        return topBonnetRemark;
    }

    public void setTopBonnetRemark(String topBonnetRemark) {
        this.topBonnetRemark = topBonnetRemark;
    }

    public String getTrunkRemark() {
        return trunkRemark;
    }

    public void setTrunkRemark(String trunkRemark) {
        this.trunkRemark = trunkRemark;
    }

    public String getBackBumperRemark() {
        return backBumperRemark;
    }

    public void setBackBumperRemark(String backBumperRemark) {
        this.backBumperRemark = backBumperRemark;
    }

    public String getLeftFrontWingRemark() {
        return leftFrontWingRemark;
    }

    public void setLeftFrontWingRemark(String leftFrontWingRemark) {
        this.leftFrontWingRemark = leftFrontWingRemark;
    }

    public String getLeftFrontDoorRemark() {
        return leftFrontDoorRemark;
    }

    public void setLeftFrontDoorRemark(String leftFrontDoorRemark) {
        this.leftFrontDoorRemark = leftFrontDoorRemark;
    }

    public String getLeftBackDoorRemark() {
        return leftBackDoorRemark;
    }

    public void setLeftBackDoorRemark(String leftBackDoorRemark) {
        this.leftBackDoorRemark = leftBackDoorRemark;
    }

    public String getLeftBackWingRemark() {
        return leftBackWingRemark;
    }

    public void setLeftBackWingRemark(String leftBackWingRemark) {
        this.leftBackWingRemark = leftBackWingRemark;
    }

    public String getRightFrontWingRemark() {
        return rightFrontWingRemark;
    }

    public void setRightFrontWingRemark(String rightFrontWingRemark) {
        this.rightFrontWingRemark = rightFrontWingRemark;
    }

    public String getRightFrontDoorRemark() {
        return rightFrontDoorRemark;
    }

    public void setRightFrontDoorRemark(String rightFrontDoorRemark) {
        this.rightFrontDoorRemark = rightFrontDoorRemark;
    }

    public String getRightBackDoorRemark() {
        return rightBackDoorRemark;
    }

    public void setRightBackDoorRemark(String rightBackDoorRemark) {
        this.rightBackDoorRemark = rightBackDoorRemark;
    }

    public String getRightBackWingRemark() {
        return rightBackWingRemark;
    }

    public void setRightBackWingRemark(String rightBackWingRemark) {
        this.rightBackWingRemark = rightBackWingRemark;
    }

    public String getOilSize() {
        return oilSize;
    }

    public void setOilSize(String oilSize) {
        this.oilSize = oilSize;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getCarFrame() {
        return carFrame;
    }

    public void setCarFrame(String carFrame) {
        this.carFrame = carFrame;
    }

    /**
     * Shares its name with engineNumber in JXChooseBean, but no method here copies values between
     * the two classes.
     */
    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    /**
     * Record-wide note, separate from the thirteen per-position remarks above.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    /**
     * Image slots are independent; slot 3 can be set while slots 1 and 2 stay null.
     */
    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public String getImageUrl3() {
        return imageUrl3;
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }

    public String getImageUrl4() {
        return imageUrl4;
    }

    public void setImageUrl4(String imageUrl4) {
        this.imageUrl4 = imageUrl4;
    }

    public String getImageUrl5() {
        return imageUrl5;
    }

    public void setImageUrl5(String imageUrl5) {
        this.imageUrl5 = imageUrl5;
    }

    public String getImageUrl6() {
        return imageUrl6;
    }

    public void setImageUrl6(String imageUrl6) {
        this.imageUrl6 = imageUrl6;
    }

    /**
     * Delegates to Object.clone, which succeeds only because the class implements Cloneable and
     * would otherwise throw CloneNotSupportedException. The copy is shallow, but every field is an
     * immutable String, so a setter called on the copy replaces only its own reference and leaves
     * the original unchanged. The return type is Object, so callers cast to JXResultBean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
