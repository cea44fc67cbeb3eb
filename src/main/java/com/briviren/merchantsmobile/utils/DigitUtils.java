/*
 * Formats numbers for display: money values are rounded half-up to at most two decimals with
 * trailing zeros dropped, and decimal strings are trimmed of trailing zeros; text that does not
 * parse is returned unchanged.
 */
package com.briviren.merchantsmobile.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字格式化工具类
 */
public class DigitUtils {

    /**
     * 最多保留两位小数，去掉末尾的0，如12.50 -> 12.5，10.00 -> 10
     */
    public static String fixDouble(double value) {
        // Same result as fitMoney: 12.50 gives "12.5" and 10.00 gives "10".
        return fitMoney(value);
    }

    public static String fixDouble(String value) {
        if (StringUtils.isEmptyString(value)) {
            // Null or empty input is formatted as 0 and gives "0".
            return fixDouble(0);
        }
        try {
            return fixDouble(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * 金额最多保留两位小数，如12.50 -> 12.5，100/3 -> 33.33
     */
    public static String fitMoney(double value) {
        // String.valueOf keeps the short decimal form, so 2.675 rounds to "2.68". Building from
        // the raw double would hold 2.67499… and give "2.67". "0.##" then drops the zeros that
        // setScale adds.
        return new DecimalFormat("0.##").format(new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    public static String fitMoney(String value) {
        if (StringUtils.isEmptyString(value)) {
            return fitMoney(0);
        }
        try {
            return fitMoney(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" is returned as is.
            return value;
        }
    }

    /**
     * 去掉小数末尾的0，如9.50 -> 9.5，2.0 -> 2
     */
    public static String begdecimalNumber(String value) {
        if (StringUtils.isEmptyString(value)) {
            return "0";
        }
        try {
            BigDecimal decimal = new BigDecimal(value.trim());
            // Any zero, such as "0.00", returns "0" directly.
            if (decimal.signum() == 0) {
                return "0";
            }
            // toPlainString avoids exponent form, so "100" stays "100" rather than "1E+2", and
            // "9.50" gives "9.5".
            return decimal.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
