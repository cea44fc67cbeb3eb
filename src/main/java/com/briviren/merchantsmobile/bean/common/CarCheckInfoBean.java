/*
 * Records a car body check as thirteen boolean flags, one per body area, each paired with a string
 * remark for the same area. toString prints every flag and every remark. Flags default to false
 * and remarks to null until set.
 */
package com.briviren.merchantsmobile.bean.common;

/**
 * @description 车身检测
 */
public class CarCheckInfoBean {

	/**
	 * Flag names do not match remark names word for word: frontSelected pairs with
	 * frontBumperRemark, and backSelected pairs with backBumperRemark. Code that maps areas to
	 * fields has to list each pair explicitly.
	 */
	public boolean frontSelected;//前扛
	public boolean engineBonnetSelected;//发动机盖
	public boolean topBonnetSelected;//顶盖
	public boolean trunkSelected;//行李箱
	public boolean backSelected;//后扛
	public boolean leftFrontWingSelected;//左前翼
	/**
	 * Door flags drop the word Door, as in leftFrontSelected, while their remarks keep it, as in
	 * leftFrontDoorRemark.
	 */
	public boolean leftFrontSelected;//左前门
	public boolean leftBackSelected;//左后门
	public boolean leftBackWingSelected;//左后翼
	public boolean rightFrontWingSelected;//右前翼
	public boolean rightFrontSelected;//右前门
	public boolean rightBackSelected;//右后门
	public boolean rightBackWingSelected;//右后翼
	/**
	 * A remark stays null when nothing was entered, and toString then prints it as null between
	 * quotes.
	 */
	public String frontBumperRemark;//前扛备注
	public String engineBonnetRemark;//发动机盖备注
	public String topBonnetRemark;//顶盖备注
	public String trunkRemark;//行李箱备注
	public String backBumperRemark;//后扛备注
	public String leftFrontWingRemark;//左前翼备注
	public String leftFrontDoorRemark;//左前门备注
	public String leftBackDoorRemark;//左后门备注
	public String leftBackWingRemark;//左后翼备注
	public String rightFrontWingRemark;//右前翼备注
	public String rightFrontDoorRemark;//右前门备注
	public String rightBackDoorRemark;//右后门备注
	public String rightBackWingRemark;//右后翼备注

	/**
	 * Builds the text by string concatenation in declaration order, so each flag prints as true or
	 * false and a null remark prints as 'null'.
	 */
	@Override
	public String toString() {
		return "CarCheckInfoBean{" +
				"frontSelected=" + frontSelected +
				", engineBonnetSelected=" + engineBonnetSelected +
				", topBonnetSelected=" + topBonnetSelected +
				", trunkSelected=" + trunkSelected +
				", backSelected=" + backSelected +
				", leftFrontWingSelected=" + leftFrontWingSelected +
				", leftFrontSelected=" + leftFrontSelected +
				", leftBackSelected=" + leftBackSelected +
				", leftBackWingSelected=" + leftBackWingSelected +
				", rightFrontWingSelected=" + rightFrontWingSelected +
				", rightFrontSelected=" + rightFrontSelected +
				", rightBackSelected=" + rightBackSelected +
				", rightBackWingSelected=" + rightBackWingSelected +
				", frontBumperRemark='" + frontBumperRemark + '\'' +
				", engineBonnetRemark='" + engineBonnetRemark + '\'' +
				", topBonnetRemark='" + topBonnetRemark + '\'' +
				", trunkRemark='" + trunkRemark + '\'' +
				", backBumperRemark='" + backBumperRemark + '\'' +
				", leftFrontWingRemark='" + leftFrontWingRemark + '\'' +
				", leftFrontDoorRemark='" + leftFrontDoorRemark + '\'' +
				", leftBackDoorRemark='" + leftBackDoorRemark + '\'' +
				", leftBackWingRemark='" + leftBackWingRemark + '\'' +
				", rightFrontWingRemark='" + rightFrontWingRemark + '\'' +
				", rightFrontDoorRemark='" + rightFrontDoorRemark + '\'' +
				", rightBackDoorRemark='" + rightBackDoorRemark + '\'' +
				", rightBackWingRemark='" + rightBackWingRemark + '\'' +
				'}';
	}
}
