/*
 * Robolectric tests that open real screens against the stub backend and drive each shared dialog
 * as a user would. Each test seeds the stub answers a screen needs, builds the activity, waits for
 * its data to appear, taps the control that opens the dialog, and finds that dialog through the
 * shadow dialog or popup lists. It then acts on the dialog and checks both the screen and the next
 * request the stub records. Waits.until polls a condition, and Waits.request blocks until the stub
 * has recorded a request, returning its fields. findCell supports the calendar test.
 */
package com.briviren.merchantsmobile.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.common.dialog.BossOperationDialog;
import com.briviren.merchantsmobile.ui.common.dialog.ConfirmDialogNewStyle;
import com.briviren.merchantsmobile.ui.common.dialog.CustomCalendarDialog;
import com.briviren.merchantsmobile.ui.common.dialog.DateWheelDialog;
import com.briviren.merchantsmobile.ui.common.dialog.QuotationPersonDialog;
import com.briviren.merchantsmobile.ui.common.view.CallDialog;
import com.briviren.merchantsmobile.ui.common.view.DateRangePickerPopupWindow;
import com.briviren.merchantsmobile.ui.common.view.YearPickerDialog;
import com.briviren.merchantsmobile.ui.common.view.PickingPersonView;
import com.briviren.merchantsmobile.ui.inventory.dialog.PickingPersonDialog;
import com.briviren.merchantsmobile.ui.inventory.out.InventoryOutActivity;
import com.briviren.merchantsmobile.ui.kpinew.assign.KpiAssignActivity;
import com.briviren.merchantsmobile.ui.mall.consignee.ConsigneeActivity;
import com.briviren.merchantsmobile.ui.report.member.MemberReportActivity;
import com.briviren.merchantsmobile.ui.user.recharge.RechargeActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.quotation.QuotationDetailActivity;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared call dialog, person pickers, date range, calendar, date wheel and year pickers and new-style
 * confirm dialog inside the screens that use them.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void theBossFiguresOpenTitledWithEachCountCaptionedAndTheSwitchShowsTheMonth() throws Exception {
        SPUtils.setString2SP("position_name", "boss");
        // Amounts come as strings and counts as numbers; the dialog is expected to prefix the
        // amount with "+" and the finish count with its caption.
        BackendStub.answer("/api/crm/get-boss-operation", "{\"totalAmount\":\"1200\",\"vipCardAmount\":\"300\","
                + "\"newCustomerCount\":4,\"followCount\":6,\"followFinishCount\":2,\"appraiseCount\":9,\"appraiseBadCount\":1}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home page asks for the boss figures too, on its own thread: it must have arrived before the dialog asks
        Waits.request("/api/crm/get-boss-operation");
        Waits.settle();
        main.findViewById(R.id.boss_operation).performClick();
        Dialog dialog = null;
        // Several dialogs may be showing; the loop keeps the last BossOperationDialog in the list.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof BossOperationDialog) {
                dialog = shown;
            }
        }
        final TextView total = (TextView) dialog.findViewById(R.id.tvTotalAmount);
        // The dialog loads its own figures, so the test waits for the total before it checks the
        // layout.
        Waits.until("the figures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "+1200".equals(total.getText().toString());
            }
        });
        // Measures and lays out the decor at a fixed 480 by 800 so the height checks below have
        // real sizes to compare.
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertEquals("今日营业收入金额", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(total.getHeight() > 0);
        // Each row holds the count view id, the expected caption and the expected count; the
        // caption is the first child of the count's parent row, and a non-zero row height shows
        // the row is not collapsed.
        Object[][] captions = {{R.id.tvNewCustomerCount, "新客户", "4"}, {R.id.tvFollowCount, "待跟进", "6"},
                {R.id.tvAppraiseCount, "评价总数", "9"}};
        for (Object[] c : captions) {
            TextView count = (TextView) dialog.findViewById((Integer) c[0]);
            ViewGroup row = (ViewGroup) count.getParent();
            assertEquals(c[1], ((TextView) row.getChildAt(0)).getText().toString());
            assertEquals(c[2], count.getText().toString());
            assertTrue(row.getHeight() > 0);
        }
        assertEquals("完成2", ((TextView) dialog.findViewById(R.id.tvFollowFinishCount)).getText().toString());

        // Requests already seen, so the next wait targets the one the switch sends.
        int asked = BackendStub.requests("/api/crm/get-boss-operation").size();
        ((CompoundButton) dialog.findViewById(R.id.sbToggle)).setChecked(true);
        assertEquals("本月营业收入金额", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // Turning the switch on asks again with type 2, after retitling the dialog for the month.
        assertEquals("2", Waits.request("/api/crm/get-boss-operation", asked + 1).get("type"));
        dialog.findViewById(R.id.ivClose).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theCallDialogShowsTheOwnerAndDialsThePhone() throws Exception {
        // Vehicle detail answer supplying the plate, owner name and mobile number that the call
        // dialog must echo.
        BackendStub.answer("/api/service/get-vehicle-detail-new", "{\"carno\":\"粤A12345\",\"name\":\"张三\","
                + "\"mobilePhone\":\"13800000000\",\"member\":false,\"orderList\":[]}");
        final VehicleDetailActivity activity = Robolectric.buildActivity(VehicleDetailActivity.class,
                new Intent().putExtra("carno", "粤A12345")).setup().get();
        // The detail loads asynchronously; the owner name appearing marks it as done.
        Waits.until("the vehicle", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三".equals(((TextView) activity.findViewById(R.id.tvName)).getText().toString());
            }
        });
        activity.findViewById(R.id.btnManage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallDialog);
        assertEquals("粤A12345", ((TextView) dialog.findViewById(R.id.tvLicensePlate)).getText().toString());
        assertEquals("13800000000", ((TextView) dialog.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("张三", ((TextView) dialog.findViewById(R.id.tvName)).getText().toString());
        // Confirming starts a dial intent carrying a tel: URI, which opens the dialer rather than
        // placing the call.
        dialog.findViewById(R.id.btnConfirm).performClick();
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    @Test
    public void thePickedPersonIsShownAndSentWithTheStockOut() throws Exception {
        // One goods line not yet out and two people; the stock-out call answers with a plain
        // string.
        BackendStub.answer("/api/inventory/get-out-goods-list-byorderid", "{\"goodsNotOutList\":[{\"goodsId\":\"g1\","
                + "\"goodsName\":\"机油\",\"qty\":\"1\",\"salePrice\":\"80\",\"costTotalAmount\":\"80\",\"selected\":true}],"
                + "\"goodsOutList\":[]}");
        BackendStub.answer("/api/basedata/get-all-person", "[{\"fid\":\"p1\",\"name\":\"张三\"},{\"fid\":\"p2\",\"name\":\"李四\"}]");
        BackendStub.answer("/api/inventory/inventory-out-by-orderid", "\"CK001\"");
        final InventoryOutActivity activity = Robolectric.buildActivity(InventoryOutActivity.class,
                new Intent().putExtra("order_id", "o2").putExtra("licensePlate", "粤B1")).setup().get();
        // The people list loads asynchronously, so the person field is clicked again on each poll
        // until the picker opens.
        Waits.until("the person picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (!(ShadowDialog.getLatestDialog() instanceof PickingPersonDialog)) {
                    activity.findViewById(R.id.tvPersonName).performClick();
                }
                return ShadowDialog.getLatestDialog() instanceof PickingPersonDialog;
            }
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        PickingPersonView persons = (PickingPersonView) picker.findViewById(R.id.vPickingPerson);
        assertEquals(2, persons.getAdapter().getCount());
        // The first person is selected by default.
        assertEquals("p1", persons.getSeletedPerson().getFid());
        // Clicking position 1 selects the second person, p2.
        persons.performItemClick(null, 1, 1);
        // tvPicking confirms the choice and writes the name back to the screen.
        picker.findViewById(R.id.tvPicking).performClick();
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tvPersonName)).getText().toString());

        final ListView goods = (ListView) activity.findViewById(R.id.lvItemList);
        // Confirm is pressed only once the single goods line has loaded.
        Waits.until("the goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getAdapter().getCount() == 1;
            }
        });
        activity.findViewById(R.id.tvConfirm).performClick();
        // The stock-out asks for confirmation before sending, and the request must carry the
        // picked person's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("p2", Waits.request("/api/inventory/inventory-out-by-orderid").get("personId"));
    }

    @Test
    public void theDateRangePickerSendsTheRangeMovedOnItsWheels() throws Exception {
        String members = "/api/report/get-member-summary";
        // Empty summary answer; only the dates sent matter here.
        BackendStub.answer(members, "{\"totalCount\":0,\"increaseCount\":0,\"memberTypeList\":[],\"memberGradeList\":[],"
                + "\"memberTimesList\":[],\"memberBalanceList\":[],\"memberVerifyList\":[]}");
        MemberReportActivity activity = Robolectric.buildActivity(MemberReportActivity.class).setup().get();
        // First summary request comes from opening the screen; the range confirm sends the second.
        Waits.request(members, 1);
        activity.findViewById(R.id.btnManage).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof DateRangePickerPopupWindow);
        android.view.View content = popup.getContentView();
        // Selects the from date so that the year wheel edits it.
        content.findViewById(R.id.tvFromDate).performClick();
        // the from date may go back to 1970: one year back on the year wheel
        com.kankan.wheel.widget.WheelView years = (com.kankan.wheel.widget.WheelView) content.findViewById(R.id.id_year);
        years.setCurrentItem(years.getCurrentItem() - 1);
        content.findViewById(R.id.tvConfirm).performClick();

        // Expected end date is today, and the expected start year is one less than the current
        // year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar from = Calendar.getInstance();
        String today = format.format(from.getTime());
        from.add(Calendar.YEAR, -1);
        Map<String, String> sent = Waits.request(members, 2);
        assertEquals(today, sent.get("endTime"));
        // Only the year of the start date is checked, since only the year wheel was moved.
        assertEquals(String.valueOf(from.get(Calendar.YEAR)), sent.get("startTime").substring(0, 4));
        assertTrue(!popup.isShowing());
    }

    @Test
    public void theNewStyleConfirmGuardsDeletingAnAddress() throws Exception {
        String list = "/api/mall/get-consignee-list";
        // Two addresses; c1 is passed as currentChecked, so deleting it must be refused.
        BackendStub.answer(list, "[{\"fid\":\"c1\",\"customerName\":\"张三\",\"defaultType\":1},"
                + "{\"fid\":\"c2\",\"customerName\":\"李四\",\"defaultType\":2}]");
        BackendStub.answer("/api/mall/delete-consignee", "null");
        ConsigneeActivity activity = Robolectric.buildActivity(ConsigneeActivity.class,
                new Intent().putExtra("currentChecked", "c1")).setup().get();
        final ListView addresses = (ListView) activity.findViewById(R.id.lvConsignee);
        Waits.until("the addresses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addresses.getAdapter().getCount() == 2;
            }
        });
        // Rows are built straight from the adapter rather than from the laid-out list, and their
        // delete button is clicked.
        addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.tvDelete).performClick();
        assertEquals("被选地址不能删除", ShadowToast.getTextOfLatestToast());

        addresses.getAdapter().getView(1, null, addresses).findViewById(R.id.tvDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialogNewStyle);
        assertEquals("确定要删除该收货地址吗？", ((TextView) confirm.findViewById(R.id.tvSecondTitle)).getText().toString());
        // Confirming sends the delete for c2, and afterwards the list is requested a second time.
        confirm.findViewById(R.id.btnConfirm).performClick();
        assertEquals("c2", Waits.request("/api/mall/delete-consignee").get("fid"));
        Waits.request(list, 2);
    }

    @Test
    public void aDayPickedOnTheCalendarDialogReloadsTheAssignments() throws Exception {
        String assignments = "/api/kpinew/get-assign-list-bydate";
        // An empty list is enough; only the date sent matters.
        BackendStub.answer(assignments, "[]");
        KpiAssignActivity activity = Robolectric.buildActivity(KpiAssignActivity.class).setup().get();
        // Initial load; the picked day sends the second request.
        Waits.request(assignments, 1);
        activity.findViewById(R.id.llFilter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomCalendarDialog);
        CalendarPickerView calendar = (CalendarPickerView) dialog.findViewById(R.id.calendar_view);
        // the last month shown is this one; its first day lies within the last year
        android.view.View month = calendar.getAdapter().getView(calendar.getAdapter().getCount() - 1, null, calendar);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(first.getTime());
        // The month view also holds cells of neighbouring months, so findCell matches only a cell
        // of this month showing "1".
        CalendarCellView cell = findCell(month, "1");
        cell.performClick();

        // The picked day is sent as yyyy-MM-dd, shown on the screen, and the dialog closes.
        assertEquals(day, Waits.request(assignments, 2).get("date"));
        assertEquals(day, ((TextView) activity.findViewById(R.id.tvChooseDate)).getText().toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theDateWheelOpenedOnAnEarlierDayOfThisMonthConfirmsToday() throws Exception {
        // An array, so the anonymous listener can write the result back.
        final String[] chosen = new String[1];
        // A bare activity hosts the dialog, and no backend is involved.
        DateWheelDialog dialog = new DateWheelDialog(Robolectric.buildActivity(Activity.class).setup().get());
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Opened on the first day of this month; confirm is still expected to give today followed
        // by a parenthesised suffix, and on the first of a month the two days coincide.
        dialog.initWheel(new SimpleDateFormat("yyyy-MM-dd").format(first.getTime()), new DateWheelDialog.OnChooseDateListener() {
            @Override
            public void onChooseDate(String date) {
                chosen[0] = date;
            }
        });
        dialog.show();
        dialog.findViewById(R.id.btn_choose_date_confirm).performClick();
        assertTrue(chosen[0].startsWith(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()) + "("));
    }

    /** The cell of this month showing the day number. */
    private static CalendarCellView findCell(android.view.View view, String dayOfMonth) {
        // Depth-first search that returns the first match in child order, or null when there is
        // none.
        if (view instanceof CalendarCellView) {
            CalendarCellView cell = (CalendarCellView) view;
            // isCurrentMonth excludes the days of other months that share the grid.
            if (cell.isCurrentMonth() && dayOfMonth.equals(cell.getDayOfMonthTextView().getText().toString())) {
                return cell;
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CalendarCellView found = findCell(group.getChildAt(i), dayOfMonth);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theYearWheelSetsTheYearsOfServiceToRenew() throws Exception {
        // Service priced at 980 per year; the pay button shows that price once the detail has
        // loaded.
        BackendStub.answer("/api/basedata/get-service-detail",
                "{\"userName\":\"一号店\",\"type\":3,\"amount\":980,\"endTime\":\"2017-01-01\",\"leftDays\":5,\"recordList\":[]}");
        final RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        final TextView pay = (TextView) activity.findViewById(R.id.btnRecharge);
        Waits.until("the service price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "微信支付 ￥980.00".equals(pay.getText().toString());
            }
        });
        activity.findViewById(R.id.llYears).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YearPickerDialog);
        com.kankan.wheel.widget.WheelView years = (com.kankan.wheel.widget.WheelView) dialog.findViewById(R.id.id_year);
        // Index 2 is expected to read as three years, so the price becomes 980 × 3 = 2940.00.
        years.setCurrentItem(2);
        dialog.findViewById(R.id.bPositive).performClick();
        assertEquals("3年", ((TextView) activity.findViewById(R.id.tvYear)).getText().toString());
        assertEquals("微信支付 ￥2940.00", pay.getText().toString());
    }

    @Test
    public void theQuotingPersonPickedIsSavedWithTheQuotation() throws Exception {
        SPUtils.setString2SP("authQuoteOrder", "true");
        // The quote is currently held by e1, with a two-person list; picking the second person
        // should change it to e2.
        BackendStub.answer("/api/service/get-quotedetail-list-byid", "{\"licensePlate\":\"粤A12345\",\"quotePersonId\":\"e1\","
                + "\"quoteName\":\"小王\",\"billStatus\":10,\"balAmount\":\"300\",\"fullAmount\":\"300\",\"discountAmount\":\"0\",\"list\":[],"
                + "\"personList\":[{\"fid\":\"e1\",\"name\":\"小王\"},{\"fid\":\"e2\",\"name\":\"小李\"}]}");
        BackendStub.answer("/api/service/modify-quote-remark", "null");
        final QuotationDetailActivity activity = Robolectric.buildActivity(QuotationDetailActivity.class,
                new Intent().putExtra("fid", "q1")).setup().get();
        final TextView person = (TextView) activity.findViewById(R.id.tvQuotation);
        Waits.until("the quotation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小王".equals(person.getText().toString());
            }
        });
        activity.findViewById(R.id.llQuotation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QuotationPersonDialog);
        ListView persons = (ListView) dialog.findViewById(R.id.lvQuotationPerson);
        assertEquals(2, persons.getAdapter().getCount());
        // Clicking the second row updates the screen at once, before anything is saved.
        persons.performItemClick(null, 1, 1);
        assertEquals("小李", person.getText().toString());

        // Save asks for confirmation, and only after confirming is the remark request sent with
        // the new person's id.
        activity.findViewById(R.id.btnSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("e2", Waits.request("/api/service/modify-quote-remark").get("quotePersonId"));
    }
}
