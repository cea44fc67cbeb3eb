/*
 * Checks three MainActivity behaviors. A show extra starts the named screen or, when it names
 * MainActivity, selects the tab given in showExtras. An expire value of 2 shows ExpireDialog,
 * whose recharge button closes it and opens RechargeActivity. After recreation, each of the two
 * tab fragments exists once and only the checked one is visible.
 */
package com.briviren.merchantsmobile.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.myself.MyFragment;
import com.briviren.merchantsmobile.ui.user.recharge.RechargeActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void pushClickOpensItsScreenAndShowExtrasPicksTheTab() {
        // With expire at 0, no renewal dialog is expected alongside the pushed screen.
        SPUtils.setString2SP("expire", "0");
        Intent push = new Intent().putExtra("show", VersionActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        MainActivity main = controller.get();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VersionActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(expireDialog());

        // A show naming MainActivity itself means switch tab, and showExtras 3 is expected to
        // select rbMy.
        controller.newIntent(new Intent().putExtra("show", MainActivity.class.getName()).putExtra("showExtras", "3"));
        // Idles the main looper so the tab change's fragment transaction has run before the
        // fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.rbMy, ((RadioGroup) main.findViewById(R.id.rgTabs)).getCheckedRadioButtonId());
        boolean myShown = false;
        // Every other non-null fragment must be hidden; getFragments can hold null entries, hence
        // the null check.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                myShown = !fragment.isHidden();
            } else if (fragment != null) {
                assertTrue(fragment.isHidden());
            }
        }
        assertTrue(myShown);
    }

    @Test
    public void expiringServiceAsksToRenew() {
        // expire 2 must raise the renewal dialog during setup.
        SPUtils.setString2SP("expire", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ExpireDialog dialog = expireDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnRecharge).performClick();
        // The recharge button must both dismiss the dialog and start RechargeActivity.
        assertFalse(dialog.isShowing());
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterRecreationEachTabIsThereOnceAndOnlyTheCheckedOneShows() {
        SPUtils.setString2SP("expire", "0");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) controller.get().findViewById(R.id.rgTabs)).check(R.id.rbMy);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate rebuilds the activity from its saved state; restored fragments plus freshly
        // added ones would count as more than two tabs.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        int tabs = 0;
        int shown = 0;
        for (android.support.v4.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexNewFragment || fragment instanceof MyFragment) {
                tabs++;
                if (!fragment.isHidden()) {
                    shown++;
                    assertTrue(fragment instanceof MyFragment);
                }
            }
        }
        // Exactly two tab fragments and one shown, and that one must be MyFragment.
        assertEquals(2, tabs);
        assertEquals(1, shown);
    }

    /**
     * Searches all dialogs shown so far, not only the latest, and returns null when none is an
     * ExpireDialog.
     */
    private static ExpireDialog expireDialog() {
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ExpireDialog) {
                return (ExpireDialog) shown;
            }
        }
        return null;
    }
}
