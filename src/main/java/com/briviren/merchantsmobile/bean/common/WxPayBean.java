package com.briviren.merchantsmobile.bean.common;

/**
 * Fields are named in snake_case to match the payment reply keys one to one; renaming any field
 * breaks the mapping.
 */
public class WxPayBean {

    /**
     * return_code : SUCCESS
     * return_msg : OK
     * appid : <WECHAT_APP_ID>
     * mch_id : <MCH_ID>
     * nonce_str : <NONCE_STR>
     * sign : <SIGN>
     * result_code : SUCCESS
     * prepay_id : <PREPAY_ID>
     * trade_type : APP
     * code_url :
     * out_trade_no : <OUT_TRADE_NO>
     */

    public String return_code;
    public String return_msg;
    public String appid;
    public String mch_id;
    public String nonce_str;
    public String sign;
    public String result_code;
    /**
     * prepay_id is the value needed to start the in-app payment, and it is only meaningful when
     * return_code and result_code both read SUCCESS.
     */
    public String prepay_id;
    public String trade_type;
    public String code_url;
    public String out_trade_no;

}
