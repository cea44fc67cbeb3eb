/*
 * Holds one prepayment entry: id, name, amount, entry and member references, a list of
 * PrePayListBean_2 sub-entries, and a set of state flags. The constructor makes plist start as an
 * empty list, but setPlist can replace it with any list or with null. Every boolean starts false
 * except isCanRemove, which starts true.
 */
package com.briviren.merchantsmobile.bean.payorder;

import java.util.ArrayList;
import java.util.List;

public class PrePayListBean {
	private String fid;
	private String name;
	/**
	 * amount is a double, so summing many entries can carry binary rounding error; for example,
	 * 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double amount;
	private String entryId;
	private String insteadMemberId;
	/**
	 * Sub-entries are PrePayListBean_2, which has no list of its own, so nesting stops after one
	 * level.
	 */
	private List<PrePayListBean_2> plist;
	private boolean isReadOnly = false;
	private boolean isIntData = false;
	private boolean isConfirm = false;
	/**
	 * Removal is only a flag; setting it does not take the entry out of any list that holds it.
	 */
	private boolean isRemoved = false;
	/**
	 * This is the only flag that starts true, so a new entry reads as removable until
	 * setCanRemove(false) is called.
	 */
	private boolean isCanRemove = true;
	private boolean isCooper = false;
	private boolean isCompany = false;	// 单台车为true
	private boolean isMemberRef = false; // 次卡使用非本人时，如果次卡已使用由reference字段生成的分组，对应字段为true
	private String repeatPayTypeId; // 后台返回的重复的付款方式Id
	private boolean isRepeatGoods;	// 是否是重复消费的商品

	/**
	 * Creating the list here means getPlist never returns null on a new object, so sub-entries can
	 * be added without a null check until setPlist is given null.
	 */
	public PrePayListBean(){
		plist = new ArrayList<PrePayListBean_2>();
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public boolean isReadOnly() {
		return isReadOnly;
	}
	/**
	 * The accessors drop the fields' "is" prefix, so bean-style property names are readOnly,
	 * intData, confirm and so on, while the fields keep isReadOnly and the like.
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}
	public boolean isIntData() {
		return isIntData;
	}
	public void setIntData(boolean isIntData) {
		this.isIntData = isIntData;
	}
	public boolean isConfirm() {
		return isConfirm;
	}
	public void setConfirm(boolean isConfirm) {
		this.isConfirm = isConfirm;
	}
	public boolean isCooper() {
		return isCooper;
	}
	public void setCooper(boolean isCooper) {
		this.isCooper = isCooper;
	}
	public boolean isRepeatGoods() {
		return isRepeatGoods;
	}
	public void setRepeatGoods(boolean isRepeatGoods) {
		this.isRepeatGoods = isRepeatGoods;
	}
	public String getRepeatPayTypeId() {
		return repeatPayTypeId;
	}
	public void setRepeatPayTypeId(String repeatPayTypeId) {
		this.repeatPayTypeId = repeatPayTypeId;
	}
	public boolean isCompany() {
		return isCompany;
	}
	public void setCompany(boolean isCompany) {
		this.isCompany = isCompany;
	}
	public boolean isMemberRef() {
		return isMemberRef;
	}
	public void setMemberRef(boolean isMemberRef) {
		this.isMemberRef = isMemberRef;
	}
	public String getInsteadMemberId() {
		return insteadMemberId;
	}
	public void setInsteadMemberId(String insteadMemberId) {
		this.insteadMemberId = insteadMemberId;
	}
	public String getEntryId() {
		return entryId;
	}
	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}
	public List<PrePayListBean_2> getPlist() {
		return plist;
	}
	public void setPlist(List<PrePayListBean_2> plist) {
		this.plist = plist;
	}
	public boolean isRemoved() {
		return isRemoved;
	}
	public void setRemoved(boolean isRemoved) {
		this.isRemoved = isRemoved;
	}
	public boolean isCanRemove() {
		return isCanRemove;
	}
	public void setCanRemove(boolean isCanRemove) {
		this.isCanRemove = isCanRemove;
	}	
}
