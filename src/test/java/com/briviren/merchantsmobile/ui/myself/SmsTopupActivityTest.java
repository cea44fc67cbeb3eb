/*
 * Checks the SMS top-up screen's balance text and its link to the usage records, then the paging
 * of the top-up record list, against a stubbed backend that each test starts and resets. The
 * record list is a pull-to-refresh list whose inner ListView has header views, so row counts and
 * child positions are offset by getHeaderViewsCount. A second page is requested by a pull-up
 * gesture and must be added to the first.
 */
package com.briviren.merchantsmobile.ui.myself;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.Gestures;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.myself.shop.SmsTopupActivity;
import com.briviren.merchantsmobile.ui.myself.shop.TopupRecordActivity;
import com.briviren.merchantsmobile.ui.myself.shop.UsedRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashSet;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsTopupActivityTest {

    @Test
    public void showsTheSmsBalanceAndOpensTheUsageRecords() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/crmnew/get-sms-detail", "{\"leftQty\":120,\"usedQty\":30,\"discountList\":[]}");

        SmsTopupActivity activity = Robolectric.buildActivity(SmsTopupActivity.class).setup().get();
        TextView desc = (TextView) activity.findViewById(R.id.tvDesc);
        // Polls up to 300 times, idling the main looper and sleeping 10 ms each time, until the
        // balance text is filled.
        for (int i = 0; i < 300 && desc.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The 120 left and 30 used from the answer above fill the two numbers in this text.
        assertEquals("短信余额120条（已使用短信30条）", desc.getText().toString());
        activity.findViewById(R.id.tvUseRecord).performClick();
        assertEquals(UsedRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topupRecordsListWhoBoughtHowManyPageByPageAndUsageIsAskedForFreeAndPaidSms() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/crmnew/get-smstopup-recordlist",
                "[{\"date\":\"2017-05-01\",\"amount\":100,\"operationName\":\"张三\",\"smsQty\":\"1000\"}]");
        TopupRecordActivity topups = Robolectric.buildActivity(TopupRecordActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) topups.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the topup rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows have arrived once the adapter holds more items than the list has header
                // views.
                return list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        shadowOf(list).populateItems();
        // The first page requested has index 0.
        assertEquals("0", BackendStub.requests("/api/crmnew/get-smstopup-recordlist").get(0).get("currentPageIndex"));
        // The first data row sits after the headers, hence the child at getHeaderViewsCount.
        assertEquals("操作员 张三", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tvPersonName)).getText().toString());
        assertEquals("1000条", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tvQty)).getText().toString());

        // Replacing the answer before the pull gives the second page a different record.
        BackendStub.answer("/api/crmnew/get-smstopup-recordlist",
                "[{\"date\":\"2017-04-01\",\"amount\":50,\"operationName\":\"李四\",\"smsQty\":\"500\"}]");
        Gestures.pullUp((View) list.getParent());
        // The pull sends a second request, for page index 1.
        assertEquals("1", Waits.request("/api/crmnew/get-smstopup-recordlist", 2).get("currentPageIndex"));
        Waits.until("the next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header count plus two means the second page's record was added to the first one
                // rather than replacing it.
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + 2;
            }
        });

        // Building the usage record screen alone must send two usage requests, one with type 0 and
        // one with type 1; comparing sets makes their order irrelevant.
        Robolectric.buildActivity(UsedRecordActivity.class).setup();
        assertEquals(new HashSet<String>(java.util.Arrays.asList("0", "1")),
                Waits.values("/api/crmnew/get-smsused-recordlist", 2, "type"));
    }
}
