package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.customer.CustomerServiceWrapperBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityDetailBean;
import com.briviren.merchantsmobile.bean.customer.OpportunitySummaryBean;

import java.util.List;

import rx.Observable;

/**
 * 商机管理Web服务
 */
public interface OpportunityManager {

    /**
     * 获取商机概要列表
     *
     * @param memberId       会员标识
     * @param startDate      商机查询开始日期（yyyy-MM-dd）
     * @param endDate        商机查询结束日期（yyyy-MM-dd）
     * @param showAllStatus  是否显示状态== 1 的数据
     * @param pageNo         分页页号
     * @return 商机概要列表
     */
    Observable<CustomerServiceWrapperBean<OpportunitySummaryBean>> getOpportunityList(@NonNull String memberId, @Nullable String startDate, @Nullable String endDate, boolean showAllStatus, int pageNo);

    /**
     * 获取商机管理列表
     *
     * @param status        商机状态: 0-赢, 1-输, 2-经营中, 3-转预约 4-提醒 5-未设置状态(默认)
     * @param keyword       关键字：车牌号, 会员信息, 名称
     * @param showNoVehicle 是否包括无车客户: true. 是  false. 否
     * @param pageNo        分页页号
     * @param sortBy        排序字段 默认:ALERTTMDESC 根据记录时间降序
     * @param pageSize      每页显示条数
     * @return 商机管理列表
     */
    Observable<CustomerServiceWrapperBean<OpportunitySummaryBean>> getOpportunityManagerList(int status, @Nullable String keyword, boolean showNoVehicle, int pageNo,
                                                                                             @Nullable String sortBy, @Nullable Integer pageSize);

    /**
     * 获取商机详细信息
     *
     * @param id 商机标识
     * @return 商机详细信息
     */
    Observable<OpportunityDetailBean> getOpportunityDetail(@NonNull String id);

    /**
     * 获取商机新建
     *
     * @param reasonTypes 原因类型: 输的原因/需后续跟进的原因
     * @param memberId      会员标识
     * @param remark        备注
     * @param alertTime     后续提醒日期
     * @return 商机新建
     */
    Observable<Void> createOpportunity(@NonNull List<OpportunityContentBean> reasonTypes, @NonNull String memberId, @Nullable String remark, @Nullable String alertTime);

    /**
     * 获取商机增加
     *
     * @param id        商机标识
     * @param contents 原因类型: 输的原因/需后续跟进的原因
     * @param remark    备注
     * @return 商机增加
     */
    Observable<Void> appendOpportunity(@NonNull String id, @NonNull List<OpportunityContentBean> contents, @Nullable String remark);

    /**
     * 修改后续跟进时间
     *
     * @param id        商机标识
     * @param alertTime 后续跟进时间
     * @return 会话结果
     */
    Observable<Void> modifyAlertTime(@NonNull String id, @NonNull String alertTime);

    /**
     * 修改商机状态
     *
     * @param id     商机标识
     * @param status 商机状态: 0-赢（输的原因为空）, 1-输（原因类型为空）, 2-经营中, 3-转预约（输的原因和状态为空 并且 转约原因 不为空）
     * @return 会话结果
     */

    Observable<Void> modifyStatus(@NonNull String id, int status);

    /**
     * 会员转预约标识
     *
     * @param id 商机标识
     * @return 会员转预约标识
     */
    Observable<Void> convert2Subscribe(@NonNull String id);

    /**
     * 上传文件
     *
     * @param type  类型(1 图片, 2 视频,3 录音)
     * @param files 文件的二进制数据
     * @return 上传结果（会员图形）
     */
    Observable<String[]> uploadResByType(int type, @NonNull final String[] files);
}
