/*
 * Opens the search screen with one item already chosen, g9 at 150 with count 2, and stubs a search
 * that returns g1 at 20. It searches, adds g1 once and presses back. Totals then combine both
 * items: 150 × 2 + 20 × 1 = 320 for the price and 2 + 1 = 3 for the count.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pick items from the standard price list by search (from OrderProjectNewActivity's manage button):
 * items already chosen are kept, a found item is added, and back returns code 1 with
 * choosedProject, totalPrice and totalCount.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectSearchResultNewActivityTest {
    private static final String SEARCH = "/api/basedata/projects-search";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
        // The empty unit list is the only answer shared by every test.
        BackendStub.answer("/api/basedata/unit-list", "[]");
    }

    @Test
    public void aFoundItemIsAddedAndBackReturnsTheSelection() throws Exception {
        // The single hit g1 is priced at 20.
        BackendStub.answer(SEARCH, "[{\"goodsId\":\"g1\",\"name\":\"精洗\",\"price\":\"20\",\"fullPrice\":\"20\",\"modifyQty\":true}]");
        // choosedProject is JSON text, with g9 chosen twice at 150 each.
        Intent intent = new Intent().putExtra("choosedProject",
                "[{\"goodsId\":\"g9\",\"name\":\"机油\",\"price\":\"150\",\"choosedCount\":2,\"itemType\":1}]");
        ProjectSearchResultNewActivity activity = Robolectric.buildActivity(ProjectSearchResultNewActivity.class, intent).setup().get();

        // The view id is spelled etSeatch in the layout, and that spelling is used here.
        EditText etSeatch = (EditText) activity.findViewById(R.id.etSeatch);
        etSeatch.setText("精洗");
        etSeatch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) activity.findViewById(R.id.lvProjects);
        // Polls up to 500 times with 10 ms sleeps, about 5 s, until the adapter has a row.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("精洗", BackendStub.requests(SEARCH).get(0).get("keyword"));
        // Without populateItems the ListView has no child views, and getChildAt(0) returns null.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.ivAdd).performClick();

        activity.onBackPressed();
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // 300 for g9 plus 20 for g1, with the currency sign and no decimals.
        assertEquals("￥320", result.getStringExtra("totalPrice"));
        assertEquals("3", result.getStringExtra("totalCount"));
        List<ProjectItemBean> chosen = Global.gson.fromJson(result.getStringExtra("choosedProject"),
                new TypeToken<List<ProjectItemBean>>() {
                }.getType());
        // The list holds g9 kept from the intent plus g1 added here.
        assertEquals(2, chosen.size());
        // g1 stays 0 if it is missing, which fails the check below. The 0.001 delta allows for
        // double comparison.
        double g1 = 0;
        for (ProjectItemBean p : chosen) {
            if ("g1".equals(p.getGoodsId())) {
                g1 = p.getChoosedCount();
            }
        }
        assertEquals(1d, g1, 0.001);
    }
}
