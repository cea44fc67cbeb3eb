package com.briviren.merchantsmobile.module;

import com.briviren.merchantsmobile.bean.kpinew.KpiAssignDetailBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiAssignItemBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiDetailBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiGoodsDetailBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiWrapBean;

import java.util.List;

import rx.Observable;

/**
 * KPI queries for staff performance and technician assignments, with all arguments passed as
 * strings. The ByDate and ByMonth pairs share a signature and differ only in the aggregation their
 * names give, so picking the wrong one compiles without error. getAssignSale and getAssignCheck
 * are write actions returning Void despite the get prefix. Their className argument is passed
 * positionally, the same way it is used in the other managers.
 */
public interface KpiManager {

	/**
	 * 查询单个员工绩效考核详情
	 *
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	Observable<KpiDetailBean> getPersonKpiByDate(String startDate, String endDate);

	/**
	 * 查询单个员工绩效考核
	 *
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	Observable<KpiDetailBean> getPersonKpiByMonth(String startDate, String endDate);

	/**
	 * 查询员工绩效考核统计
	 *
	 * @param queryType
	 * @return
	 */
	Observable<KpiWrapBean> getKpiListByDate(String queryType);

	/**
	 * 查询员工绩效考核详情
	 *
	 * @param queryType
	 * @return
	 */
	Observable<KpiWrapBean> getKpiListByMonth(String queryType);

	/**
	 * 查询个人每月商品完成详情
	 *
	 * @param staffId
	 * @param scheduleType
	 * @param scheduleModule
	 * @return
	 */
	Observable<KpiGoodsDetailBean> getPersonGoodsKpiByMonth(String staffId, String scheduleType, String scheduleModule);

	/**
	 * 查询个人每天商品完成详情
	 *
	 * @param staffId
	 * @param scheduleType
	 * @param scheduleModule
	 * @return
	 */
	Observable<KpiGoodsDetailBean> getPersonGoodsKpiByDate(String staffId, String scheduleType, String scheduleModule);

	/**
	 * 查询技师派单每日服务单列表
	 *
	 * @param queryType
	 * @return
	 */
	Observable<List<KpiAssignItemBean>> getAssignListByDate(String queryType);

	/**
	 * 查询服务单详情
	 *
	 * @param queryType
	 * @return
	 */
	Observable<KpiAssignDetailBean> getAssignDetailByOrderId(String queryType);

	/**
	 * 销售派单
	 *
	 * @param className
	 * @param businessName
	 * @param resultMsg
	 * @param boxUrl
	 *
	 * @return
	 */
	Observable<Void> getAssignSale(String className, String businessName, String resultMsg, String boxUrl);

	/**
	 * 查询技师派单每日服务单派单
	 *
	 * @param className
	 * @param businessName
	 * @param resultMsg
	 * @param boxUrl
	 *
	 * @return
	 */
	Observable<Void> getAssignCheck(String className, String businessName, String resultMsg, String boxUrl);
}
