package com.briviren.merchantsmobile.ui;

import android.os.Looper;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.kpinew.KpiMainActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexNewFragmentTest {

    @Test
    public void bossSeesRevenueAndAdviceAndModulesAskForTheirPermission() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("position_name", "boss");
        SPUtils.setString2SP("authInventory", "false");
        BackendStub.answer("/api/basedata/get-apphomedata", "{\"bannerList\":[]}");
        BackendStub.answer("/api/cm/manager/get-flags", "{\"alertType\":1}");
        BackendStub.answer("/api/crm/get-day-operation", "[{\"type\":4,\"itemName\":\"保养\",\"adviceInfo\":\"有3位车主到期\",\"remark\":\"请提醒车主\"}]");
        BackendStub.answer("/api/crm/get-boss-operation", "{\"totalAmount\":\"1200\",\"vipCardAmount\":\"300\"}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView total = (TextView) main.findViewById(R.id.tvTotalAmount);
        for (int i = 0; i < 300 && (total.getText().length() == 0 || main.findViewById(R.id.tvContent) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("+1200", total.getText().toString());
        assertEquals("办卡收入300", ((TextView) main.findViewById(R.id.tvVipAmount)).getText().toString());
        assertEquals("1", BackendStub.requests("/api/crm/get-boss-operation").get(0).get("type"));
        assertEquals("有3位车主到期", ((TextView) main.findViewById(R.id.tvContent)).getText().toString());

        main.findViewById(R.id.btnKucun).performClick();
        assertEquals("对不起，您没有库存查询的权限！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.btnKpi).performClick();
        assertEquals(KpiMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
