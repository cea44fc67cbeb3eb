/*
 * Follows shop registration from picking an area through the SMS code to the register request. The
 * first test answers the area picker with a hand-made result, refuses a password with a space, and
 * checks what the register request carries. The second goes from the login screen to registration,
 * runs the real city picker on a stubbed province list and returns its result, then logs in.
 * Results from the picker are delivered by hand with receiveResult, so the order of building
 * screens and handing back results matters.
 */
package com.briviren.merchantsmobile.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.mall.comm.CityListNewActivity;
import com.briviren.merchantsmobile.ui.user.register.RegisterShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterShopActivityTest {

    @Test
    public void registersTheShopWithTheAreaPickedAndTheSmsCode() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        final RegisterShopActivity activity = Robolectric.buildActivity(RegisterShopActivity.class).setup().get();

        activity.findViewById(R.id.tvArea).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityListNewActivity.class.getName(), picker.getComponent().getClassName());
        // Result code 1 with city and province extras is what the register screen accepts from the
        // picker.
        shadowOf(activity).receiveResult(picker, 1, new Intent()
                .putExtra("cityId", "330100").putExtra("cityName", "杭州").putExtra("provinceName", "浙江"));
        // The area reads province then city, joined by a full-width comma.
        assertEquals("浙江，杭州", ((TextView) activity.findViewById(R.id.tvArea)).getText().toString());

        ((EditText) activity.findViewById(R.id.etShopName)).setText("一号店");
        ((EditText) activity.findViewById(R.id.etBossName)).setText("张三");
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13800000000");
        activity.findViewById(R.id.tvGetVerifyCode).performClick();
        Waits.request("/api/access/merchants-send-code");
        ((EditText) activity.findViewById(R.id.etVerifyCode)).setText("1234");
        ((EditText) activity.findViewById(R.id.etLoginPwd)).setText("12 345");
        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals("密码长度为6到14位，不含空格", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etLoginPwd)).setText("123456");
        activity.findViewById(R.id.btnRegister).performClick();
        // The valid password goes through, so this time the register request is sent.
        Waits.request("/api/access/merchants-register");
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals("13800000000", BackendStub.requests("/api/access/merchants-send-code").get(0).get("phone"));
        Map<String, String> sent = BackendStub.requests("/api/access/merchants-register").get(0);
        assertEquals("一号店", sent.get("companyName"));
        // The city id from the picker result is what goes out, not the names shown.
        assertEquals("330100", sent.get("cityId"));
        assertEquals("1234", sent.get("verifycode"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** A new shop's path: the first request of the JVM is the picker's, which it loads twice. */
    @Test
    public void aNewShopPicksItsAreaFromTheListThenLogsInRightAfter() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // Two provinces; the second, 江苏, has two cities, so tapping it must fill the city grid
        // with two cells.
        BackendStub.answer("/api/basedata/get-provincecity-list", "[{\"provinceName\":\"浙江\",\"cityList\":"
                + "[{\"cityId\":\"330100\",\"cityName\":\"杭州\"}]},{\"provinceName\":\"江苏\",\"cityList\":"
                + "[{\"cityId\":\"320100\",\"cityName\":\"南京\"},{\"cityId\":\"320200\",\"cityName\":\"无锡\"}]}]");
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        login.findViewById(R.id.tvRegistreShop).performClick();
        RegisterShopActivity register = Robolectric.buildActivity(RegisterShopActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.tvArea).performClick();
        Intent picker = shadowOf(register).getNextStartedActivity();
        // The picker is built from the intent the register screen started, so it carries the
        // request from that screen.
        CityListNewActivity cities = Robolectric.buildActivity(CityListNewActivity.class, picker).setup().get();

        final ListView provinces = (ListView) cities.findViewById(R.id.lvProvince);
        Waits.until("the provinces", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two laid-out rows show the stubbed province list has loaded.
                return provinces.getChildCount() == 2;
            }
        });
        View jiangsu = provinces.getChildAt(1);
        assertEquals("江苏", ((TextView) jiangsu.findViewById(R.id.tvItemProvince)).getText().toString());
        assertTrue(jiangsu.getHeight() > 0);
        // Tapping 江苏 swaps the city grid to its two cities.
        provinces.performItemClick(jiangsu, 1, 1);
        AdapterView<?> cityGrid = (AdapterView<?>) cities.findViewById(R.id.gvCity);
        Waits.settle();
        assertEquals(2, cityGrid.getChildCount());
        // Cell 1 is 无锡; picking it finishes the picker with a result.
        cityGrid.performItemClick(cityGrid.getChildAt(1), 1, 1);
        assertTrue(cities.isFinishing());
        // The picker's own result code and intent are handed back, so the area shown comes from
        // what the picker set.
        shadowOf(register).receiveResult(picker, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("江苏，无锡", ((TextView) register.findViewById(R.id.tvArea)).getText().toString());

        ((EditText) login.findViewById(R.id.etUserName)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // Login still opens the main screen after the registration screens were used.
        assertEquals(MainActivity.class.getName(), Waits.nextStarted(login).getComponent().getClassName());
    }
}
