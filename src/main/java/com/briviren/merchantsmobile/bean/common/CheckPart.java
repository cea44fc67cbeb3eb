package com.briviren.merchantsmobile.bean.common;

/**
 * @description 车身检测部
 */
public enum CheckPart {
	/**
	 * The display names come from getName; ordinal order follows declaration order, so reordering
	 * the constants changes any value stored by ordinal.
	 */
	FRONT_BUMPER("正前杠"),//前保(前扛)
	ENGINE_BONNET("发动机盖"),//发动机盖
	TOP_BONNET("顶盖"),//顶盖
	TRUNK("行李箱"),//后备箱
	BACK_BUMPER("后正杠"),//后备(后扛)
	LEFT_FRONT_WING("左前翼"),//左前翼
	LEFT_FRONT_DOOR("左前门"),//左前门
	LEFT_BACK_DOOR("左后门"),//左后门
	LEFT_BACK_WING("左后翼"),//左后翼
	RIGHT_FRONT_WING("右前翼"),//右前翼
	RIGHT_FRONT_DOOR("右前门"),//右前门
	RIGHT_BACK_DOOR("右后门"),//右后门
	RIGHT_BACK_WING("右后翼");//右后翼
	/**
	 * Set once in the constructor and never changed.
	 */
	private String mName;
	CheckPart(String name) {
		mName = name;
	}
	public String getName() {
		return mName;
	}
}
