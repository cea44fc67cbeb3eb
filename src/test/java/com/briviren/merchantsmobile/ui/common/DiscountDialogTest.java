/*
 * Robolectric tests drive DiscountDialog only through its views and its listener. The show helper
 * builds a bare activity, creates the dialog, registers a listener that copies each reported value
 * and type into the two fields, and shows the dialog. Each test then types into etDiscount, clicks
 * btnConfirm and checks the fields, the latest toast or whether the dialog is still open.
 */
package com.briviren.merchantsmobile.ui.common;

import android.app.Activity;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.dialog.DiscountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The discount dialog of the reprice job: a discount is taken on a 100 scale and sent on a 10
 * scale, and more than 100 is refused; an actual-receipt amount is sent as typed.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountDialogTest {
    /**
     * Written only by the listener in show, so a null sentType means no discount was reported;
     * JUnit creates a new instance for each test, so both fields start null.
     */
    private String sentValue;
    private Integer sentType;

    @Test
    public void discountAbove100IsRefusedAndAValidOneIsSentOnTheTenScale() {
        DiscountDialog dialog = show(false);
        EditText etDiscount = (EditText) dialog.findViewById(R.id.etDiscount);

        // 150 is above the limit of 100, so confirming shows the error toast, reports nothing and
        // leaves the dialog open.
        etDiscount.setText("150");
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("折扣输入不正确", ShadowToast.getTextOfLatestToast());
        assertNull(sentType);
        assertTrue(dialog.isShowing());

        // On the same dialog, 85 on the 100 scale is divided by 10 and reported as "8.5", with
        // type 1 for a discount.
        etDiscount.setText("85");
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("8.5", sentValue);
        assertEquals(Integer.valueOf(1), sentType);
    }

    @Test
    public void aDiscountStartedWithADotBecomesZeroPointAndIsSent() {
        DiscountDialog dialog = show(false);
        EditText etDiscount = (EditText) dialog.findViewById(R.id.etDiscount);

        // Typing a lone dot is rewritten by the dialog to "0.", so append adds to that text and
        // the field becomes "0.5".
        etDiscount.setText(".");
        assertEquals("0.", etDiscount.getText().toString());
        etDiscount.append("5");
        // "0.5" divided by 10 gives the reported "0.05".
        dialog.findViewById(R.id.btnConfirm).performClick();

        assertEquals("0.05", sentValue);
        assertEquals(Integer.valueOf(1), sentType);
    }

    @Test
    public void actualReceiptAmountIsSentAsTyped() {
        // Passing true to show builds the dialog with its function buttons, and rbShishou switches
        // it to the amount mode.
        DiscountDialog dialog = show(true);
        dialog.findViewById(R.id.rbShishou).performClick();
        ((EditText) dialog.findViewById(R.id.etDiscount)).setText("150");
        dialog.findViewById(R.id.btnConfirm).performClick();

        // The amount is reported in decimal form ("150.0") with type 2 and is not refused,
        // although 150 would fail the discount check.
        assertEquals("150.0", sentValue);
        assertEquals(Integer.valueOf(2), sentType);
    }

    /**
     * Each test gets a fresh activity and dialog, so recorded values and toasts from one test
     * cannot satisfy another.
     */
    private DiscountDialog show(boolean showFunctionButton) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiscountDialog dialog = new DiscountDialog(activity, "已选2项，原价100", showFunctionButton);
        dialog.setOnDiscountListener(new DiscountDialog.OnDiscountListener() {
            @Override
            public void discount(String value, int type) {
                sentValue = value;
                sentType = type;
            }
        });
        dialog.show();
        return dialog;
    }
}
