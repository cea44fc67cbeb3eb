/*
 * Static lookup tables, filled at class load, that map display labels to integer codes. Separate
 * tables cover alert goods types, alert delays, visit goods types and visit delays.
 */
package com.briviren.merchantsmobile.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AlertVisitHelper {

    public static Map<String, Integer> mAlertGoodsTypeMap;
    public static SortedMap<String, Integer> mAlertTimeMap;
    public static Map<String, Integer> mVisitGoodsTypeMap;
    public static SortedMap<String, Integer> mVisitTimeMap;

    static {

        // HashMap gives no iteration order, so the goods-type labels may come out in any order.
        mAlertGoodsTypeMap = new HashMap<>();
        // TreeMap orders entries by the label string, not by the value. The zero padding in labels
        // such as 03 keeps that order numeric; without it, "12..." would sort before "3...".
        mAlertTimeMap = new TreeMap<>();
        mVisitGoodsTypeMap = new HashMap<>();
        mVisitTimeMap = new TreeMap<>();

        // 提醒商品类型
        mAlertGoodsTypeMap.put("保养到期", 1);
        mAlertGoodsTypeMap.put("美容到期", 2);
        mAlertGoodsTypeMap.put("保险到期", 3);
        mAlertGoodsTypeMap.put("年审到期", 4);

        // 提醒时间
        mAlertTimeMap.put("03个月后提醒", 3);
        mAlertTimeMap.put("04个月后提醒", 4);
        mAlertTimeMap.put("05个月后提醒", 5);
        mAlertTimeMap.put("06个月后提醒", 6);
        mAlertTimeMap.put("09个月后提醒", 9);
        mAlertTimeMap.put("12个月后提醒", 12);

        // 回访商品类型
        mVisitGoodsTypeMap.put("保养回访", 1);
        mVisitGoodsTypeMap.put("美容回访", 2);
        mVisitGoodsTypeMap.put("保险回访", 3);
        mVisitGoodsTypeMap.put("年审回访", 4);

        // 回访时间
        mVisitTimeMap.put("03天后回访", 3);
        mVisitTimeMap.put("07天后回访", 7);
        mVisitTimeMap.put("15天后回访", 15);
        mVisitTimeMap.put("30天后回访", 30);

    }

}
