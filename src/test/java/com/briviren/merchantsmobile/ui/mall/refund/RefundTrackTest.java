/*
 * Robolectric tests for following a refund once it has been requested. They cover opening the
 * goods picker from the apply screen, the refund tab in MallActivity listing returns, and the
 * detail screen choosing its action from the returnStatus in the reply. They also cover shipping
 * the returned goods with a company and tracking number. BackendStub supplies the list and detail
 * replies and records the confirm and logistics calls. find() searches the fragment tree for the
 * list fragment whose type argument is 0.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.mall.MallActivity;
import com.briviren.merchantsmobile.ui.mall.comm.LogisticsListActivity;
import com.briviren.merchantsmobile.ui.mall.logistics.LogisticsInfoActivity;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundTrackTest {

    /**
     * Refund detail reply with returnStatus left as %d so each test can pick the status; the other
     * fields are fixed.
     */
    private static final String DETAIL = "{\"orderNo\":\"R1\",\"originalNo\":\"PO1\",\"returnStatus\":%d,"
            + "\"returnType\":2,\"returnLogisticsStatus\":0,\"supplierId\":\"s1\",\"supplierName\":\"供应商A\","
            + "\"amount\":100,\"count\":2,\"returnTime\":\"2026-12-01 10:00:00\",\"auditReason\":\"同意\","
            + "\"goodsList\":[],\"customerReturnInfo\":{\"returnPerson\":\"张三\",\"returnPhone\":\"13800000000\","
            + "\"refundType\":1},\"supplierReturnInfo\":{\"refundType\":1,\"refundTime\":\"2026-12-02\"}}";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void applyingForAReturnOpensTheGoodsPicker() {
        // A payType of 2 on the apply screen comes out as returnType 2 on the goods picker intent.
        ApplyRefundActivity activity = Robolectric.buildActivity(ApplyRefundActivity.class,
                new Intent().putExtra("order_id", "PO1").putExtra("payType", 2)).setup().get();
        activity.findViewById(R.id.llRefundGoods).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("PO1", goods.getStringExtra("order_id"));
        assertEquals(2, goods.getIntExtra("returnType", 0));
    }

    @Test
    public void theRefundTabListsReturnsAndOpensTheirDetail() throws Exception {
        // A list entry with orderStatus 30, which the row must show with the awaiting-refund
        // label.
        BackendStub.answer("/api/mall/get-returnorder-list", "[{\"orderNo\":\"R1\",\"orderStatus\":30,"
                + "\"returnType\":2,\"returnLogisticsStatus\":0,\"supplierId\":\"s1\",\"supplierName\":\"供应商A\","
                + "\"goodsName\":\"机油\",\"count\":2,\"amount\":100,\"imgList\":[\"http://img/1\"]}]");
        ActivityController<MallActivity> controller = Robolectric.buildActivity(MallActivity.class).setup();
        // newIntent delivers pageIndex 2 and pageType 1 to the running activity, switching it to
        // the refund list.
        controller.newIntent(new Intent().putExtra("pageIndex", 2).putExtra("pageType", 1));
        MallActivity activity = controller.get();
        Waits.settle();
        // The fragment is looked up only after settling, once the tab switch has added it.
        RefundOrderListFragment page = find(activity.getSupportFragmentManager());
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("refunds", new Callable<Boolean>() {
            public Boolean call() {
                // Checking for a null adapter first covers the moment before the list is bound; a
                // count above the header count means at least one data row.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        // The first data row sits right after the header views.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("待退款", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        row.findViewById(R.id.btnReturnInfo).performClick();
        Intent ship = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogisticsInfoActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals("R1", ship.getStringExtra("order_id"));

        // The row from getView is not attached to the list, so performClick only fires a listener
        // set on the row itself; the detail navigation must be wired there.
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R1", detail.getStringExtra("order_id"));
    }

    @Test
    public void anApprovedReturnAsksForTheShipmentAndARefundIsConfirmed() throws Exception {
        // Status 30 makes the detail offer the button for entering return shipment details.
        BackendStub.answer("/api/mall/get-returnorderdetail-byno", String.format(DETAIL, 30));
        RefundOrderDetailActivity activity = Robolectric.buildActivity(RefundOrderDetailActivity.class,
                new Intent().putExtra("order_id", "R1")).setup().get();
        final TextView invoke = (TextView) activity.findViewById(R.id.btnInvoke);
        Waits.until("detail", new Callable<Boolean>() {
            public Boolean call() {
                return "填写退货信息".equals(invoke.getText().toString());
            }
        });
        assertEquals("等待买家退货", ((TextView) activity.findViewById(R.id.tvStatus)).getText().toString());
        invoke.performClick();
        Intent ship = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogisticsInfoActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals("R1", ship.getStringExtra("order_id"));

        // Replacing the answer before building a second screen makes that screen load status 40,
        // which turns the button into a receipt confirmation.
        BackendStub.answer("/api/mall/get-returnorderdetail-byno", String.format(DETAIL, 40));
        RefundOrderDetailActivity refunded = Robolectric.buildActivity(RefundOrderDetailActivity.class,
                new Intent().putExtra("order_id", "R1")).setup().get();
        final TextView confirm = (TextView) refunded.findViewById(R.id.btnInvoke);
        Waits.until("refunded", new Callable<Boolean>() {
            public Boolean call() {
                return "确认收款".equals(confirm.getText().toString());
            }
        });
        confirm.performClick();
        // The confirmation goes through a dialog; the receivables call and RESULT_OK follow its
        // confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("R1", Waits.request("/api/mall/returnorder-confirm-receivables").get("orderNo"));
        assertEquals(Activity.RESULT_OK, shadowOf(refunded).getResultCode());
    }

    @Test
    public void shipsTheReturnWithAPickedLogisticsCompany() throws Exception {
        LogisticsInfoActivity activity = Robolectric.buildActivity(LogisticsInfoActivity.class,
                new Intent().putExtra("order_id", "R1")).setup().get();
        TextView commit = (TextView) activity.findViewById(R.id.btnCommit);
        assertEquals("提交", commit.getText().toString());
        assertEquals("请输入物流单号", ((EditText) activity.findViewById(R.id.etLogisticsNo)).getHint().toString());
        TextView company = (TextView) activity.findViewById(R.id.tvLogisticsName);
        assertEquals("请选择物流公司", company.getHint().toString());
        // the company shows inside the row that opens the list
        assertEquals(activity.findViewById(R.id.llLogisticsName), company.getParent());
        // The company is checked first, so an empty form fails on it before the tracking number.
        commit.performClick();
        assertEquals("物流公司不能为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.llLogisticsName).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogisticsListActivity.class.getName(), picker.getComponent().getClassName());
        // receiveResult hands the picked company back as if LogisticsListActivity had returned it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("logisticsName", "顺丰"));
        EditText no = (EditText) activity.findViewById(R.id.etLogisticsNo);
        no.setText("SF123");
        activity.findViewById(R.id.btnCommit).performClick();
        // A five-character number is rejected, and nothing is sent.
        assertEquals("物流单号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests("/api/mall/commit-returnorder-logistics").isEmpty());

        // A ten-character number passes, and the order, company and number go up together.
        no.setText("SF12345678");
        activity.findViewById(R.id.btnCommit).performClick();
        Map<String, String> sent = Waits.request("/api/mall/commit-returnorder-logistics");
        assertEquals("R1", sent.get("orderNo"));
        assertEquals("顺丰", sent.get("logisticsName"));
        assertEquals("SF12345678", sent.get("logisticsNo"));
        final Activity screen = activity;
        Waits.until("finish", new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Returns the first RefundOrderListFragment with type 0 found depth-first. It descends into
     * the child managers of added fragments, because the list can sit inside another fragment. It
     * returns null when the manager has no fragment list or no match.
     */
    private static RefundOrderListFragment find(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof RefundOrderListFragment && fragment.getArguments().getInt("type") == 0) {
                return (RefundOrderListFragment) fragment;
            }
            // A null entry fails the instanceof check above, so it is skipped here before isAdded
            // is called on it.
            if (fragment != null && fragment.isAdded()) {
                RefundOrderListFragment found = find(fragment.getChildFragmentManager());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
