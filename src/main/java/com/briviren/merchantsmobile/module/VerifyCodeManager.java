package com.briviren.merchantsmobile.module;

import rx.Observable;

/**
 * 验证码控制类。统一封装验证码相关的各种请求。
 */
public interface VerifyCodeManager {
    /************************获取验证码************************/

    /**
     * 获取续保信息列表验证码。
     */
    Observable<Void> sendVerifyCode(String orderId);

    /**
     * 微商城获取提现验证码。
     *
     * @return 返回验证码ID。
     */
    Observable<String> sendCrmVerifyCode();

    /**
     * 后台提现获取验证码
     */
    Observable<Void> sendMerchantsVerifyCode(String type);

    /**
     * 车辆验证码校验
     */
    Observable<Void> validateVerifyCode(String licenseNo,String sMSCode);

    /**
     * 绑定银行卡
     */
    Observable<Void> sendBindBankVerifyCode(String phoneNumber);

    /**
     * 获取取车验证码
     */
    Observable<Void> sendTakeVerifyCode(String orderId);
}
