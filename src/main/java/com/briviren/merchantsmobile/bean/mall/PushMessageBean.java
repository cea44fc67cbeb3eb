package com.briviren.merchantsmobile.bean.mall;

/**
 * existNoScan reports whether messages remain unscanned.
 */
public class PushMessageBean {
	public String messageId;
	public String title;
	public String content;
	public String time;
	public String orderNo;
	public int type;       // 1.订单 2.物流 4. 商品促销
	public int scanType;   // 1.状态(货物已发出) 2.信息 (您已确认收货成功，即可获得积分)
	public boolean existNoScan; // 是否存在未扫报文
}
