package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.MemberInfoBean;
import com.briviren.merchantsmobile.bean.member.ConsumptionRecordBean;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.bean.member.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.member.GoodsGroupWrapBean;
import com.briviren.merchantsmobile.bean.member.GoodsItemBean;
import com.briviren.merchantsmobile.bean.member.MemberCardBean;
import com.briviren.merchantsmobile.bean.member.MemberCardStreamBean;
import com.briviren.merchantsmobile.bean.member.MemberDetailBean;
import com.briviren.merchantsmobile.bean.member.MemberLevelBean;
import com.briviren.merchantsmobile.bean.member.MemberLevelDetailBean;
import com.briviren.merchantsmobile.bean.member.MemberWrapBean;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.bean.member.StoredCardBean;
import com.briviren.merchantsmobile.bean.member.TimesCardDetailBean;
import com.briviren.merchantsmobile.bean.payorder.MemberPayBean;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypePackageBean;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionServiceRecordBean;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionServiceSearchBean;
import com.briviren.merchantsmobile.bean.vip.AdjBean;
import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.bean.vip.TimesCardInfoBean;
import com.briviren.merchantsmobile.bean.vip.VipCardBean;

import java.util.List;

import rx.Observable;

/**
 * 会员中心
 * <p>
 */
public interface MemberManager {

    /**
     * 获取会员列表
     *
     * @param searchStr 搜索参数
     * @param levelId   会员级别
     * @param type      会员类型
     * @return 返回会员列表
     */
    Observable<MemberWrapBean> getMemberList(String searchStr, String levelId, String type);

    /**
     * 获取会员级别
     *
     * @return 返回会员级别
     */
    Observable<List<MemberLevelBean>> getMemberLevelList();

    /**
     * 获取会员卡
     *
     * @return 返回会员卡
     */
    Observable<List<com.briviren.merchantsmobile.bean.vip.MemberCardBean>> getMembercardList();

    /**
     * 获取项次卡
     *
     * @return 返回项次卡
     */
    Observable<List<TimesCardBean>> getTimescardList();

    /**
     * 设置会员关联车牌
     *
     * @param plates   车牌
     * @param memberId 用户标识
     * @param shopId   门店标识
     */
    Observable<Void> setRelCarNum(@NonNull String[] plates, @NonNull String memberId, @NonNull String shopId);

    /**
     * 获取客户扫描二维码、终端刷会员卡后，调用此接口，选择会员所持有的可用卡
     *
     * @param saleOrderId  销售订单标识
     * @param cardId       卡标识
     * @param cardTypeStr  卡类型（会员卡，充值卡，项次卡）
     * @return 选卡完成提示信息
     */
    Observable<OrderPayTypePackageBean> confirmMemberRef(String saleOrderId, String cardId, String[] cardTypeStr, String message);

    /**
     * 根据手机号查询会员
     *
     * @param mobileNo 手机号
     * @param type     会员类型
     */
    Observable<Void> checkMemberByMobilePhone(@NonNull String mobileNo, @NonNull String type);

    /**
     * 获取会员详细信息
     *
     * @param memberId 会员id
     * @return 返回会员详细信息
     */
    Observable<MemberDetailBean> getMemberDetail(String memberId);

    /**
     * 冻结会员/解冻会员卡
     *
     * @param memberId 会员id
     * @param backFlag 结算状态（0：异常结算，1：正常结算）
     * @param reason   冻结会员/解冻会员卡原因
     * @return 冻结会员
     */
    Observable<Void> frozenMember(@NonNull String memberId, int backFlag, @NonNull String reason);

    /**
     * 移除车牌
     *
     * @param plate    车牌
     * @param memberId 会员表示
     * @param vehId    车辆标识
     * @return 移除结果
     */
    Observable<Void> addSlidCar(String plate, String memberId, String vehId, String brandName, String modelName);

    /**
     * 获取会员详细信息
     *
     * @param memberId 会员id
     * @return 会员详细信息
     */
    Observable<MemberInfoBean> getMemberInfo(String memberId);

    /**
     * 获取充值卡详细信息
     *
     * @param cardNo 卡号
     * @return 返回充值卡详细信息
     */
    Observable<StoredCardBean> getStoredCard(String cardNo);

    /**
     * 获取充值卡详细信息
     *
     * @param cardNo 卡号
     * @return 返回充值卡详细信息
     */
    Observable<MemberCardBean> getMemberCardInfo(String cardNo);

