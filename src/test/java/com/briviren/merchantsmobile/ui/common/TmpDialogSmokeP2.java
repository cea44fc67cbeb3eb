package com.briviren.merchantsmobile.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TmpDialogSmokeP2 {
    @Test
    public void smoke() throws Exception {
        BackendStub.start();
        String[] names = {"com.briviren.merchantsmobile.ui.common.dialog.PublishActivityDialog", "com.briviren.merchantsmobile.ui.common.dialog.SendEOrderDialog", "com.briviren.merchantsmobile.ui.common.dialog.GoodsGroupTypeDialog", "com.briviren.merchantsmobile.ui.common.dialog.TimesCardOperationDialog", "com.briviren.merchantsmobile.ui.common.dialog.DateWheelDialog", "com.briviren.merchantsmobile.ui.common.dialog.ShelveOnDialog", "com.briviren.merchantsmobile.ui.common.dialog.ShelveOffDialog", "com.briviren.merchantsmobile.ui.common.dialog.VehicleDetaiFunctionsDialog", "com.briviren.merchantsmobile.ui.common.dialog.ModifyActuralReceiveDialog", "com.briviren.merchantsmobile.ui.common.dialog.ReceiptGoodsDialog", "com.briviren.merchantsmobile.ui.common.dialog.IndexMoreDialog", "com.briviren.merchantsmobile.ui.common.dialog.ModifyChoosedGoodsDialog", "com.briviren.merchantsmobile.ui.common.dialog.LoadingDialog", "com.briviren.merchantsmobile.ui.common.dialog.VehicleCheckDialog", "com.briviren.merchantsmobile.ui.common.dialog.SaveToLocalDialog", "com.briviren.merchantsmobile.ui.common.dialog.TakePhotoWayDialog", "com.briviren.merchantsmobile.ui.common.dialog.BalanceTypeDialog", "com.briviren.merchantsmobile.ui.common.dialog.AddToCartSuccessfulTip", "com.briviren.merchantsmobile.ui.common.dialog.SaleOrderTypeDialog", "com.briviren.merchantsmobile.ui.common.dialog.GoodsGroupDialog", "com.briviren.merchantsmobile.ui.common.dialog.ShopQrcodeDialog", "com.briviren.merchantsmobile.ui.common.dialog.SendCouponDialog", "com.briviren.merchantsmobile.ui.common.dialog.JxChooseDialog", "com.briviren.merchantsmobile.ui.common.dialog.OtherTypeDialog", "com.briviren.merchantsmobile.ui.common.dialog.BossOperationDialog", "com.briviren.merchantsmobile.ui.common.view.EventDatePickerDialog", "com.briviren.merchantsmobile.ui.common.view.DatePickerDialog"};
        for (String n : names) {
            try {
                AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
                Dialog d = (Dialog) Class.forName(n).getConstructor(Context.class).newInstance(a);
                d.show();
                for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
                System.out.println("[smoke] OK " + n);
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                System.out.println("[smoke] FAIL " + n + " : " + c);
                for (int i = 0; i < Math.min(6, c.getStackTrace().length); i++) System.out.println("     at " + c.getStackTrace()[i]);
            }
        }
    }
}
