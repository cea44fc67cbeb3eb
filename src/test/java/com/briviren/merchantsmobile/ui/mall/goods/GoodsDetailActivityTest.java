/*
 * Drives the goods detail screen against canned backend answers: showing a loaded item, adding it
 * to favourites, adding it to the cart through the count dialog, and handling a sold-out item.
 * DETAIL is one goods record whose status is a format placeholder. openGoodsOnSale fills that
 * placeholder with 1, also answers the cart request, and waits for the name to appear before any
 * test touches the screen. The tests then click views, read the latest dialog, and check the
 * parameters the stub recorded.
 */
package com.briviren.merchantsmobile.ui.mall.goods;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.mall.cart.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * Only status changes between tests: String.format fills %d with 1 in openGoodsOnSale and with
     * 2 in the sold-out case. minOrderCount 2 is the count the cart dialog starts at and falls
     * back to.
     */
    private static final String DETAIL = "{\"goodsId\":\"g1\",\"goodsName\":\"机油\",\"goodsModel\":\"5W-30\","
            + "\"salePrice\":12.5,\"fullPrice\":15,\"minOrderCount\":2,\"inventoryCount\":10,\"status\":%d,"
            + "\"collection\":false,\"supplierId\":\"s1\",\"supplierName\":\"供应商A\","
            + "\"smallImgUrlList\":[],\"bigImgUrlList\":[]}";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void showsTheGoodsThenFavouritesItAndAddsItToTheCart() throws Exception {
        final GoodsDetailActivity activity = openGoodsOnSale();
        assertEquals("机油", ((TextView) activity.findViewById(R.id.tvGoodsName)).getText().toString());
        // The price shown is salePrice, 12.5, not fullPrice, 15.
        assertEquals("￥12.5", ((TextView) activity.findViewById(R.id.tvPrice)).getText().toString());
        // The uid extra given to the activity is sent as goodsId in the detail request.
        assertEquals("g1", BackendStub.requests("/api/mall/get-goodsdetail").get(0).get("goodsId"));

        final TextView collection = (TextView) activity.findViewById(R.id.tvCollection);
        assertEquals("收藏", collection.getText().toString());
        collection.performClick();
        // The favourite label changes only after the backend answers. Once this wait ends, the
        // collection request has also been recorded.
        Waits.until("the favourite", new Callable<Boolean>() {
            public Boolean call() {
                return "已收藏".equals(collection.getText().toString());
            }
        });
        assertEquals("g1", BackendStub.requests("/api/mall/add-goodscollection").get(0).get("goodsId"));

        activity.findViewById(R.id.btnAddToCart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens at minOrderCount, which is 2.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.etCount)).getText().toString());
        // One increment takes 2 to 3, the count the cart request is checked for below.
        dialog.findViewById(R.id.btnIncrement).performClick();
        dialog.findViewById(R.id.btnConfirm).performClick();
        // Confirming sends the cart request in the background, so the test waits for the first
        // recorded request before reading it.
        Waits.until("the cart request", new Callable<Boolean>() {
            public Boolean call() {
                return !BackendStub.requests("/api/mall/add-shoppingcart").isEmpty();
            }
        });
        assertEquals("g1", BackendStub.requests("/api/mall/add-shoppingcart").get(0).get("goodsId"));
        assertEquals("3", BackendStub.requests("/api/mall/add-shoppingcart").get(0).get("count"));
    }

    @Test
    public void anEmptiedCountAddsTheMinimumOrderCount() throws Exception {
        final GoodsDetailActivity activity = openGoodsOnSale();

        activity.findViewById(R.id.btnAddToCart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etCount)).setText("");
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("2", Waits.request("/api/mall/add-shoppingcart").get("count"));
    }

    @Test
    public void soldOutGoodsCannotBeAddedAndTheCartButtonReturnsToTheCart() throws Exception {
        BackendStub.answer("/api/mall/get-goodsdetail", String.format(DETAIL, 2));
        // A fromActivity extra naming the cart screen changes what the cart button does: this
        // instance finishes instead of starting another screen.
        final GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("uid", "g1").putExtra("fromActivity", "ShoppingCartActivity")).setup().get();
        final TextView add = (TextView) activity.findViewById(R.id.btnAddToCart);
        // The sold-out label appears only after the status-2 detail has loaded. The add button is
        // disabled at that point.
        Waits.until("sold out", new Callable<Boolean>() {
            public Boolean call() {
                return "已抢光".equals(add.getText().toString());
            }
        });
        assertFalse(add.isEnabled());

        activity.findViewById(R.id.btnCart).performClick();
        assertTrue(activity.isFinishing());
        // With fromActivity set, the cart button closes this screen and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second instance has no fromActivity extra and starts the cart screen instead. It
        // reuses the status-2 answer that is still registered, and the cart button does not depend
        // on that status.
        GoodsDetailActivity fromMall = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("uid", "g1")).setup().get();
        fromMall.findViewById(R.id.btnCart).performClick();
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(fromMall).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens goods g1, on sale, once its detail has loaded; the cart answers with 5 goods. */
    private static GoodsDetailActivity openGoodsOnSale() throws Exception {
        BackendStub.answer("/api/mall/get-goodsdetail", String.format(DETAIL, 1));
        // The cart answer is registered here, so any test that opens the goods through this helper
        // can confirm the dialog without further setup.
        BackendStub.answer("/api/mall/add-shoppingcart", "{\"shoppingCartCount\":5}");
        final GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("uid", "g1")).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.tvGoodsName);
        // The goods name stays empty until the detail answer is applied, so a non-empty name marks
        // the load as done.
        Waits.until("the goods", new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        return activity;
    }
}
