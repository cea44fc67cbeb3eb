package com.briviren.merchantsmobile.module;

import com.briviren.merchantsmobile.bean.quotation.QuotationBaseInfoBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationDetailBean;
import com.briviren.merchantsmobile.bean.quotation.QuotationRecordBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectChooseUpload;

import java.util.List;

import rx.Observable;

/**
 * Declares the quotation operations; each returns an rx Observable, so no request is made until a
 * caller subscribes. Callers that only need completion get Observable<Void>, while quotation2Order
 * emits a String. searchQuotation and searchVehicleQuotation take the page number as a String,
 * unlike the int pageNo used by the other managers, so callers must convert it before passing it
 * in.
 */
public interface QuotationManager {

    /**
     * 开单-开报价单
     *
     * @param vehicleDetailInfo detail
     * @return void
     */
    Observable<Void> openQuotationOrder(QuotationBaseInfoBean vehicleDetailInfo, List<ProjectChooseUpload> projectChooses);

    /**
     * 获取所有报价记录
     *
     * @param key    key
     * @param pageNo pageNo
     * @return List<QuotationRecordBean>
     */
    Observable<List<QuotationRecordBean>> searchQuotation(String key, String pageNo);

    /**
     * 获取所有报价记录
     *
     * @param id id
     * @param key    key
     * @param pageNo pageNo
     * @return List<QuotationRecordBean>
     */
    Observable<List<QuotationRecordBean>> searchVehicleQuotation(String id, String key, String pageNo);

    /**
     * 获取报价单详情
     *
     * @param id id
     * @return BusinessQuotation
     */
    Observable<QuotationDetailBean> getQuotationRecordDetail(String id);

    /**
     * 报价单 -> 修改客户
     *
     * @param id  id
     * @param memberId memberId
     * @return void
     */
    Observable<Void> modifyQuotation(String id, String memberId, String carInfo, List<ProjectChooseUpload> vpbs);

    /**
     * 报价单 -> 修改备注
     *
     * @param id  id
     * @param remark remark
     * @return void
     */
    Observable<Void> modifyQuotationRemark(String id, String remark, String abatement, String coupon, String pseudoDigit);

    /**
     * 删除报价
     *
     * @param id id
     */
    Observable<Void> deleteQuotation(String id);

    /**
     * 关闭报价
     *
     * @param id id
     */
    Observable<Void> closeQuotation(String id);

    /**
     * 报价单 -> 转销售单
     *
     * @param id id
     * @param memberId memberId
     * @return void
     */
    Observable<String> quotation2Order(String id,String memberId);

}
