/*
 * Runs the bank selector under Robolectric. The first load when the screen opens and a keyword
 * search both go to the same endpoint. The test waits for both requests, checks the listed bank,
 * and taps it. It expects the screen to finish with RESULT_OK and the chosen bank in the result
 * intent.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.ui.vehicle.insurance.tixian.BankSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bank card: the searched banks are listed and the tapped one goes back to the card screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceBankTest {

    @Test
    public void aSearchedBankIsReturnedToTheCaller() throws Exception {
        // There is no @Before in this class, so the stub is started and reset here.
        BackendStub.start();
        BackendStub.reset();
        // The same single-bank array answers both the load on opening and the search.
        BackendStub.answer("/api/basedata/get-bank-info", "[{\"fid\":\"B1\",\"name\":\"招商银行\",\"logo_url\":\"\"}]");

        String path = "/api/basedata/get-bank-info";
        BankSelectorActivity activity = Robolectric.buildActivity(BankSelectorActivity.class).setup().get();
        // the load on opening goes out on its own thread; it must have arrived before the search is sent
        Waits.request(path);
        EditText keyword = (EditText) activity.findViewById(R.id.etSeatch);
        keyword.setText("招商");
        // The search is triggered through the keyboard's search action, not a button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) activity.findViewById(R.id.lvResult);
        // This loop allows up to 500 rounds of 10 ms, about 5 seconds. It idles the main looper so
        // responses posted to it are delivered, and stops once a row is listed and two requests
        // are recorded; if time runs out, the assertions below fail.
        for (int i = 0; i < 500 && (list.getAdapter().getCount() == 0 || BackendStub.requests(path).size() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the first request is the unfiltered load on opening, the last one the search
        List<Map<String, String>> sent = BackendStub.requests(path);
        assertEquals("招商", sent.get(sent.size() - 1).get("keyword"));
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvBank);
        assertEquals("招商银行", name.getText().toString());

        // Clicks row 0 with id 0, as a user tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries a BankInfoBean under bankInfo, with fid B1 taken from the answer.
        assertEquals("B1", ((BankInfoBean) shadow.getResultIntent().getSerializableExtra("bankInfo")).fid);
    }
}
