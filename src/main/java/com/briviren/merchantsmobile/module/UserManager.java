package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.CarOeRechargeBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.bean.common.QrcodeBean;
import com.briviren.merchantsmobile.bean.common.ReportBean;
import com.briviren.merchantsmobile.bean.common.ShopCityBean;
import com.briviren.merchantsmobile.bean.common.ShopInfoBean;
import com.briviren.merchantsmobile.bean.common.TokenInfoBean;
import com.briviren.merchantsmobile.bean.common.VersionBean;
import com.briviren.merchantsmobile.bean.common.WxPayBean;
import com.briviren.merchantsmobile.bean.kpi.AppAuthorityBean;
import com.briviren.merchantsmobile.bean.kpi.AuthorityBean;
import com.briviren.merchantsmobile.bean.kpi.PersonDetailBean;
import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.bean.kpi.PositionBean;

import java.util.List;

import rx.Observable;

/**
 * 用户信息控制类。统一封装用户相关的各种请求。
 */
public interface UserManager {

    /****************** 用户登录注册模块 *********************/

    Observable<TokenInfoBean> login(String username, String password, String deviceId);

    /**
     * Void result: success is signalled only by completion, and failure by onError.
     */
    Observable<Void> logout(String token);

    /**
     * Takes no token argument, so the token to check comes from state held by the implementation.
     */
    Observable<Void> checkToken();

    /**
     * inviteCode is the only optional field; all others are expected to be present. The returned
     * String is the only value emitted.
     */
    Observable<String> registerMerchants(String merchantName, String contactName, String phone, String provinceCode,
                                         String cityCode, String districtCode, String address, String businessLicense,
                                         @Nullable String inviteCode, String verifyCode);

    /**
     * Completes without a value once the code has been requested for mobileNo.
     */
    Observable<Void> sendRegisterVerifyCode(String mobileNo);

    /**
     * 检测授权码
     * 
     * @param strQrCode
     *            二维码信息
     * @return 标识码
     */
    Observable<String> checkQrCode(String strQrCode);

    /**
     * 重置密码
     *
     * @param phone         手机号码
     * @param newPassword   新密码
     * @param verifyCode    验证码
     */
    Observable<Void> resetPassword(String phone, String newPassword, String verifyCode );

    /**
     * 用户注册
     *
     * @param phone         手机号码
     * @param password      密码
     * @param verifyCode    验证码
     */
    Observable<Void> register(String phone, String password, String verifyCode);


    /****************** 员工管理模块 *********************/

    /**
     * 获取员工列表。
     */
    Observable<List<PersonListBean>> getPersonList();

    /**
     * 获取员工详细资料。
     */
    Observable<PersonDetailBean> getPersonDetail(@NonNull String personId);
    /**
     * Same argument and result type as getPersonDetail; callers pick one of the two, as the
     * interface does not relate them.
     */
    Observable<PersonDetailBean> getNewPersonDetail(@NonNull String personId);

    /**
     * 获取职位列表。
     */
    Observable<List<PositionBean>> getPositionList();

    /**
     * 创建新职位。
     *
     * @param positionName  职位名称。
     * @param authorityType 权限类别。
     * @param copyId        参考职位。若不是复制其他职位，则为null。
     */
    Observable<PositionBean> createPosition(@NonNull String positionName, int authorityType, @Nullable Integer copyId);

    /**
     * 获取权限点列表。
     */
    Observable<List<AuthorityBean>> getAuthorityList();
    /**
     * Returns a single AppAuthorityBean rather than the list returned by getAuthorityList.
     */
    Observable<AppAuthorityBean> getNewAuthorityList();

    /**
     * 获取全部人员列表。
     */
    Observable<List<PersonBean>> getAllPerson();


    /**
     * 添加员工。
     *
     * @param name      姓名。
     * @param phone     手机号。
     * @param account   登录账号。
     * @param positionId    员工职位id。
     * @param remark    备注。
     */
    Observable<Void> addPerson(@NonNull String name, @NonNull String phone, @NonNull String account, int positionId,
                               @NonNull String remark);
    /**
     * Same parameters as addPerson. Both are kept, so any change to the shared fields must be made
     * in both.
     */
    Observable<Void> addNewPerson(@NonNull String name, @NonNull String phone, @NonNull String account, int positionId,
                               @NonNull String remark);

    /**
     * 修改员工。
     *
     * @param personId  被修改人员Id。
     * @param name      姓名。
     * @param phone     手机号。
     * @param account   登录账号。
     * @param positionId    员工职位id。
     * @param remark    备注。
     */
    Observable<Void> modifyPerson(@NonNull String personId, @NonNull String name, @NonNull String phone,
                                  @NonNull String account, int positionId, @NonNull String remark);
    /**
     * Same parameters as modifyPerson; keep the two signatures in step.
     */
    Observable<Void> modifyNewPerson(@NonNull String personId, @NonNull String name, @NonNull String phone,
                                  @NonNull String account, int positionId, @NonNull String remark);

    /**
     * 删除员工。
     * @param personId 员工id
     * @param persionType 员工类型
     */
    Observable<Void> deletePerson(@NonNull String personId,int persionType);

    /**
     * 切换商户。
     * @param shopId 商户id
     */
    Observable<Void> switchShop(String shopId);

    /**
     * money is passed as a String, so any formatting or unit must match what the implementation
     * sends.
     */
    Observable<WxPayBean> getWechatRechargeInfo(String money);

    /**
     * Takes no arguments; the QR code is determined entirely by the implementation.
     */
    Observable<QrcodeBean> getWechatQrCode();

    /**
     * Emits one list of ShopInfoBean in a single onNext.
     */
    Observable<List<ShopInfoBean>> getBossShopList();

    /**
     * 获取商家所在地信息
     */
    Observable<ShopCityBean> getShopCity();

    /**
     * Takes no arguments and emits a single CarOeRechargeBean.
     */
    Observable<CarOeRechargeBean> getCarOeRechargeInfo();
    /**
     * Emits the whole version list at once; an empty list is a valid result.
     */
    Observable<List<VersionBean>> getVersionList();

    /**
     * 意见反馈
     * @param content 反馈内容
     * @param type  反馈类型
     * @param contact   联系方式
     * @param picUrl    图片链接
     * @param memo  备注
     */
    Observable<Void> feedback(@NonNull String content, @NonNull String type, @Nullable String contact, @Nullable String picUrl, @Nullable String memo );

    /**
     * 获取绩效查看权限点列表
     */
    Observable<List<ReportBean>> getReportList();

    /**
     * 下载省市级联列表
     */
    Observable<List<ProvinceBean>> loadCityList();
}
