/*
 * Flattens a customer's consumption and service history into one list of typed rows for a
 * multi-type list view. Rows come out in a fixed order: a consumption heading, then each
 * consumption record as a header row followed by one row per item, then a service heading and one
 * row per service record. The four ITEM_TYPE constants mark the row kinds, and TYPE_COUNT gives
 * how many kinds there are.
 */
package com.briviren.merchantsmobile.helper;

import com.briviren.merchantsmobile.bean.saleorder.CSWrapperBean;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionRecordItemBean;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionRecord_2Bean;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionServiceRecordBean;
import com.briviren.merchantsmobile.bean.saleorder.ServiceRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionServiceDataHelper {
    public static final int ITEM_TYPE_TITLE = 0x00;
    public static final int ITEM_TYPE_CONSUMPTION_TITLE = 0x01;
    public static final int ITEM_TYPE_CONSUMPTION_CONTENT = 0x02;
    public static final int ITEM_TYPE_SERVICE = 0x03;
    public final static int TYPE_COUNT = 4;

    /**
     * A null bean gives an empty list with no headings. Otherwise both headings always appear,
     * even when their lists are null or empty. For example, one record with three items, one
     * record with a null item list and one service record give 1 + 4 + 1 + 1 + 1 = 8 rows.
     */
    public static List<CSWrapperBean> getCsWrapperList(ConsumptionServiceRecordBean listBean) {
        List<CSWrapperBean> wrapperList = new ArrayList<CSWrapperBean>();
        if (listBean == null)
            return wrapperList;
        CSWrapperBean wrapperBean = new CSWrapperBean();
        wrapperBean.setType(ITEM_TYPE_TITLE);
        wrapperBean.setTitle("消费记录");
        wrapperList.add(wrapperBean);
        // A size is never negative, so only the null check filters here, and an empty list adds
        // nothing between the two headings.
        if (listBean.getConsumptionList() != null && listBean.getConsumptionList().size() >= 0) {
            for (ConsumptionRecord_2Bean consumptionRecordBean : listBean.getConsumptionList()) {
                CSWrapperBean csWrapperBean = new CSWrapperBean();
                csWrapperBean.setType(ITEM_TYPE_CONSUMPTION_TITLE);
                csWrapperBean.setConsumptionAmount(consumptionRecordBean.getTotalAmount());
                csWrapperBean.setConsumptionTime(consumptionRecordBean.getBalanceTime());
                csWrapperBean.setShopName(consumptionRecordBean.getShopName());
                csWrapperBean.setKelometre(consumptionRecordBean.getKilometre());

                wrapperList.add(csWrapperBean);
                // A consumption record without an item list adds only its header row.
                if (consumptionRecordBean.getConsumptionItemList() == null)
                    continue;
                for (ConsumptionRecordItemBean item : consumptionRecordBean.getConsumptionItemList()) {
                    CSWrapperBean tempWrapperBean = new CSWrapperBean();
                    tempWrapperBean.setType(ITEM_TYPE_CONSUMPTION_CONTENT);
                    tempWrapperBean.setCrItem(item);
                    wrapperList.add(tempWrapperBean);
                }
            }
        }
        CSWrapperBean csWrapperBean = new CSWrapperBean();
        csWrapperBean.setType(ITEM_TYPE_TITLE);
        csWrapperBean.setTitle("服务记录");
        wrapperList.add(csWrapperBean);
        if (listBean.getServiceList() != null && listBean.getServiceList().size() > 0) {
            for (ServiceRecordBean serviceRecordBean : listBean.getServiceList()) {
                CSWrapperBean wrapperBean1 = new CSWrapperBean();
                wrapperBean1.setType(ITEM_TYPE_SERVICE);
                wrapperBean1.setServiceRecord(serviceRecordBean);
                wrapperList.add(wrapperBean1);
            }
        }
        return wrapperList;
    }

}
