package com.briviren.merchantsmobile.module;

import com.briviren.merchantsmobile.bean.operation.BossOperationBean;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceBean;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceItemBean;

import java.util.List;

import rx.Observable;

/**
 * 经营管理
 */
public interface OperationManager {

    /**
     * 获取当日运营
     */
    Observable<List<OperationAdviceItemBean>> getDayOperation();

    /**
     * 获取运营建议
     *
     * @param dateStr 日期字符串（如20151111）
     * @return 返回运营建议
     */
    Observable<OperationAdviceBean> getOperationAdvice(String dateStr);

    /**
     * 获取老板运营
     *
     * @param timeStr 时间字符串（如新增日期当天的销售单，则返回对应的新增日期当天的运营查询结果）
     * @return 返回老板运营
     */
    Observable<BossOperationBean> getBossOperation(String timeStr);
}
