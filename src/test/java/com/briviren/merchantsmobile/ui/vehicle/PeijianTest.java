/*
 * Drives the parts-lookup screens under Robolectric against BackendStub. Each test registers
 * backend answers by path, builds an activity and acts on its views. It then checks both what the
 * screen shows and the parameters recorded for each request. Work that ends on the main looper is
 * awaited by idling it, either in bounded loops or through Waits.until. waitForStart and tapOn
 * wrap the two repeated patterns: polling for the next started Intent, and sending a real touch to
 * a list row. Screens are chained by building the next activity from the Intent the previous one
 * started.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.common.CarOePriceBean;
import com.briviren.merchantsmobile.ui.vehicle.peijian.PeijianSearchActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.VehicleModelActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.detail.PeijianDetailActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.model.CarModelInfoActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.price.CarOePriceActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.recharge.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parts lookup: a VIN gives the car models; a model's parts are searched by name and a part's OE
 * price opens the price screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PeijianTest {

    @Before
    public void setUp() {
        // Reset follows start so that each test begins without answers or recorded requests left
        // by an earlier test, and every test registers its own answers after this.
        BackendStub.start();
        BackendStub.reset();
    }

    /**
     * Polls through Waits.until until the shadow reports a started Intent. getNextStartedActivity
     * removes the Intent it returns, so the callable keeps the one that made the condition true
     * and does not ask for it again. It keeps it in a one-element array because the anonymous
     * Callable can only write through a final reference.
     */
    private static Intent waitForStart(final ShadowActivity shadow) throws Exception {
        final Intent[] started = new Intent[1];
        Waits.until("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadow.getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Taps the middle of a view in a shown row of a list on screen, as a finger would. */
    private static void tapOn(ListView list, int position, int id) {
        // Lets 500 ms of main-looper time pass so pending layout and posted work finish and the
        // rows have real sizes. The height asserts below fail at once if that has not happened.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // getChildAt takes an index among the rows on screen, not an adapter position, so the
        // first visible position is subtracted. With position 1 and first visible 0, child 1 is
        // used.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(row.getHeight() > 0);
        View target = row.findViewById(id);
        assertTrue(target.getHeight() > 0);
        // Starts at the target's centre in its own coordinates, then adds the left and top of each
        // view from the target up to, but not including, the list, which gives list-relative
        // coordinates. Example: a 100x40 target at left 10 and top 20 in a row whose top is 60
        // gives (50,20), then (60,40), then (60,100).
        int[] at = {target.getWidth() / 2, target.getHeight() / 2};
        for (View v = target; v != list; v = (View) v.getParent()) {
            at[0] += v.getLeft();
            at[1] += v.getTop();
        }
        // Down and up share one down time and one point, 50 ms apart, so the list sees a short tap
        // at one spot rather than a drag or a long press.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // ListView posts the item click when ACTION_UP arrives, so the looper is idled here to run
        // that click before the caller looks for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aVinSearchShowsTheWarnTipAndOpensTheCarModels() throws Exception {
        // There are two answers: the expiry message for the warn tip, and a single car model for
        // the VIN lookup.
        BackendStub.answer("/api/parts/query/endding-date", "\"VIN查询服务2027-01-01到期\"");
        BackendStub.answer("/api/parts/query/car-model", "[{\"vehicleCode\":\"V1\",\"vehicleName\":\"大众朗逸 2015款 1.6L\"}]");

        PeijianSearchActivity activity = Robolectric.buildActivity(PeijianSearchActivity.class).setup().get();
        TextView tip = (TextView) activity.findViewById(R.id.tvWarnTip);
        // The tip is filled only after a backend reply. The loop idles the looper up to 500 times
        // with 10 ms sleeps, about 5 seconds in all, and stops as soon as the text is non-empty.
        for (int i = 0; i < 500 && tip.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("VIN查询服务2027-01-01到期", tip.getText().toString());

        ((EditText) activity.findViewById(R.id.etVin)).setText("LSVAA2180E2123456");
        // The click sends the car-model request, and the next screen starts only after the reply
        // arrives, which is why waitForStart polls instead of reading the Intent at once.
        activity.findViewById(R.id.btnSearch).performClick();

        Intent started = waitForStart(shadowOf(activity));
        assertEquals(CarModelInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("LSVAA2180E2123456", started.getStringExtra("vin"));
        // The model list travels as one serializable extra, and this unchecked cast is what the
        // method-level suppression covers.
        List<CarModelBean> models = (List<CarModelBean>) started.getSerializableExtra("carModel");
        assertEquals("V1", models.get(0).vehicleCode);
        // Reads the first request recorded on the car-model path to confirm that the typed VIN is
        // the one sent.
        assertEquals("LSVAA2180E2123456", BackendStub.requests("/api/parts/query/car-model").get(0).get("vin"));
    }

    @Test
    public void aPartSearchListsThePartsAndOpensTheOePrice() throws Exception {
        // There is one part for the name search and one price answer. The price screen is expected
        // to carry originalTotalPrice from this answer.
        BackendStub.answer("/api/parts/query/caroe-byname", "[{\"standardPartName\":\"机油滤清器\",\"oeNo\":\"06A115561B\",\"oeName\":\"机滤\",\"vehicleCode\":\"V1\"}]");
        BackendStub.answer("/api/parts/query/carOePrice-byoeNos", "{\"marketTotalPrice\":\"45\",\"originalTotalPrice\":\"60\",\"priceList\":[]}");
        // The detail screen is given a VIN and a single CarModelBean, the same extras the model
        // list passes in theModelsOfAVinOpenTheirPartsAndTheRecharge.
        CarModelBean model = new CarModelBean();
        model.vehicleCode = "V1";
        model.vehicleName = "大众朗逸 2015款 1.6L";
        Intent intent = new Intent().putExtra("vin", "LSVAA2180E2123456").putExtra("carModel", model);
        PeijianDetailActivity activity = Robolectric.buildActivity(PeijianDetailActivity.class, intent).setup().get();

        EditText search = (EditText) activity.findViewById(R.id.etSearch);
        search.setText("机油");
        // Fires the search editor action, as the keyboard's search key would, and that starts the
        // name query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The pull-to-refresh view wraps the ListView that holds the adapter, so the inner list is
        // taken out of it.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        // Header rows count in the adapter, so results have arrived only once the count exceeds
        // the header count. The loop gives up after about 5 seconds and leaves the assert to fail.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == list.getHeaderViewsCount()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One part was answered, so there is exactly one row beyond the headers.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        assertEquals("V1", BackendStub.requests("/api/parts/query/caroe-byname").get(0).get("vehicleCode"));
        assertEquals("机油", BackendStub.requests("/api/parts/query/caroe-byname").get(0).get("oeName"));
        // The first search asks for page index 0.
        assertEquals("0", BackendStub.requests("/api/parts/query/caroe-byname").get(0).get("currentPageIndex"));

        // Clicks the first data row, which sits at adapter position getHeaderViewsCount(). The row
        // view comes from getView because performItemClick needs a view but not one that is laid
        // out.
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
        Intent started = waitForStart(shadowOf(activity));
        assertEquals(CarOePriceActivity.class.getName(), started.getComponent().getClassName());
        // The OE number from the search answer is the one the price request carries.
        assertEquals("06A115561B", BackendStub.requests("/api/parts/query/carOePrice-byoeNos").get(0).get("oeNos"));
        assertEquals("60", ((CarOePriceBean) started.getSerializableExtra("carOePrice")).originalTotalPrice);
    }

    @Test
    public void aBrandAndSeriesLeadToTheModelsAndAModelsParts() throws Exception {
        // Three answers chain brand to series to vehicle: one brand B1, one series group holding
        // item S1, and one vehicle V2 with a single year pattern.
        BackendStub.answer("/api/basedata/get-carbrand-list-new", "{\"hotList\":[],"
                + "\"baseList\":[{\"brandId\":\"B1\",\"brandName\":\"大众\",\"letter\":\"D\",\"logo_url\":\"\"}]}");
        BackendStub.answer("/api/basedata/get-serieslist-by-brandid", "[{\"seriesName\":\"一汽-大众\","
                + "\"itemList\":[{\"seriesId\":\"S1\",\"seriesItemName\":\"朗逸\",\"logoUrl\":\"\"}]}]");
        BackendStub.answer("/api/basedata/get-vehiclelist-by-seriesid", "{\"yearPatternList\":[\"2015\"],\"engineDescList\":[\"1.6L\"],"
                + "\"vehicleList\":[{\"vehicleCode\":\"V2\",\"vehicleName\":\"朗逸 1.6L 手动\",\"yearPattern\":\"2015\"}]}");
        PeijianSearchActivity activity = Robolectric.buildActivity(PeijianSearchActivity.class).setup().get();
        // Waits for the brand-list request made at start-up, then settles so that the reply is
        // applied before the brand button is used.
        Waits.request("/api/basedata/get-carbrand-list-new");
        Waits.settle();

        activity.findViewById(R.id.btnBrand).performClick();
        // The brand picker is a PopupWindow, and the application shadow returns the latest one
        // shown.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView brands = (ListView) popup.getContentView().findViewById(R.id.lvPinnedHeaderList);
        // Position 1 is B1's row in the pinned-header list, which the brandId sent next confirms.
        brands.getAdapter().getView(1, null, brands).performClick();
        assertEquals("B1", Waits.request("/api/basedata/get-serieslist-by-brandid").get("brandId"));
        final ListView series = (ListView) popup.getContentView().findViewById(R.id.lvSeries);
        // The one series item yields two adapter entries. The text check below shows that the item
        // is at position 1.
        Waits.until("series", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return series.getAdapter() != null && series.getAdapter().getCount() == 2;
            }
        });
        // Idles 500 ms so that the series list lays out its children, because getChildAt below
        // needs rows on screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.llSeries).getVisibility());
        assertEquals("朗逸", ((TextView) series.getChildAt(1).findViewById(R.id.tvSeries)).getText().toString());
        // tapOn sends the touch through the list itself, so the click reaches whatever handler the
        // laid-out row has.
        tapOn(series, 1, R.id.tvSeries);
        Intent started = waitForStart(shadowOf(activity));
        assertEquals(VehicleModelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("S1", started.getStringExtra("seriesId"));

        // Builds the model screen from the started Intent itself, so seriesId reaches it exactly
        // as it was passed.
        VehicleModelActivity models = Robolectric.buildActivity(VehicleModelActivity.class, started).setup().get();
        assertEquals("S1", Waits.request("/api/basedata/get-vehiclelist-by-seriesid").get("seriesId"));
        final ListView list = (ListView) models.findViewById(R.id.lvResult);
        // Waits for two entries, the year heading and the one vehicle. Child 0's title and child
        // 1's name are checked below.
        Waits.until("models", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("2015年款", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("朗逸 1.6L 手动", ((TextView) list.getChildAt(1).findViewById(R.id.tvVehicleName)).getText().toString());
        tapOn(list, 1, R.id.tvVehicleName);
        // This is read directly, without polling, because tapOn has already idled the looper.
        started = shadowOf(models).getNextStartedActivity();
        assertEquals(PeijianDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("V2", ((CarModelBean) started.getSerializableExtra("carModel")).vehicleCode);
        // Models reached by brand and series carry an empty VIN extra.
        assertEquals("", started.getStringExtra("vin"));

        // Opening the year filter and picking position 1 sends a second vehicle-list request.
        // Waits.request with 2 reads that second request, which carries the chosen year.
        models.findViewById(R.id.llYearFilter).performClick();
        ListView years = (ListView) models.findViewById(R.id.lvFilter);
        years.performItemClick(years.getAdapter().getView(1, null, years), 1, 1);
        assertEquals("2015", Waits.request("/api/basedata/get-vehiclelist-by-seriesid", 2).get("yearPattern"));
    }

    @Test
    public void theModelsOfAVinOpenTheirPartsAndTheRecharge() throws Exception {
        CarModelBean model = new CarModelBean();
        model.vehicleCode = "V1";
        model.vehicleName = "大众朗逸 2015款 1.6L";
        ArrayList<CarModelBean> models = new ArrayList<>();
        models.add(model);
        // These are the extras the VIN search hands to CarModelInfoActivity: the VIN and an
        // ArrayList of models.
        Intent intent = new Intent().putExtra("vin", "LSVAA2180E2123456").putExtra("carModel", models);
        CarModelInfoActivity activity = Robolectric.buildActivity(CarModelInfoActivity.class, intent).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tvVin)).getText().toString().contains("LSVAA2180E2123456"));
        ListView list = (ListView) activity.findViewById(R.id.lvCarModel);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("大众朗逸 2015款 1.6L", ((TextView) row.findViewById(R.id.tvVehicleName)).getText().toString());

        // Clicking item 0 opens the parts detail with that single model and the same VIN.
        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeijianDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("V1", ((CarModelBean) started.getSerializableExtra("carModel")).vehicleCode);
        assertEquals("LSVAA2180E2123456", started.getStringExtra("vin"));

        // tvManage opens the recharge screen, and the started Intent is taken without waiting.
        activity.findViewById(R.id.tvManage).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPackageIsListedButNotPaidWithoutWechat() throws Exception {
        // There is one 12-month package, with a tip and an end date returned alongside it.
        BackendStub.answer("/api/parts/wechat-recharge", "{\"tipMsg\":\"VIN查询需充值\",\"enddingDate\":\"2026-12-31\","
                + "\"rechargeList\":[{\"fid\":\"P1\",\"month\":\"12\",\"currentCost\":\"998\",\"originalCost\":\"1200\"}]}");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        final TextView ending = (TextView) activity.findViewById(R.id.tvEndingDate);
        // Polls until the answer's end date is shown, which means the reply has been applied to
        // the screen.
        Waits.until("packages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2026-12-31".equals(ending.getText().toString());
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.lvPaytype);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("12个月", ((TextView) row.findViewById(R.id.tvDuration)).getText().toString());

        // Paying a package under Robolectric has to go through the screen's WeChat check. The
        // asserts below fix the outcome: a toast, no request for pay info, and result code 0
        // (RESULT_CANCELED).
        row.findViewById(R.id.btnRecharge).performClick();
        Waits.settle();

        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendStub.requests("/api/parts/get-wechat-recharge-info").size());
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
