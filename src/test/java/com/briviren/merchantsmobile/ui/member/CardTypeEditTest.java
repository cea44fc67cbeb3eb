/*
 * Tests the card type screens. It opens a stored-value type and a package type from the types
 * screen, loads their details and sends modifications, and picks one package item from the grouped
 * goods list. Setup answers both type lists with one entry each, so each types tab shows a single
 * row to click. Each modify test walks from the types screen to the detail screen to the modify
 * screen, building every activity from the Intent the previous one started. Each ends by checking
 * the fields the stub recorded.
 */
package com.briviren.merchantsmobile.ui.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.ui.member.mgr.MemberCardMgrActivity;
import com.briviren.merchantsmobile.ui.member.mgr.ModifyStoredCardActivity;
import com.briviren.merchantsmobile.ui.member.mgr.ModifyTimesCardActivity;
import com.briviren.merchantsmobile.ui.member.mgr.StoredCardDetailActivity;
import com.briviren.merchantsmobile.ui.member.mgr.StoredCardFragment;
import com.briviren.merchantsmobile.ui.member.mgr.TimesCardDetailActivity;
import com.briviren.merchantsmobile.ui.member.mgr.TimesCardFragment;
import com.briviren.merchantsmobile.ui.member.mgr.goods.ProjectEntityDialog;
import com.briviren.merchantsmobile.ui.member.mgr.goods.SingleGoodsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Card types: a type's detail opens from the types screen and is modified through its menu;
 * package items are picked from the grouped goods list.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTypeEditTest {

    /**
     * Both list paths are answered for every test because the types screen has a tab for each.
     * Each answer holds exactly one entry, which openFirstType waits for.
     */
    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/vip/get-memberlevellist", "[{\"fid\":\"l1\",\"name\":\"金卡\",\"buyAmount\":1000}]");
        BackendStub.answer("/api/vip/member/get-timescard-list", "[{\"fid\":\"t1\",\"name\":\"洗车套餐\",\"salePrice\":300}]");
    }

    /** Waits for the list of the types tab holding a fragment of the class and clicks its first row. */
    private static Intent openFirstType(final MemberCardMgrActivity mgr, final Class<? extends Fragment> tab) throws Exception {
        // A one-element array lets the anonymous Callable store the list it finds, since a
        // captured local must be final.
        final ListView[] list = new ListView[1];
        Waits.until("the types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragments are scanned again on each poll because the tab's view may not
                // exist yet. A fragment of the tab class without a view is skipped.
                for (Fragment f : mgr.getSupportFragmentManager().getFragments()) {
                    if (tab.isInstance(f) && f.getView() != null) {
                        list[0] = (ListView) f.getView().findViewById(R.id.lvData);
                    }
                }
                // The count of 1 matches the single entry answered in setUp. With any other answer
                // this wait would never succeed.
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 1;
            }
        });
        list[0].performItemClick(null, 0, 0);
        // The click only records the start, and the returned Intent is then used to build the
        // detail activity by hand.
        return shadowOf(mgr).getNextStartedActivity();
    }

    private static void waitText(final Activity activity, final int id, final String text) throws Exception {
        Waits.until(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    /**
     * Opens the manage popup on a detail screen and clicks position 0, which starts the modify
     * screen for both detail classes used here.
     */
    private static void pickModify(Activity detail) {
        detail.findViewById(R.id.btnManage).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lvOperation)).performItemClick(null, 0, 0);
    }

    @Test
    public void aStoredValueTypeShowsItsDiscountsAndIsModified() throws Exception {
        // The detail answers with minfFillAmount 500, which feeds the limit text, and one discount
        // entry, which the item list must show.
        BackendStub.answer("/api/vip/get-memberleveldetail", "{\"name\":\"金卡\",\"buyAmount\":1000,\"minfFillAmount\":500,"
                + "\"remark\":\"\",\"discountList\":[{\"type\":10,\"goodsGroupId\":\"g1\",\"goodsOrGroupName\":\"机油\","
                + "\"value\":90,\"priority\":1}]}");
        BackendStub.answer("/api/vip/modify-memberlevel", "null");
        MemberCardMgrActivity mgr = Robolectric.buildActivity(MemberCardMgrActivity.class).setup().get();
        Intent intent = openFirstType(mgr, StoredCardFragment.class);
        assertEquals(StoredCardDetailActivity.class.getName(), intent.getComponent().getClassName());

        StoredCardDetailActivity detail = Robolectric.buildActivity(StoredCardDetailActivity.class, intent).setup().get();
        waitText(detail, R.id.tvName, "金卡");
        // The detail request carries the clicked row's fid, l1, as memberLevelId.
        assertEquals("l1", BackendStub.requests("/api/vip/get-memberleveldetail").get(0).get("memberLevelId"));
        assertEquals("最低充值500", ((TextView) detail.findViewById(R.id.tvLimit)).getText().toString());
        assertEquals(1, ((ListView) detail.findViewById(R.id.lvItemList)).getAdapter().getCount());
        pickModify(detail);
        Intent modify = shadowOf(detail).getNextStartedActivity();
        assertEquals(ModifyStoredCardActivity.class.getName(), modify.getComponent().getClassName());

        ModifyStoredCardActivity activity = Robolectric.buildActivity(ModifyStoredCardActivity.class, modify).setup().get();
        EditText amount = (EditText) activity.findViewById(R.id.etAmount);
        // The modify screen starts with the loaded buyAmount, shown as the double 1000.0.
        assertEquals("1000.0", amount.getText().toString());
        amount.setText("1200");
        activity.findViewById(R.id.tvManage).performClick();
        // tvManage asks for confirmation, and only btnConfirm in that dialog sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/modify-memberlevel");
        assertEquals("l1", sent.get("memberLevelId"));
        // The discount loaded into the detail is sent again, which the goodsGroupId check shows.
        assertEquals("1200.0", sent.get("buyAmount"));
        assertTrue(sent.get("discounts"), sent.get("discounts").contains("\"goodsGroupId\":\"g1\""));
    }

    @Test
    public void aPackageTypeShowsItsItemsAndIsModified() throws Exception {
        // validityMonth 12 feeds the limit text and must come back unchanged. The entry list
        // supplies the item p1.
        BackendStub.answer("/api/vip/get-timescarddetail", "{\"fid\":\"t1\",\"name\":\"洗车套餐\",\"salePrice\":300,"
                + "\"validityMonth\":12,\"totalPrice\":400,\"remark\":\"\",\"mulitCar\":false,\"card\":false,"
                + "\"entry\":[{\"goodsId\":\"p1\",\"goodsName\":\"洗车\",\"qty\":10,\"saleAmount\":400}]}");
        BackendStub.answer("/api/vip/modify-timescard", "null");
        MemberCardMgrActivity mgr = Robolectric.buildActivity(MemberCardMgrActivity.class).setup().get();
        Intent intent = openFirstType(mgr, TimesCardFragment.class);
        assertEquals(TimesCardDetailActivity.class.getName(), intent.getComponent().getClassName());

        TimesCardDetailActivity detail = Robolectric.buildActivity(TimesCardDetailActivity.class, intent).setup().get();
        waitText(detail, R.id.tvName, "洗车套餐");
        // The clicked row's fid, t1, is sent as timesCardId.
        assertEquals("t1", BackendStub.requests("/api/vip/get-timescarddetail").get(0).get("timesCardId"));
        assertEquals("有效期12个月", ((TextView) detail.findViewById(R.id.tvLimit)).getText().toString());
        pickModify(detail);
        Intent modify = shadowOf(detail).getNextStartedActivity();
        assertEquals(ModifyTimesCardActivity.class.getName(), modify.getComponent().getClassName());

        ModifyTimesCardActivity activity = Robolectric.buildActivity(ModifyTimesCardActivity.class, modify).setup().get();
        ((EditText) activity.findViewById(R.id.etSalePrice)).setText("280");
        activity.findViewById(R.id.tvManage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/modify-timescard");
        assertEquals("t1", sent.get("timesCardId"));
        assertEquals("280.0", sent.get("salePrice"));
        // validityMonth is sent as an integer string, "12", while salePrice is sent as a double
        // string, "280.0".
        assertEquals("12", sent.get("validityMonth"));
        assertTrue(sent.get("details"), sent.get("details").contains("\"goodsId\":\"p1\""));
    }

    @Test
    public void aPackageItemIsPickedFromTheGroupedGoodsList() throws Exception {
        // The answer is one category holding one group with one goods item. The list shows it as a
        // group header row and a goods row, so two rows are awaited.
        BackendStub.answer("/api/basedata/get-goodslist", "[{\"name\":\"美容\",\"groupList\":[{\"groupId\":\"g1\",\"name\":\"洗车\","
                + "\"goodsList\":[{\"goodsId\":\"p1\",\"name\":\"精洗\",\"groupId\":\"g1\",\"salePrice\":40}]}]}]");
        final SingleGoodsListActivity activity = Robolectric.buildActivity(SingleGoodsListActivity.class).setup().get();
        final ListView goods = (ListView) activity.findViewById(R.id.lvData);
        Waits.until("the group header and its goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getAdapter() != null && goods.getAdapter().getCount() == 2;
            }
        });
        // the header row is not selectable
        goods.performItemClick(null, 0, 0);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ProjectEntityDialog));
        // Position 1 is the goods row, and clicking it opens the item dialog for quantity and
        // amount.
        goods.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProjectEntityDialog);
        ((EditText) dialog.findViewById(R.id.etQty)).setText("5");
        ((EditText) dialog.findViewById(R.id.etSaleAmount)).setText("180");
        // Confirming finishes the picker with RESULT_OK and a projectEntity built from the goods
        // row and the entered values.
        dialog.findViewById(R.id.btnConfirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ProjectEntityBean item = (ProjectEntityBean) shadowOf(activity).getResultIntent().getSerializableExtra("projectEntity");
        assertEquals("p1", item.goodsId);
        assertEquals("精洗", item.goodsName);
        assertEquals(5, item.qty);
        // saleAmount is a floating value, so it is compared within 0.001.
        assertEquals(180, item.saleAmount, 0.001);
    }
}
