package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.common.CarOePriceBean;
import com.briviren.merchantsmobile.ui.vehicle.peijian.PeijianSearchActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.detail.PeijianDetailActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.model.CarModelInfoActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.price.CarOePriceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parts lookup: a VIN gives the car models; a model's parts are searched by name and a part's OE
 * price opens the price screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PeijianTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    private static Intent waitForStart(ShadowActivity shadow) throws Exception {
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadow.getNextStartedActivity();
            Thread.sleep(10);
        }
        return started;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aVinSearchShowsTheWarnTipAndOpensTheCarModels() throws Exception {
        BackendStub.answer("/api/parts/query/endding-date", "\"VIN查询服务2027-01-01到期\"");
        BackendStub.answer("/api/parts/query/car-model", "[{\"vehicleCode\":\"V1\",\"vehicleName\":\"大众朗逸 2015款 1.6L\"}]");

        PeijianSearchActivity activity = Robolectric.buildActivity(PeijianSearchActivity.class).setup().get();
        TextView tip = (TextView) activity.findViewById(R.id.tvWarnTip);
        for (int i = 0; i < 500 && tip.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("VIN查询服务2027-01-01到期", tip.getText().toString());

        ((EditText) activity.findViewById(R.id.etVin)).setText("LSVAA2180E2123456");
        activity.findViewById(R.id.btnSearch).performClick();

        Intent started = waitForStart(shadowOf(activity));
        assertEquals(CarModelInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("LSVAA2180E2123456", started.getStringExtra("vin"));
        List<CarModelBean> models = (List<CarModelBean>) started.getSerializableExtra("carModel");
        assertEquals("V1", models.get(0).vehicleCode);
        assertEquals("LSVAA2180E2123456", BackendStub.requests("/api/parts/query/car-model").get(0).get("vin"));
    }

    @Test
    public void aPartSearchListsThePartsAndOpensTheOePrice() throws Exception {
        BackendStub.answer("/api/parts/query/caroe-byname", "[{\"standardPartName\":\"机油滤清器\",\"oeNo\":\"06A115561B\",\"oeName\":\"机滤\",\"vehicleCode\":\"V1\"}]");
        BackendStub.answer("/api/parts/query/carOePrice-byoeNos", "{\"marketTotalPrice\":\"45\",\"originalTotalPrice\":\"60\",\"priceList\":[]}");
        CarModelBean model = new CarModelBean();
        model.vehicleCode = "V1";
        model.vehicleName = "大众朗逸 2015款 1.6L";
        Intent intent = new Intent().putExtra("vin", "LSVAA2180E2123456").putExtra("carModel", model);
        PeijianDetailActivity activity = Robolectric.buildActivity(PeijianDetailActivity.class, intent).setup().get();

        EditText search = (EditText) activity.findViewById(R.id.etSearch);
        search.setText("机油");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("V1", BackendStub.requests("/api/parts/query/caroe-byname").get(0).get("vehicleCode"));
        assertEquals("机油", BackendStub.requests("/api/parts/query/caroe-byname").get(0).get("oeName"));
        assertEquals("0", BackendStub.requests("/api/parts/query/caroe-byname").get(0).get("currentPageIndex"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = waitForStart(shadowOf(activity));
        assertEquals(CarOePriceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("06A115561B", BackendStub.requests("/api/parts/query/carOePrice-byoeNos").get(0).get("oeNos"));
        assertEquals("60", ((CarOePriceBean) started.getSerializableExtra("carOePrice")).originalTotalPrice);
    }
}
