/*
 * Adds, subtracts, multiplies and rounds doubles through BigDecimal built from each value's
 * decimal string, so results match decimal arithmetic.
 */
package com.briviren.merchantsmobile.utils;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算
 */
public class DoubleUtil {

    public static double add(double v1, double v2) {
        // Double.toString gives the decimal form, so add(0.1, 0.2) returns 0.3 rather than
        // 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 四舍五入保留scale位小数
     */
    public static double round(double v, int scale) {
        // Half-up at the given scale: round(2.345, 2) is 2.35 and round(2.344, 2) is 2.34.
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
