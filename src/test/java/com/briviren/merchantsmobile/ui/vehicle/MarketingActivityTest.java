/*
 * Runs the marketing screen under Robolectric against a reset backend stub. setUp answers the
 * statistics endpoint with empty counts and the claim list with one vehicle that has one unclaimed
 * project. claimRow opens the screen and returns the first claim row, built through getView. The
 * claim tests set the authMarketingClaim preference first: when it is true, confirming the dialog
 * sends a claim for that order and item, and when it is false only a toast appears. The statistics
 * test replaces the statistics answer and reads the counts and each salesman's vehicles after
 * switching tabs.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.vehicle.marketing.MarketingActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Staff sales claims: the claim list shows each vehicle with its projects, and a claim is sent for
 * the chosen project.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingActivityTest {

    /**
     * Claim-list endpoint; its answer is given once in setUp.
     */
    private static final String LIST = "/api/service/get-sales-claimlist";
    /**
     * Endpoint that records a claim; tests read the requests sent to it.
     */
    private static final String CLAIM = "/api/service/mark-salecomplate";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // The default statistics answer has zero counts and an empty list, so that load has an
        // answer in the claim tests.
        BackendStub.answer("/api/service/get-sales-detailslist", "{\"mrCount\":0,\"jxCount\":0,\"cardCount\":0,\"otherCount\":0,\"lists\":[]}");
        // One order, O1, with a single unclaimed item, I1, so the row shows one project with the
        // claim label.
        BackendStub.answer(LIST, "[{\"orderId\":\"O1\",\"carno\":\"粤B88888\",\"items\":[{\"itemId\":\"I1\",\"itemName\":\"全车打蜡\",\"claimed\":false}]}]");
    }

    /**
     * Builds the screen, waits until the claim list has an adapter, and returns row 0 built
     * directly with getView.
     */
    private View claimRow() throws Exception {
        MarketingActivity activity = Robolectric.buildActivity(MarketingActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvClaim);
        Waits.until("the claim list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void aProjectIsClaimedAfterConfirming() throws Exception {
        // The preference is set before the screen is built.
        SPUtils.setString2SP("authMarketingClaim", "true");
        View row = claimRow();
        assertEquals("粤B88888", ((TextView) row.findViewById(R.id.tvVehiclePlate)).getText().toString());
        ViewGroup projects = (ViewGroup) row.findViewById(R.id.llProject);
        assertEquals(1, projects.getChildCount());
        TextView claim = (TextView) projects.getChildAt(0).findViewById(R.id.tvClaim);
        assertEquals("全车打蜡", ((TextView) projects.getChildAt(0).findViewById(R.id.tvProjectContent)).getText().toString());
        assertEquals("认领", claim.getText().toString());

        claim.performClick();
        // The claim is only sent after the confirm button in the latest dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        // Waiting for the request guarantees that the recorded list below is not empty when the
        // first entry is read.
        Waits.request(CLAIM);
        List<Map<String, String>> sent = BackendStub.requests(CLAIM);
        assertEquals("O1", sent.get(0).get("orderId"));
        assertEquals("I1", sent.get(0).get("itemId"));
    }

    @Test
    public void withoutTheClaimRightNothingIsSent() throws Exception {
        SPUtils.setString2SP("authMarketingClaim", "false");
        View row = claimRow();
        ViewGroup projects = (ViewGroup) row.findViewById(R.id.llProject);

        projects.getChildAt(0).findViewById(R.id.tvClaim).performClick();
        // Idling, sleeping 200 ms and idling again gives any background request time to be
        // recorded before the test checks that nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("对不起，您没有营销确认的权限！", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests(CLAIM).isEmpty());
    }

    @Test
    public void theStatisticsShowTheCountsAndEachSalesmansVehicles() throws Exception {
        // This answer replaces the one from setUp: it has the counts 3, 5, 1 and 0 and one
        // salesman with one vehicle.
        BackendStub.answer("/api/service/get-sales-detailslist", "{\"mrCount\":3,\"jxCount\":5,\"cardCount\":1,\"otherCount\":0,"
                + "\"lists\":[{\"saleMan\":\"李四\",\"plist\":[{\"carno\":\"粤B88888\",\"logo_url\":\"\","
                + "\"itemlist\":[{\"itemName\":\"全车打蜡\",\"cliaimTime\":\"2026-12-12 10:00\"}]}]}]}");
        MarketingActivity activity = Robolectric.buildActivity(MarketingActivity.class).setup().get();
        // The counts and the statistics list are read after switching to the statistics tab.
        activity.findViewById(R.id.id_tab_statistics_ll).performClick();
        final TextView beauty = (TextView) activity.findViewById(R.id.tvBeautyCount);
        Waits.until("counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(beauty.getText().toString());
            }
        });
        assertEquals("5", ((TextView) activity.findViewById(R.id.tvMaintenanceCount)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvCardCount)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.lvStatistics);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        View vehicle = ((ViewGroup) row.findViewById(R.id.llContent)).getChildAt(0);
        assertEquals("粤B88888", ((TextView) vehicle.findViewById(R.id.tvVehiclePlate)).getText().toString());
        // Each project entry under llProject is itself a TextView holding the item name.
        assertEquals("全车打蜡", ((TextView) ((ViewGroup) vehicle.findViewById(R.id.llProject)).getChildAt(0)).getText().toString());
    }
}
