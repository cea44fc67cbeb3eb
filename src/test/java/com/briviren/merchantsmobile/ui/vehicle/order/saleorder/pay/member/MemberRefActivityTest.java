/*
 * Checks the member payment screen. A plate search loads the member's balance and times-card list.
 * A checked card and a typed amount are then posted to the memberref endpoint, and the screen
 * closes, handing the pay screen the new total and the prepayment list. Both endpoints are
 * answered up front because the search and the confirm each make one request.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.member;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypeBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay with member balance or package: find the member, pick balance amount and times-card items,
 * confirm; the pay screen reads memberRef and totalPrice on RESULT_CANCELED.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRefActivityTest {
    private static final String PAY_INFO = "/api/service/getmember-payinfo";
    private static final String MEMBER_REF = "/api/service/memberref";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
    }

    @Test
    public void confirmedMemberPaymentGoesBackToThePayScreen() throws Exception {
        BackendStub.answer(PAY_INFO, "{\"memberId\":\"m1\",\"memberName\":\"李四\",\"balanceAmount\":500,"
                + "\"timescardList\":[{\"fid\":\"t1\",\"name\":\"洗车x5\"},{\"fid\":\"t2\",\"name\":\"打蜡x2\"}]}");
        // orderAmount is a string in the reply and reaches totalPrice unchanged. prePayList
        // becomes the memberRef extra.
        BackendStub.answer(MEMBER_REF, "{\"orderAmount\":\"260\",\"prePayList\":[{\"fid\":\"vip\",\"name\":\"储值\","
                + "\"amount\":100,\"entryId\":\"e1\"}]}");
        Intent intent = new Intent().putExtra("order_id", "o1");
        final MemberRefActivity activity = Robolectric.buildActivity(MemberRefActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.etPlate)).setText("粤A12345");
        activity.findViewById(R.id.btnSearch).performClick();
        final ListView lvTimescard = (ListView) activity.findViewById(R.id.lvTimescard);
        Waits.until("the member", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The times-card adapter is only present once the member reply has been applied.
                return lvTimescard.getAdapter() != null;
            }
        });
        // The search sends the typed plate as carno together with the order id from the intent.
        assertEquals("粤A12345", BackendStub.requests(PAY_INFO).get(0).get("carno"));
        assertEquals("o1", BackendStub.requests(PAY_INFO).get(0).get("orderId"));
        assertEquals(2, lvTimescard.getAdapter().getCount());
        // Balance 500 is shown as 500.0, after the name, two spaces and a currency sign.
        assertEquals("李四  余额：￥500.0", ((TextView) activity.findViewById(R.id.tvMember)).getText().toString());

        // Position 1 is checked directly on the list, so refItems carries only t2's fid.
        lvTimescard.setItemChecked(1, true);
        ((EditText) activity.findViewById(R.id.etAmount)).setText("100");
        activity.findViewById(R.id.btnConfirm).performClick();
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        Map<String, String> sent = BackendStub.requests(MEMBER_REF).get(0);
        assertEquals("o1", sent.get("orderId"));
        assertEquals("m1", sent.get("memberId"));
        assertEquals("t2", sent.get("refItems"));
        assertEquals("100", sent.get("refAmount"));
        // The screen finishes with RESULT_CANCELED even after a successful confirm, and the pay
        // screen reads the extras on that code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("260", result.getStringExtra("totalPrice"));
        // memberRef holds the prePayList array as JSON, and its amount 100 reads back as a double.
        List<OrderPayTypeBean.PrePayBean> memberRef = Global.gson.fromJson(result.getStringExtra("memberRef"),
                new TypeToken<List<OrderPayTypeBean.PrePayBean>>() {
                }.getType());
        assertEquals(1, memberRef.size());
        assertEquals("vip", memberRef.get(0).fid);
        assertEquals("e1", memberRef.get(0).entryId);
        assertEquals(100d, memberRef.get(0).amount, 0.001);
    }
}
