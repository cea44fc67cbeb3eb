package com.briviren.merchantsmobile.bean.cm;

import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.vehicle.CustCertificatesBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 会员信息
 */
public class CustomerBean implements Serializable{

	/**
	 * Fields are public and set directly, with no accessors.
	 */
	public String custId;//会员id
	public String carFullName;//完整车牌号
	public String carBrandId;//品牌标识id
	public String brandName;//品牌标识名称
	public String phone;//电话
	public String logoUrl;//logo图片链接
	public String name;//姓名
	public String vin;//vin
	public String engineNumber;//发动机号
	public String licensePlate;//车牌号
	public String keyNo;//钥匙号
	public String remark;//备注
	/**
	 * The kilometre fields are primitive ints and default to 0 when unset, which cannot be told
	 * apart from a real zero.
	 */
	public int remindKilometre;//提醒公里数
	public int enterKilometre;//进场公里数
	public int lastRecordKilometre;//记录公里数
	public int lastKilometre;//最后公里数
	public String insuranceDate;//保险日期
	public String yearCheckDate;//年检时间
	public String greenLabelDate;//绿标时间
	public boolean wechat;//是否开通微信
	public CarModelBean carModeInfo;//车型信息
	/**
	 * Initialised to an empty list, so a fresh instance never has a null custCertificates unless
	 * it is assigned null.
	 */
	public List<CustCertificatesBean> custCertificates = new ArrayList<>();//证件
}