    /**
     * 获取会员详细信息
     *
     * @param memberId 会员id
     * @param cardNo   卡号
     * @param type     ONCE: 一次性卡 PROJ：项次卡 MBRCARD：会员卡 ALL:全部（待收金额，联系方式）
     * @return 返回会员支付方式列表信息
     */
    Observable<MemberPayBean> getMemberPayInfo(String memberId, String cardNo, String type);

    /**
     * 获取会员流水
     *
     * @param memberId 会员ID
     * @param cardNo   卡号
     * @param pageNo 页码
     * @return 返回会员卡流水
     */
    Observable<List<MemberCardStreamBean>> getMemberCardStream(String memberId, String cardNo, int pageNo);

    /**
     * 获取会员卡消费记录
     *
     * @param memberId  会员id
     * @param cardNo    会员卡卡号
     * @param beginDate 筛选日期（YYYY-MM-dd）
     * @param endDate   截止日期
     * @return 返回会员卡消费记录
     */
    Observable<List<ConsumptionRecordBean>> getConsumptionRecord(@NonNull String memberId, @NonNull String cardNo, @Nullable String beginDate, @Nullable String endDate);

    /**
     * 获取会员明细
     *
     * @param cardId 卡号
     * @return 获取会员明细
     */
    Observable<MemberCardDetailBean> getVipCardDetail(@NonNull String cardId);

    /**
     * 获取会员卡模板
     *
     * @return 获取会员卡模板
     */
    Observable<List<GoodsGroupWrapBean>> getGoodsGroupList();

    /**
     * 获取商品类别
     *
     * @return 获取商品类别
     */
    Observable<List<GoodsGroupWrapBean>> getGoodsList();

    /**
     * 开通会员卡
     *
     * @param vipCardBaseInfo     会员卡基本信息
     * @param vipCardReplenishInfo 项次卡
     * @param payTypeList        支付方式
     * @return 开通会员卡
     */
    Observable<Void> openVipCard(VipCardBean.BaseInfo vipCardBaseInfo, List<VipCardBean.TcCard> vipCardReplenishInfo, List<VipCardBean.PayType> payTypeList);

    /**
     * 会员卡充值
     *
     * @param cardNo   卡号
     * @param pay      支付金额
     * @param give     赠送金额
     * @param payTypeList 支付方式
     * @return 会员卡充值
     */
    Observable<Void> fillCard(@NonNull String cardNo, double pay, double give, List<VipCardBean.PayType> payTypeList);

    /**
     * 余额退款
     *
     * @param cardNo   卡号
     * @param payTypeList 支付方式
     * @param reason   退款原因
     * @return 余额退款
     */
    Observable<Void> refundCard(@NonNull String cardNo, List<VipCardBean.PayType> payTypeList, String reason);

    /**
     * 退还卡内金额
     *
     * @param cardNo   卡号
     * @param payTypeList 支付方式
     * @param reason   退款原因
     * @return 退款结果
     */
    Observable<Void> refundCardMoney(@NonNull String cardNo, List<VipCardBean.PayType> payTypeList, String reason);

    /**
     * 开通会员卡
     *
     * @param memberId            会员id
     * @param moneyCardId         余额卡模板id
     * @param payType            支付方式
     * @return 开通会员卡
     */
    Observable<Void> openTimesCard(@NonNull String memberId, @NonNull String moneyCardId, double amount, List<VipCardBean.PayType> payType);

    /**
     * 获取项目列表
     *
     * @return 获取项目列表
     */
    Observable<List<GoodsItemBean>> getGoodsListWithSearch(int pageNo, @Nullable String searchStr);

    /**
     * 获取项目类别
     *
     * @return 获取项目类别
     */
    Observable<List<GoodsGroupBean>> getGoodsGroupListWithSearch(int pageNo, @Nullable String searchStr);

    /**
     * 创建项次卡模板
     *
     * @param cardName     项次卡名称
     * @param amount          项次卡数量
     * @param mode       模式  (LMT:限制项目，UNLMT:不限制项目)
     * @param fillable    是否可充值
     * @param active      是否启用
     * @param projectEntities 项目列表
     * @return 结果
     */
    Observable<Void> createTimesCard(@NonNull String cardName, double amount, int mode, @NonNull String timeLimit, boolean fillable, boolean active, List<ProjectEntityBean> projectEntities);

    /**
     * 获取服务明细列表
     *
     * @param memberId 会员标识
     * @return 获取服务明细列表
     */
    Observable<List<TimesCardInfoBean>> getTimesCardList(@NonNull String memberId);

