package com.briviren.merchantsmobile.module;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.report.BusinessMemberDetailBean;
import com.briviren.merchantsmobile.bean.report.BusinessOtherDetailBean;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryBean;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryDetailBean;
import com.briviren.merchantsmobile.bean.report.CustomerReportDetailBean;
import com.briviren.merchantsmobile.bean.report.CustomerSummaryBean;
import com.briviren.merchantsmobile.bean.report.FinanceSummaryBean;
import com.briviren.merchantsmobile.bean.report.FinanceSummaryDetailBean;
import com.briviren.merchantsmobile.bean.report.InventoryIOSummaryDetailBean;
import com.briviren.merchantsmobile.bean.report.InventorySummaryBean;
import com.briviren.merchantsmobile.bean.report.InventorySummaryDetailBean;
import com.briviren.merchantsmobile.bean.report.MemberBalanceDetailBean;
import com.briviren.merchantsmobile.bean.report.MemberInComeDetailBean;
import com.briviren.merchantsmobile.bean.report.MemberSummaryBean;
import com.briviren.merchantsmobile.bean.report.ReportSummaryBean;

import java.util.List;

import rx.Observable;

/**
 * 报表管理Web服务
 */
public interface ReportManager {

    /**
     * 主页报表
     *
     * @param shopId 门店标识
     * @return 主页报表
     */
    Observable<ReportSummaryBean> getMainReport(int pageType, @Nullable String shopId);

    /**
     * 营业状况概览 按照时间分组汇总
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate  查询开始日期
     * @param endDate    查询结束日期
     * @param shopId     门店标识,可不传
     * @return 营业状况概览 按照时间分组汇总
     */
    Observable<BusinessSummaryBean> getBusinessReportGroupByTime(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId);

    /**
     * 营业状况概览 按照时间分组汇总（项目）
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate  查询开始日期
     * @param endDate    查询结束日期
     * @param shopId     门店标识,可不传
     * @return 营业状况概览 按照时间分组汇总（项目）
     */
    Observable<BusinessSummaryBean> getBusinessReportGroupByService(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId);

    /**
     * 营业状况概览 会员销售明细
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @param sortType          排序方式 DESC 降序 ASC 升序
     * @param sortBy            排序字段 METRIC 汇总项 AMOUNT 汇总金额
     * @param top               返回条数
     * @return 会员销售明细
     */
    Observable<List<BusinessMemberDetailBean>> getBusinessMemberDetail(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId, int sortType, String sortBy, int top);

    /**
     * 营业状况概览 其他明细
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @param sortType          排序方式 DESC 降序 ASC 升序
     * @param sortBy            排序字段 METRIC 汇总项 AMOUNT 汇总金额
     * @param top               返回条数
     * @return 其他明细
     */
    Observable<List<BusinessOtherDetailBean>> getBusinessOtherDetail(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId, int sortType, String sortBy, int top);

    /**
     * 营业状况概览 服务明细
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @param sortType          排序方式 DESC 降序 ASC 升序
     * @param sortBy            排序字段 METRIC 汇总项 AMOUNT 汇总金额
     * @param top               返回条数
     * @return 服务明细
     */
    Observable<List<BusinessSummaryDetailBean>> getBusinessSummaryDetail(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId, int sortType, String sortBy, int top);

    /**
     * 客户结构明细
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @param sortType          排序方式 DESC 降序 ASC 升序
     * @param sortBy            排序字段 METRIC 汇总项 AMOUNT 汇总金额
     * @param top               返回条数
     * @return 其他明细
     */
    Observable<List<CustomerReportDetailBean>> getCustomerReportDetail(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId, String sortType, String sortBy, int top);

    /**
     * 客户结构概览
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @return 客户结构概览
     */
    Observable<CustomerSummaryBean> getCustomerSummary(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId);




    /**
     * 会员营销概览
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @return 会员营销概览
     */
    Observable<MemberSummaryBean> getMemberSummary(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId);

    /**
     * 会员储值收入明细
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @param sortType          排序方式 DESC 降序 ASC 升序
     * @param sortBy            排序字段
     * @param top               返回条
     * @return 会员储值收入明细
     */
    Observable<List<MemberInComeDetailBean>> getMemberIncomeDetail(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId, String sortType, String sortBy, String metric, int top);


    /**
     * 会员充值收入明细
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @param sortType          排序方式 DESC 降序 ASC 升序
     * @param sortBy            排序字段
     * @param top               返回条
     * @return 会员充值收入明细
     */
    Observable<List<MemberBalanceDetailBean>> getMemberBalanceDetail(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId, String sortType, @Nullable String sortBy, String metric, int top);

    /**
     * 财务概览
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @return 会员财务概览
     */
    Observable<FinanceSummaryBean> getFinanceSummary(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId);
    /**
     * 财务概览 收入明细
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @param sortType              排序方式 DESC 降序 ASC 升序
     * @param sortBy                排序字段 METRIC 汇总项 AMOUNT 汇总金额
     * @param top             返回条数
     * @param destCode                 金额类型
     * @param metric                   汇总项
     * @return 明细
     */
    Observable<List<FinanceSummaryDetailBean>> getFinanceSummaryDetail(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId, int sortType, int top, String sortBy, String destCode, String metric, int pageNo);

    /**
     * 库存出入库概览 明细
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @param sortType              排序方式 DESC 降序 ASC 升序
     * @param sortBy                排序字段 METRIC 汇总项 AMOUNT 汇总金额
     * @param top             返回条数
     * @param destCode                 金额类型
     * @return 明细
     */
    Observable<List<InventoryIOSummaryDetailBean>> getInventoryIOSummaryDetail(int reportType, @Nullable String startDate, @Nullable String endDate, @Nullable String shopId, int sortType, int top, String sortBy, int destCode);



    /**
     * 库存报表概览
     *
     * @param reportType       执行时间类型(0: 当日 1:当月 2：当年 3：按时间区间)
     * @param inventoryType         类型 001 预警商品 002 积压商品
     * @param startDate         查询开始日期
     * @param endDate           查询结束日期
     * @param shopId            门店标识,可不传
     * @return 库存报表概览
     */
    Observable<InventorySummaryBean> getInventorySummary(int reportType, int inventoryType, @Nullable String shopId, @Nullable String startDate, @Nullable String endDate);

    /**
     * 当前库存明细
     *
     * @param sortType          排序方式 DESC 降序 ASC 升序
     * @param sortBy            排序字段
     * @param top               返回条目 默认0返回所有
     * @return 当前库存明细
     */
    Observable<List<InventorySummaryDetailBean>> getCurInventorySummaryDetail(@Nullable String shopId, int sortType, String sortBy, int top);



}
