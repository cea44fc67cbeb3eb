/*
 * Drives the My tab of the main screen and the shop profile screen against a stubbed backend and
 * stored values, then checks what they show, which screens they start and what they send. Answers
 * and stored values are set before each activity is built, because the screens read them while
 * being set up. Waits polls until the asynchronous loads have landed. myPage finds the My tab's
 * view through the fragment manager.
 */
package com.briviren.merchantsmobile.ui.myself;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.mall.comm.CityListNewActivity;
import com.briviren.merchantsmobile.ui.myself.shop.ShopManagerActivity;
import com.briviren.merchantsmobile.ui.myself.shop.SwitchIShopActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    /**
     * Starts the stub and resets it before every test, so each test sets up only the answers it
     * needs.
     */
    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void myPageShowsTheUserAndShopOpensItsScreensAndShowsTheShopSwitchedTo() throws Exception {
        // Name, shop and position are stored before MainActivity is built because the My tab reads
        // them when it is shown; the shop name is expected bare at first and with a label prefix
        // after a switch.
        SPUtils.setString2SP("emp_name", "张三");
        SPUtils.setString2SP("shop_name", "一号店");
        SPUtils.setString2SP("position_name", "boss");
        // The entry with existNoScan true is what the unread dot at ivLeftDot is waited for below.
        BackendStub.answer("/api/mall/get-pushmessage-list", "[{\"existNoScan\":true}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rgTabs)).check(R.id.rbMy);
        Waits.settle();
        final View my = myPage(main);
        // The dot depends on the push-message answer, which arrives asynchronously, so the test
        // polls instead of asserting at once.
        Waits.until("the unread dot", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return my.findViewById(R.id.ivLeftDot).getVisibility() == View.VISIBLE;
            }
        });

        // The first recorded push-list request must carry defaultType 1.
        assertEquals("1", BackendStub.requests("/api/mall/get-pushmessage-list").get(0).get("defaultType"));
        assertEquals("张三", ((TextView) my.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("一号店", ((TextView) my.findViewById(R.id.tvShopName)).getText().toString());
        // The switch-shop row must be visible for the position stored above.
        assertEquals(View.VISIBLE, my.findViewById(R.id.llQiehuandianpu).getVisibility());
        my.findViewById(R.id.llShopManager).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the next click
        // sees only the intent that click started.
        assertEquals(ShopManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        my.findViewById(R.id.btnManage).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        my.findViewById(R.id.llQiehuandianpu).performClick();
        // The switch screen is started for a result, so it is read from the for-result queue,
        // which keeps the intent needed to deliver the result back.
        ShadowActivity.IntentForResult switchShop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SwitchIShopActivity.class.getName(), switchShop.intent.getComponent().getClassName());
        // The new name is stored first because the result delivered below carries no data, so the
        // tab can only take the name from storage.
        SPUtils.setString2SP("shop_name", "二号店");
        // Result code 1 equals Activity.RESULT_FIRST_USER, the code SwitchIShopActivityTest
        // expects the switch screen to finish with.
        shadowOf(main).receiveResult(switchShop.intent, 1, null);
        assertEquals("店铺：二号店", ((TextView) my.findViewById(R.id.tvShopName)).getText().toString());
    }

    @Test
    public void shopProfileIsSavedWithTheNewAreaPhoneAndItsPhotos() throws Exception {
        // The profile answer has an empty telephone and one stored photo path in img1.
        BackendStub.answer("/api/basedata/get-shop-info", "{\"shopId\":\"s1\",\"shopName\":\"一号店\",\"telepohone\":\"\","
                + "\"province\":\"浙江\",\"city\":\"杭州\",\"cityId\":\"330100\",\"detailAddress\":\"文一路1号\",\"img1\":\"/res/door1.jpg\"}");
        final ShopManagerActivity shop = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        final TextView name = (TextView) shop.findViewById(R.id.tvShopName);
        // The shop name is filled only after the profile request returns, so the wait ends once it
        // has any text.
        Waits.until("the shop info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        TextView area = (TextView) shop.findViewById(R.id.tvArea);
        assertEquals("一号店", name.getText().toString());
        // Province and city are joined with a full-width comma.
        assertEquals("浙江，杭州", area.getText().toString());
        assertEquals("文一路1号", ((EditText) shop.findViewById(R.id.etDetailAddress)).getText().toString());

        area.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(CityListNewActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The city picker's result is faked with code 1 and its three extras; the area label then
        // shows the new province and city in the same joined form.
        shadowOf(shop).receiveResult(pick.intent, 1, new Intent().putExtra("cityId", "320100")
                .putExtra("cityName", "南京").putExtra("provinceName", "江苏"));
        assertEquals("江苏，南京", area.getText().toString());
        ((EditText) shop.findViewById(R.id.etTelephone)).setText("025-88886666");
        shop.findViewById(R.id.tvSave).performClick();

        // Waits.request returns the parameters of the save request; they are checked only after
        // the screen has finished.
        Map<String, String> sent = Waits.request("/api/basedata/update-shop-info");
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shop.isFinishing();
            }
        });
        assertEquals("s1", sent.get("shopId"));
        assertEquals("江苏", sent.get("province"));
        assertEquals("320100", sent.get("cityId"));
        assertEquals("南京", sent.get("city"));
        assertEquals("025-88886666", sent.get("telephone"));
        // The detail address and the photo path come through unchanged from the loaded profile,
        // while area and phone carry the edits.
        assertEquals("文一路1号", sent.get("detailAddress"));
        assertEquals("/res/door1.jpg", sent.get("imgUrl1"));
        // No image upload is expected because the photo was not changed.
        assertTrue(BackendStub.requests("/api/uploadimgs/carcheck").isEmpty());
    }

    /**
     * Returns the root view of the first MyFragment the main activity's fragment manager holds.
     */
    private static View myPage(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return fragment.getView();
            }
        }
        // Fails with a readable message instead of a null pointer when the tab's fragment is not
        // attached.
        throw new AssertionError("the My tab is not shown");
    }
}
