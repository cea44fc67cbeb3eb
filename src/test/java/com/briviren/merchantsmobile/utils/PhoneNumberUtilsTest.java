/*
 * Checks that phoneAuthority masks a number unless the stored phoneIsVisible flag is 1, and that
 * isPhoneNumber rejects a five-digit number.
 */
package com.briviren.merchantsmobile.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberUtilsTest {

    @Test
    public void phoneIsMaskedUnlessTheLoginAllowsItToBeSeen() {
        SPUtils.setInt2SP("phoneIsVisible", 0);
        // With the flag 0, an 11-digit number keeps its first three and last four digits, and the
        // middle four become asterisks.
        assertEquals("138****0000", PhoneNumberUtils.phoneAuthority("13800000000"));
        SPUtils.setInt2SP("phoneIsVisible", 1);
        assertEquals("13800000000", PhoneNumberUtils.phoneAuthority("13800000000"));

        assertTrue(PhoneNumberUtils.isPhoneNumber("13800000000"));
        assertFalse(PhoneNumberUtils.isPhoneNumber("12345"));
    }
}
