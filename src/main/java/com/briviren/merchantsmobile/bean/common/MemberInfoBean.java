/*
 * Holds one member's record in flat, mutable fields: the customer, their vehicle, their card and a
 * set of activity counters. Reads and writes go through plain getters and setters, with no checks
 * and no derived values. Every value except the two booleans is a String, including counts, money
 * totals and dates. So callers must parse them before doing arithmetic or comparisons, and must
 * allow for null, since no String field is initialised here.
 */
package com.briviren.merchantsmobile.bean.common;

public class MemberInfoBean {

    /**
     * The trailing comments that quote a pair such as "vin" or "custId" use the field's own name
     * as the key, so renaming one of these fields breaks that match.
     */
    private String vin;//"vin": "MP CAR VIN NO ",
    private String engineNumber;//发动机号
    private String carModel;//"carModel": "梦幻 2021款 237TID 游享版（豪华） 5座 ",

    /**
     * Record and service counts are kept as text, so a caller must parse them (for example with
     * Integer.parseInt) before comparing them or adding them up, and must guard against null
     * first.
     */
    private String quotationRecordCount;//报价记录
    private String consumerRecodeCount;//服务记录
    private String custId;//"custId": "11",
    private String carno;//车牌号
    private String name;//姓名
    /**
     * Because the status code is text, checks against the codes listed here need String.equals; a
     * null status matches none of them.
     */
    private String status;//"status": "1/3/4",//开卡状态：1/3正常 4过期
    /**
     * Both dates are stored exactly as received, in the year-month-day shape the sample shows;
     * nothing here parses or validates them, so putting them in order or comparing them with today
     * needs parsing first.
     */
    private String openCardTime;//"openCardTime": "xxxx-xx-xx",
    private String validateTime;//"validateTime": "xxxx-xx-xx",
    private String customerManagerName;//客户经理
    private String memberLevelName;//"memberLevelName": "普卡",
    private String mobilePhone;//手机号
    private String cardNo;//卡号
    /**
     * The card totals below are kept as text as well; summing balanceAmount and timesAmount, for
     * example, means parsing both, and either one may be null or non-numeric.
     */
    private String balanceAmount;//储值总额
    private String timesCount;//次卡总数
    private String timesAmount;//次卡总额
    private String cumulativeAmount;//累计消费
    /**
     * Sits beside cumulativeAmount as a separate value; nothing in this class links the two or
     * computes one from the other.
     */
    private String actualCumulativeAmount;
    /**
     * The counters from here down are Strings like the others and are not kept in step with any
     * list; each holds whatever value was last set.
     */
    private String queueCount;//待作业
    private String taskCount;//上门服务
    private String couponCount;//优惠券
    private String carWashCount;//洗护次数
    private String carBrandName;//车辆品牌名称
    private String carBrandId;//车辆品牌名称ID

    /**
     * Its comment marks it as local, unlike the key-named values above; as a primitive it reads
     * false until setFollowupWechat is called.
     */
    private boolean followupWechat;//跟进微信（本地）
    /**
     * Also local, and false until setOnline is called.
     */
    private boolean online;//是否在线（本地）
    /**
     * The underscore carries into the accessors getBrandLogo_url and setBrandLogo_url, so anything
     * that finds properties by accessor name sees it as brandLogo_url.
     */
    private String brandLogo_url;//品牌logo地址


    public boolean isFollowupWechat() {
        return followupWechat;
    }

    public void setFollowupWechat(boolean followupWechat) {
        this.followupWechat = followupWechat;
    }


    public String getCarWashCount() {
        return carWashCount;
    }

    public void setCarWashCount(String carWashCount) {
        this.carWashCount = carWashCount;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getQueueCount() {
        return queueCount;
    }

    public void setQueueCount(String queueCount) {
        this.queueCount = queueCount;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberLevelName() {
        return memberLevelName;
    }

    public void setMemberLevelName(String memberLevelName) {
        this.memberLevelName = memberLevelName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCustomerManagerName() {
        return customerManagerName;
    }

    public void setCustomerManagerName(String customerManagerName) {
        this.customerManagerName = customerManagerName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpenCardTime() {
        return openCardTime;
    }

    public void setOpenCardTime(String openCardTime) {
        this.openCardTime = openCardTime;
    }

    public String getValidateTime() {
        return validateTime;
    }

    public void setValidateTime(String validateTime) {
        this.validateTime = validateTime;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getTimesCount() {
        return timesCount;
    }

    public void setTimesCount(String timesCount) {
        this.timesCount = timesCount;
    }

    public String getTimesAmount() {
        return timesAmount;
    }

    public void setTimesAmount(String timesAmount) {
        this.timesAmount = timesAmount;
    }

    public String getCumulativeAmount() {
        return cumulativeAmount;
    }

    public void setCumulativeAmount(String cumulativeAmount) {
        this.cumulativeAmount = cumulativeAmount;
    }

    /**
     * Returns whatever was last set, independent of getCumulativeAmount; null if never set.
     */
    public String getActualCumulativeAmount() {
        return actualCumulativeAmount;
    }

    public void setActualCumulativeAmount(String actualCumulativeAmount) {
        this.actualCumulativeAmount = actualCumulativeAmount;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getConsumerRecodeCount() {
        return consumerRecodeCount;
    }

    public void setConsumerRecodeCount(String consumerRecodeCount) {
        this.consumerRecodeCount = consumerRecodeCount;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getQuotationRecordCount() {
        return quotationRecordCount;
    }

    public void setQuotationRecordCount(String quotationRecordCount) {
        this.quotationRecordCount = quotationRecordCount;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getBrandLogo_url() {
        return brandLogo_url;
    }

    public void setBrandLogo_url(String brandLogo_url) {
        this.brandLogo_url = brandLogo_url;
    }
}
