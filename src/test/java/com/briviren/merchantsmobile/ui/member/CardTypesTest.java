/*
 * Tests creating card types and choosing what they contain. It covers a new stored-value type with
 * one group discount, a new package type that is refused until it has an item, a discount picked
 * from the group tab, and the two kinds of search. Setup answers both type lists empty. Where a
 * screen starts a picker for a result, the result is fed back with receiveResult and a hand-built
 * bean instead of running the picker. The pickers are tested separately for the result they
 * return.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.Waits;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.ui.member.mgr.MemberCardMgrActivity;
import com.briviren.merchantsmobile.ui.member.mgr.NewCardActivity;
import com.briviren.merchantsmobile.ui.member.mgr.goods.GoodsListActivity;
import com.briviren.merchantsmobile.ui.member.mgr.goods.GroupListFragment;
import com.briviren.merchantsmobile.ui.member.mgr.goods.ProjectEntityDialog;
import com.briviren.merchantsmobile.ui.member.mgr.goods.SingleGoodsListActivity;
import com.briviren.merchantsmobile.ui.member.mgr.goods.search.SearchActivity;
import com.briviren.merchantsmobile.ui.member.mgr.goods.search.SearchContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardTypesTest {

    /**
     * Both list paths are answered empty. Each test then answers the create or lookup path it
     * uses.
     */
    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/vip/get-memberlevellist", "[]");
        BackendStub.answer("/api/vip/member/get-timescard-list", "[]");
    }

    @Test
    public void aNewStoredValueTypeIsCreatedWithItsAmounts() throws Exception {
        MemberCardMgrActivity mgr = Robolectric.buildActivity(MemberCardMgrActivity.class).setup().get();
        mgr.findViewById(R.id.tvManage).performClick();
        Intent intent = shadowOf(mgr).getNextStartedActivity();
        assertEquals(NewCardActivity.class.getName(), intent.getComponent().getClassName());

        // The create path is answered only now, before the activity that sends it is built.
        BackendStub.answer("/api/vip/create-memberlevel", "null");
        final NewCardActivity activity = Robolectric.buildActivity(NewCardActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText("金卡");
        ((EditText) activity.findViewById(R.id.etAmount)).setText("1000");
        ((EditText) activity.findViewById(R.id.etMinFillAmount)).setText("500");
        // In the default stored-value form, the add button starts GoodsListActivity.
        activity.findViewById(R.id.tvAddItem).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        DiscountBean discount = new DiscountBean();
        discount.type = 10;
        discount.goodsGroupId = "g1";
        discount.value = 90;
        // receiveResult delivers this Intent through onActivityResult, as if GoodsListActivity had
        // returned the DiscountBean.
        shadowOf(activity).receiveResult(goods, Activity.RESULT_OK, new Intent().putExtra("discount", discount));

        activity.findViewById(R.id.tvManage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/create-memberlevel");
        assertEquals("金卡", sent.get("name"));
        // Amounts are sent as double strings: 1000 as "1000.0" and 500 as "500.0".
        assertEquals("1000.0", sent.get("buyAmount"));
        assertEquals("500.0", sent.get("minfFillAmount"));
        assertTrue(sent.get("discounts").contains("\"goodsGroupId\":\"g1\""));
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void aNewPackageTypeNeedsItemsAndSendsThem() throws Exception {
        BackendStub.answer("/api/vip/create-timescard", "null");
        NewCardActivity activity = Robolectric.buildActivity(NewCardActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.rbTimes)).setChecked(true);
        ((EditText) activity.findViewById(R.id.etName)).setText("洗车套餐");
        ((EditText) activity.findViewById(R.id.etSalePrice)).setText("300");
        ((EditText) activity.findViewById(R.id.etValidityMonth)).setText("12");
        // With rbTimes checked and no item added yet, confirming must be refused with the toast
        // below.
        activity.findViewById(R.id.tvManage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("套餐项目不能为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvAddItem).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        // With rbTimes checked, the add button starts SingleGoodsListActivity instead.
        assertEquals(SingleGoodsListActivity.class.getName(), goods.getComponent().getClassName());
        ProjectEntityBean item = new ProjectEntityBean();
        item.goodsId = "p1";
        item.goodsName = "洗车";
        item.qty = 10;
        // The item returned here is what the details JSON must carry as goodsId p1.
        shadowOf(activity).receiveResult(goods, Activity.RESULT_OK, new Intent().putExtra("projectEntity", item));

        activity.findViewById(R.id.tvManage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/create-timescard");
        assertEquals("洗车套餐", sent.get("name"));
        assertEquals("12", sent.get("validityMonth"));
        assertTrue(sent.get("details").contains("\"goodsId\":\"p1\""));
    }

    @Test
    public void aGroupDiscountComesBackFromTheCategoryTab() throws Exception {
        BackendStub.answer("/api/basedata/get-goodsgrouplist", "[{\"name\":\"保养\",\"groupList\":[{\"groupId\":\"g1\",\"name\":\"机油\"}]}]");
        BackendStub.answer("/api/basedata/get-goodslist", "[]");
        final GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        // The group tab's list is looked up on each poll because its fragment view may not exist
        // yet. One group is answered.
        Waits.until("the groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView groups = groupList(activity);
                return groups != null && groups.getAdapter().getCount() == 1;
            }
        });
        // Clicking the group opens the discount dialog, where value 90 and priority 1 are entered
        // before confirming.
        groupList(activity).performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etVal)).setText("90");
        ((EditText) dialog.findViewById(R.id.etPriority)).setText("1");
        dialog.findViewById(R.id.btnConfirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DiscountBean discount = (DiscountBean) shadowOf(activity).getResultIntent().getSerializableExtra("discount");
        // The returned discount carries type 10, the same type the stored-value test feeds back by
        // hand.
        assertEquals(10, discount.type);
        assertEquals("g1", discount.goodsGroupId);
        assertEquals(90, discount.value, 0.001);
    }

    /**
     * Returns the list of the first GroupListFragment that has a view, or null while none has one,
     * which the wait above treats as not ready.
     */
    private static ListView groupList(GoodsListActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupListFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.lvData);
            }
        }
        return null;
    }

    @Test
    public void searchFromTheCategoryTabFindsGroupsAndFromPackageItemsFindsGoods() throws Exception {
        BackendStub.answer("/api/basedata/get-goodsgrouplist-withsearch", "[]");
        BackendStub.answer("/api/basedata/get-goodslist-withsearch", "[{\"goodsId\":\"p1\",\"name\":\"洗车\",\"salePrice\":30}]");
        // The type extra selects group search, and the keyword is sent when the search action
        // fires on the field.
        SearchActivity groups = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("type", SearchContract.SEARCH_TYPE_GROUP)).setup().get();
        ((EditText) groups.findViewById(R.id.etSearchInner)).setText("机");
        ((EditText) groups.findViewById(R.id.etSearchInner)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Only the sent keyword is checked, because the empty answer leaves nothing to pick.
        assertEquals("机", Waits.request("/api/basedata/get-goodsgrouplist-withsearch").get("keyword"));

        // The type extra combines goods search with the package flag by bitwise OR, so a picked
        // goods item opens the package item dialog.
        final SearchActivity goods = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("type", SearchContract.SEARCH_TYPE_GOODS | SearchContract.FLAG_TYPE_TIMES)).setup().get();
        ((EditText) goods.findViewById(R.id.etSearchInner)).setText("洗");
        ((EditText) goods.findViewById(R.id.etSearchInner)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) goods.findViewById(R.id.lvData)).getRefreshableView();
        Waits.until("the goods found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pull-to-refresh list may add header and footer rows, so these are subtracted
                // to count only the results. One goods item is expected.
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        // The first result comes right after the header views, so its position equals the header
        // count.
        int position = list.getHeaderViewsCount();
        list.performItemClick(null, position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProjectEntityDialog);
        ((CheckBox) dialog.findViewById(R.id.cbUnlimit)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.etSaleAmount)).setText("200");
        // With cbUnlimit checked no quantity is entered, and the returned item carries qty -1.
        dialog.findViewById(R.id.btnConfirm).performClick();
        ProjectEntityBean item = (ProjectEntityBean) shadowOf(goods).getResultIntent().getSerializableExtra("projectEntity");
        assertEquals("p1", item.goodsId);
        assertEquals(-1, item.qty);
        // saleAmount is the 200 entered in the dialog, not the goods salePrice of 30.
        assertEquals(200, item.saleAmount, 0.001);
    }
}
