/*
 * Tests the red packet list screen with a stubbed backend. One test checks the totals, the row
 * count, and that picking a status in the filter popup requests the list again with that status.
 * The other checks that a shop whose answer has bindWechat false is sent to the unbind guide while
 * the list screen finishes. Before each test, wechatTipShowAgain is stored as false and the person
 * list is answered.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest {
    /**
     * Path of the red packet list request, answered and inspected in both tests.
     */
    private static final String LIST = "/api/mall/get-redbag-list";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("wechatTipShowAgain", "false");
        BackendStub.answer("/api/basedata/get-all-person", "[{\"fid\":\"p1\",\"name\":\"李四\"}]");
    }

    @Test
    public void listsRedPacketsWithTotalsAndFiltersByStatus() throws Exception {
        BackendStub.answer(LIST, "{\"bindWechat\":true,\"totalAmount\":88,\"totalCount\":3,\"notTotalAmount\":20,"
                + "\"redBagList\":[{\"fid\":\"r1\",\"amount\":8,\"goodsName\":\"机油\",\"status\":1,\"personName\":\"李四\"}]}");
        RedPacketActivity activity = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        final TextView tvTotalCount = (TextView) activity.findViewById(R.id.tvTotalCount);
        // Totals are filled after the list request returns, so the test waits for totalCount 3 to
        // appear.
        Waits.until("the totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(tvTotalCount.getText().toString());
            }
        });
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvItemList)).getRefreshableView();
        // Headers and footers are subtracted so only the one answered red packet is counted.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("全部状态", ((TextView) activity.findViewById(R.id.tvStatus)).getText().toString());

        // "已发放" is status 20
        activity.findViewById(R.id.tvStatus).performClick();
        // The status filter opens as a popup window, which is found as the application's latest
        // popup.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lvOperation = (ListView) popup.getContentView().findViewById(R.id.lvOperation);
        // Clicking position 2 must make the list send its second request with that status.
        lvOperation.performItemClick(null, 2, 2);
        assertEquals("20", Waits.request(LIST, 2).get("status"));
    }

    @Test
    public void anUnboundShopIsSentToTheUnbindGuide() throws Exception {
        BackendStub.answer(LIST, "{\"bindWechat\":false}");
        final RedPacketActivity activity = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        Waits.until("the unbind guide", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // With bindWechat false, the guide must have been started and the list screen must be
        // finishing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnBindWechatActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
