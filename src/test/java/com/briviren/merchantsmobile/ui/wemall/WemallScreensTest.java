/*
 * Covers the online mall screens: goods detail, order detail, rebate summary and bank binding.
 * Each test answers the screen's load request and waits for a view to fill or appear. It then
 * checks what was drawn and which labels sit in the layout, and clicks through to a request or a
 * started intent. APPRAISE is a shared format string whose type field is filled by String.format.
 * caption reads the view laid out right after a figure in the same parent.
 */
package com.briviren.merchantsmobile.ui.wemall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.ui.mall.comm.CityListNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.tixian.BankSelectorActivity;
import com.briviren.merchantsmobile.ui.wemall.appraise.WeAppaiseActivity;
import com.briviren.merchantsmobile.ui.wemall.goods.WegoodsDetailActivity;
import com.briviren.merchantsmobile.ui.wemall.order.WeOrderDetailActivity;
import com.briviren.merchantsmobile.ui.wemall.rebate.WeRebateActivity;
import com.briviren.merchantsmobile.ui.wemall.rebate.WebindBandActivity;
import com.briviren.merchantsmobile.ui.wemall.rebate.WewithdrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WemallScreensTest {

    /**
     * The %d is the appraisal type. Both uses pass 3, which the screens render with the tag seen
     * in the asserts.
     */
    private static final String APPRAISE = "{\"logoUrl\":null,\"licensePlate\":\"浙A12345\","
            + "\"appraiseTime\":\"2026-12-01 10:00:00\",\"type\":%d,\"appraiseContent\":\"不满意\"}";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void goodsDetailShowsABadAppraisalOpensAllAppraisalsAndPutsTheGoodsOnTheShelf() throws Exception {
        BackendStub.answer("/api/wemall/get-goodsdetail", "{\"goodsId\":\"w1\",\"goodsName\":\"轮胎\",\"salePrice\":300,"
                + "\"rebateAmount\":\"30\",\"status\":0,\"soldCount\":8,\"goodAppraisePercentage\":\"90\","
                + "\"smallImgUrlList\":[],\"bigImgUrlList\":[],\"appraise\":" + String.format(APPRAISE, 3) + "}");
        final WegoodsDetailActivity activity = Robolectric.buildActivity(WegoodsDetailActivity.class,
                new Intent().putExtra("uid", "w1")).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.tvAppraiseContent);
        Waits.until("the appraisal", new Callable<Boolean>() {
            public Boolean call() {
                return content.getText().length() > 0;
            }
        });
        // Type 3 puts a tag in front of the appraisal content.
        assertEquals("[差评]不满意", content.getText().toString());

        // Tapping the appraisal percentage opens the appraisal list for the same uid.
        activity.findViewById(R.id.tvAppraisePercentage).performClick();
        Intent appraisals = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeAppaiseActivity.class.getName(), appraisals.getComponent().getClassName());
        assertEquals("w1", appraisals.getStringExtra("uid"));

        final TextView shelves = (TextView) activity.findViewById(R.id.tvShelvesOn);
        shelves.performClick();
        // After the click, the shelf label changes text once the request has been made.
        Waits.until("on the shelf", new Callable<Boolean>() {
            public Boolean call() {
                return "已上架".equals(shelves.getText().toString());
            }
        });
        // The shelf view is disabled after the change, and the request carries the goods id from
        // uid.
        assertFalse(shelves.isEnabled());
        assertEquals("w1", BackendStub.requests("/api/wemall/goods-shelves-on").get(0).get("goodsId"));
    }

    @Test
    public void orderDetailShowsTheCarOwnersBadAppraisal() throws Exception {
        // With orderStatus 40, the receipt confirm button stays hidden.
        BackendStub.answer("/api/wemall/get-order-byid", "{\"orderStatus\":40,\"licensePlate\":\"浙A12345\","
                + "\"customerName\":\"王五\",\"payTime\":\"2026-12-01 10:00:00\",\"receiptTime\":\"2026-12-03 10:00:00\","
                + "\"openTime\":\"2026-12-01 09:00:00\",\"payType\":1,\"deliverType\":1,\"count\":1,\"amount\":\"300\","
                + "\"rebateAmount\":\"30\",\"logistics\":{\"logisticsName\":\"顺丰\",\"logisticsNo\":\"SF1\","
                + "\"shippingTime\":\"2026-12-02 10:00:00\"},\"appraise\":" + String.format(APPRAISE, 3) + "}");
        WeOrderDetailActivity activity = Robolectric.buildActivity(WeOrderDetailActivity.class,
                new Intent().putExtra("order_id", "wo1")).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.tvAppraiseContent);
        Waits.until("the appraisal", new Callable<Boolean>() {
            public Boolean call() {
                return content.getText().length() > 0;
            }
        });
        assertEquals("[差评]不满意", content.getText().toString());
        assertEquals("wo1", BackendStub.requests("/api/wemall/get-order-byid").get(0).get("orderId"));
        // The confirm button must be GONE, not only invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.tvConfirm).getVisibility());
    }

    @Test
    public void aShippedOrderIsConfirmedAsReceived() throws Exception {
        // With orderStatus 20, the receipt confirm button becomes visible once the reply has been
        // applied.
        BackendStub.answer("/api/wemall/get-order-byid", "{\"orderStatus\":20,\"licensePlate\":\"浙A12345\","
                + "\"payTime\":\"2026-12-01 10:00:00\",\"openTime\":\"2026-12-01 09:00:00\",\"deliverType\":1,"
                + "\"count\":1,\"amount\":\"300\",\"rebateAmount\":\"30\",\"logistics\":{\"logisticsName\":\"顺丰\","
                + "\"logisticsNo\":\"SF1\",\"shippingTime\":\"2026-12-02 10:00:00\"}}");
        WeOrderDetailActivity activity = Robolectric.buildActivity(WeOrderDetailActivity.class,
                new Intent().putExtra("order_id", "wo1")).setup().get();
        final View confirm = activity.findViewById(R.id.tvConfirm);
        Waits.until("the confirm button", new Callable<Boolean>() {
            public Boolean call() {
                return confirm.getVisibility() == View.VISIBLE;
            }
        });
        confirm.performClick();
        // The button opens a dialog. That dialog's own tvConfirm, looked up on the dialog and not
        // the activity, sends the receipt request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Waits.until("the receipt request", new Callable<Boolean>() {
            public Boolean call() {
                return !BackendStub.requests("/api/wemall/confirm-receiptgoods").isEmpty();
            }
        });
        assertEquals("wo1", BackendStub.requests("/api/wemall/confirm-receiptgoods").get(0).get("orderId"));
    }

    @Test
    public void rebateSummaryHandsTheBankAndAmountToWithdraw() throws Exception {
        // bindBank and bankInfo from this reply are passed on to the withdraw screen.
        BackendStub.answer("/api/wemall/get-rebate-info", "{\"rebateAmount\":\"120.5\",\"orderCount\":3,"
                + "\"totalAmount\":\"900\",\"scanNum\":40,\"bindBank\":true,"
                + "\"bankInfo\":{\"fid\":\"b1\",\"name\":\"工商银行\",\"bankNumber\":\"6222\"}}");
        WeRebateActivity activity = Robolectric.buildActivity(WeRebateActivity.class).setup().get();
        final TextView amount = (TextView) activity.findViewById(R.id.tvRebateAmount);
        Waits.until("the rebate", new Callable<Boolean>() {
            public Boolean call() {
                return amount.getText().length() > 0;
            }
        });
        assertEquals("120.5", amount.getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tvPayCount)).getText().toString());
        // each figure has its caption beside it, and the entries their labels
        assertEquals("订单数", caption(activity, R.id.tvPayCount));
        assertEquals("累计返利", caption(activity, R.id.tvTotalAmount));
        assertEquals("扫码次数", caption(activity, R.id.tvScanNum));
        assertEquals("可提现金额", caption(activity, R.id.tvRebateAmount));
        // The views under llBindBank and llWithdrawRecord are cast to TextView, so in this layout
        // they must be text views holding their labels.
        assertEquals("绑定银行卡", ((TextView) activity.findViewById(R.id.llBindBank)).getText().toString());
        assertEquals("提现记录", ((TextView) activity.findViewById(R.id.llWithdrawRecord)).getText().toString());
        TextView withdrawButton = (TextView) activity.findViewById(R.id.tvWithdraw);
        assertEquals("提现", withdrawButton.getText().toString());
        // A height above zero shows the button was laid out and measured, not merely present.
        assertTrue(withdrawButton.getHeight() > 0);
        activity.findViewById(R.id.llBindBank).performClick();
        assertEquals(WebindBandActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tvWithdraw).performClick();
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(WewithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw intent carries the bind flag under binkBank, the withdrawable amount as the
        // reply's rebate string, and the bank info as JSON.
        assertTrue(withdraw.getBooleanExtra("binkBank", false));
        assertEquals("120.5", withdraw.getStringExtra("withdrawals"));
        assertTrue(withdraw.getStringExtra("bankInfo").contains("\"fid\":\"b1\""));
    }

    @Test
    public void aBankIsBoundFromTheLabelledForm() throws Exception {
        // No load answer is registered, and the fields start empty, showing their hints.
        WebindBandActivity activity = Robolectric.buildActivity(WebindBandActivity.class).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.etAccountName);
        EditText number = (EditText) activity.findViewById(R.id.etBankNumber);
        TextView bank = (TextView) activity.findViewById(R.id.tvBank);
        TextView city = (TextView) activity.findViewById(R.id.tvCity);
        assertEquals("请输入姓名", name.getHint().toString());
        assertEquals("请输入银行卡号", number.getHint().toString());
        assertEquals("请选择银行", bank.getHint().toString());
        assertEquals("请选择城市", city.getHint().toString());
        assertEquals("确定", ((TextView) activity.findViewById(R.id.tvConfirm)).getText().toString());
        // Lets layout finish so that the bank row's height can be checked.
        Waits.settle();
        assertTrue(activity.findViewById(R.id.llBank).getHeight() > 0);

        name.setText("张三");
        activity.findViewById(R.id.llBank).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankSelectorActivity.class.getName(), picker.getComponent().getClassName());
        BankInfoBean chosen = new BankInfoBean();
        chosen.fid = "b1";
        chosen.name = "工商银行";
        // The picker's result carries a BankInfoBean. Its name fills tvBank, and its fid is later
        // sent as bankId.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bankInfo", chosen));
        assertEquals("工商银行", bank.getText().toString());
        activity.findViewById(R.id.llCity).performClick();
        Intent cities = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityListNewActivity.class.getName(), cities.getComponent().getClassName());
        // The city result comes back with result code 1, not RESULT_OK, and the screen still takes
        // cityName for display and cityId for the request.
        shadowOf(activity).receiveResult(cities, 1, new Intent().putExtra("cityId", "3301").putExtra("cityName", "杭州"));
        assertEquals("杭州", city.getText().toString());
        number.setText("6222000011112222");
        // The confirm sends the typed name and number together with the picked bank and city ids.
        activity.findViewById(R.id.tvConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/wemall/bind-bank");
        assertEquals("b1", sent.get("bankId"));
        assertEquals("3301", sent.get("cityId"));
        assertEquals("张三", sent.get("accountName"));
        assertEquals("6222000011112222", sent.get("bankNumber"));
    }

    /**
     * Returns the text of the view that follows the figure in its parent and asserts that view was
     * laid out. A sibling that is not a TextView fails the cast, and a figure that is last in its
     * parent leaves getChildAt returning null.
     */
    private static String caption(Activity activity, int figure) {
        ViewGroup box = (ViewGroup) activity.findViewById(figure).getParent();
        View next = box.getChildAt(box.indexOfChild(activity.findViewById(figure)) + 1);
        assertTrue(next.getHeight() > 0);
        return ((TextView) next).getText().toString();
    }
}