    /**
     * 获取服务明细
     *
     * @param memberId 会员id
     * @param cardNo   充值卡卡号
     * @param timesId  项次卡标识
     * @return 会员项次卡详细信息
     */
    Observable<com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean> getTimesCardDetail(@NonNull String memberId, @NonNull String cardNo, @NonNull String timesId);

    /**
     * 会员项次卡充值
     *
     * @param cardNo   充值卡卡号
     * @param giveFlag 是否赠送
     * @return 会员项次卡充值
     */
    Observable<Void> adjustTimesCard(@NonNull String memberId, @NonNull String cardNo, List<AdjBean> adjs, String giveFlag, String reason);

    /**
     * 会员项次卡充值
     *
     * @param cardNo   充值卡卡号
     * @param times    充值的次数
     * @param reason   退款原因
     * @return 会员项次卡充值
     */
    Observable<Void> refundTimesCard(@NonNull String memberId, @NonNull String cardNo, double times, List<VipCardBean.PayType> payTypeList, String reason);

    /**
     * 获取消费记录
     *
     * @param id 销售单标识
     * @return 获取消费记录
     */
    Observable<ConsumptionServiceRecordBean> getConsumptionServiceRecord(String id);

    /**
     * 搜索项目
     *
     * @param keyword 关键字
     * @return 搜索项目 结果
     */
    Observable<ConsumptionServiceSearchBean> searchConsumptionService(String saleOrderId, String keyword);

    /**
     * 修改失效日期
     *
     * @param cardNo 卡号
     * @param time   关键字
     * @param reason 失效日期
     * @return 修改失效日期 结果
     */
    Observable<Void> adjustVipAmount(@NonNull String cardNo, double time, String reason);

    /**
     * 修改会员积分
     *
     * @param cardNo  卡号
     * @param levelId 级别
     * @param reason  修改原因
     */
    Observable<Void> adjustVipLevel(@NonNull String cardNo, @NonNull String levelId, String reason);

    /**
     * 获取会员级别明细
     *
     * @param levelId 会员级别id
     * @return 获取会员级别明细
     */
    Observable<MemberLevelDetailBean> getMemberLevelDetail(@NonNull String levelId);

    /**
     * 获取相关车辆列表
     *
     * @param memberId 会员卡ID
     * @return 获取相关车辆列表
     */
    Observable<List<String>> getRelationCarList(@NonNull String memberId);

    /**
     * 删除项次卡
     *
     * @param cardNo 会员标识
     * @return 删除项次卡
     */
    Observable<Void> deleteTimesCard(@NonNull String cardNo);

    /**
     * 获取项次卡明细
     *
     * @param memberId 会员标识
     * @return 获取项次卡明细
     */
    Observable<TimesCardDetailBean> getTimesCardDetail(@NonNull String memberId);

    /**
     * 编辑项次卡
     *
     * @param memberCardId 会员标识
     * @param cardName        项次卡名
     * @param amount          次数
     * @param timeLimit       时间
     * @param fillable        是否可充值
     * @param active          是否启用
     * @param projectEntities 项目列表
     * @return 编辑项次卡
     */
    Observable<Void> modifyTimesCard(@NonNull String memberCardId, @NonNull String cardName, double amount, int mode, @NonNull String timeLimit, boolean fillable, boolean active, List<ProjectEntityBean> projectEntities);

    /**
     * 创建会员级别
     *
     * @param levelName       类别名称
     * @param deductionAmount 抵扣金额
     * @param deductionRatio  抵扣比例
     * @param memberType      会员类型
     * @param memberLevelMfns 明细
     * @return 创建会员级别
     */
    Observable<Void> createMemberLevel(@NonNull String levelName, double deductionAmount, double deductionRatio, List<DiscountBean> memberLevelMfns, String memberType);

    /**
     * 修改会员级别
     *
     * @param levelId         id
     * @param levelName       类别名称
     * @param deductionAmount 抵扣金额
     * @param deductionRatio  抵扣比例
     * @param memberType      会员类型
     * @param memberLevelMfns 明细
     * @return 修改会员级别
     */
    Observable<Void> modifyMemberLevel(@NonNull String levelId, @NonNull String levelName, double deductionAmount, double deductionRatio, List<DiscountBean> memberLevelMfns, String memberType);

    /**
     * 删除会员级别
     *
     * @param levelId id
     * @return 删除会员级别
     */
    Observable<Void> deleteMemberLevel(@NonNull String levelId);
}
