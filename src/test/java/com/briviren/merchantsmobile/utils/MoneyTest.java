/*
 * Plain JUnit checks of the money helpers: DigitUtils shows amounts with at most two decimals and
 * no trailing zeros, and DoubleUtil arithmetic must come out exact.
 */
package com.briviren.merchantsmobile.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoneyTest {

    @Test
    public void amountsAreShownWithAtMostTwoDecimalsAndNoTrailingZeros() {
        assertEquals("12.5", DigitUtils.fixDouble(12.5));
        assertEquals("10", DigitUtils.fixDouble(2.5 * 4));
        assertEquals("0", DigitUtils.fixDouble(""));
        assertEquals("1.01", DigitUtils.fixDouble(1.005));
        // an even split of 100 among 3 is 33.33, and the last share takes the rest
        assertEquals("33.33", DigitUtils.fitMoney(100.0 / 3));
        assertEquals("25", DigitUtils.fitMoney(25.0));
        assertEquals("9.5", DigitUtils.begdecimalNumber("9.50"));
        assertEquals("2", DigitUtils.begdecimalNumber("2.0"));
    }

    @Test
    public void sumsOfPaymentsAreExact() {
        // In plain double arithmetic 0.1 + 0.2 is 0.30000000000000004, so the zero delta demands
        // exactly 0.3 from add.
        assertEquals(0.3, DoubleUtil.add(0.1, 0.2), 0);
        assertEquals(0.7, DoubleUtil.sub(1.0, 0.3), 0);
        assertEquals(36.9, DoubleUtil.mul(12.3, 3), 0);
        assertEquals(2.68, DoubleUtil.round(2.675, 2), 0);
    }
}
