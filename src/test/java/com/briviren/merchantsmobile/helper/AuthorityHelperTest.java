/*
 * Checks that AuthorityHelper.authReport follows the authReport value in SPUtils. It returns false
 * with a refusal toast when the value is missing or "false", and true with no toast for "true".
 */
package com.briviren.merchantsmobile.helper;

import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthorityHelperTest {

    @Test
    public void aPermissionIsRefusedWithAMessageUntilTheLoginGrantsIt() {
        assertFalse(AuthorityHelper.authReport());
        assertEquals("对不起，您没有报表查询的权限！", ShadowToast.getTextOfLatestToast());

        SPUtils.setString2SP("authReport", "false");
        assertFalse(AuthorityHelper.authReport());

        // Clearing the earlier refusal means the null check passes only if the granted call shows
        // no toast of its own.
        ShadowToast.reset();
        SPUtils.setString2SP("authReport", "true");
        assertTrue(AuthorityHelper.authReport());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
