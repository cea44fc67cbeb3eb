/*
 * Robolectric test of the shopping cart: it loads the cart, raises a count within the stock,
 * refuses a count above the stock, and deletes the checked goods until the empty view shows. CART
 * is a JSON template for one supplier with one chosen product g1 in stock 3. Its three %d are the
 * cart count, the total count and the product's count. goodsRow searches the list's view tree for
 * the first SwipeGoodsItemView, because the goods row is nested inside the list's rows.
 */
package com.briviren.merchantsmobile.ui.mall.cart;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    /**
     * The %d values fill shoppingCartCount, totalCount and the item's count, in that order;
     * inventoryCount 3 limits increments.
     */
    private static final String CART = "{\"shoppingCartCount\":%d,\"styleCount\":1,\"totalCount\":%d,\"totalAmount\":25,"
            + "\"list\":[{\"head\":{\"supplierId\":\"s1\",\"supplierName\":\"供应商A\"},\"itemList\":[{\"goodsId\":\"g1\","
            + "\"parentId\":\"s1\",\"goodsName\":\"机油\",\"price\":12.5,\"count\":%d,\"inventoryCount\":3,"
            + "\"minOrderCount\":1,\"choosed\":true}],\"giftList\":[]}],\"invalidList\":[]}";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void changesACountWithinTheStockAndDeletesTheCheckedGoods() throws Exception {
        // The cart loads with a count of 2, and the modify answer returns 3 in all three places.
        BackendStub.answer("/api/mall/get-shoppingcart-list", String.format(CART, 2, 2, 2));
        BackendStub.answer("/api/mall/modify-shoppingcart", String.format(CART, 3, 3, 3));
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        final TextView statistics = (TextView) activity.findViewById(R.id.tvStatistics);
        Waits.until("cart", new Callable<Boolean>() {
            public Boolean call() {
                // The statistics text matches styleCount 1 and totalCount 2 of the loaded answer.
                return "共1款，总数2".equals(statistics.getText().toString());
            }
        });
        assertEquals("全选", ((CheckBox) activity.findViewById(R.id.llBottom).findViewById(R.id.cbSelected))
                .getText().toString());
        final ViewGroup cart = (ViewGroup) activity.findViewById(R.id.lvCart);
        Waits.until("goods row", new Callable<Boolean>() {
            public Boolean call() {
                return goodsRow(cart) != null;
            }
        });
        // One increment from 2 sends count "3" for g1.
        goodsRow(cart).findViewById(R.id.btnIncrement).performClick();
        Map<String, String> sent = Waits.request("/api/mall/modify-shoppingcart");
        assertEquals("g1", sent.get("goodsId"));
        assertEquals("3", sent.get("count"));
        Waits.until("new count", new Callable<Boolean>() {
            public Boolean call() {
                return "共1款，总数3".equals(statistics.getText().toString());
            }
        });
        // 3 is the whole stock
        Waits.settle();
        // This increment would exceed the stock of 3, so it only shows a toast, and the modify
        // request count stays at 1.
        goodsRow(cart).findViewById(R.id.btnIncrement).performClick();
        assertEquals("商品数量不能大于库存量", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendStub.requests("/api/mall/modify-shoppingcart").size());

        // The delete answer is an empty cart, which switches the screen to its no-data view.
        BackendStub.answer("/api/mall/delete-shoppingcart", "{\"shoppingCartCount\":0,\"styleCount\":0,"
                + "\"totalCount\":0,\"totalAmount\":0,\"list\":[],\"invalidList\":[]}");
        TextView edit = (TextView) activity.findViewById(R.id.btnRightText);
        // After the title bar's right button is clicked, the action button reads 删除(3), with 3
        // being the checked product's count.
        edit.performClick();
        TextView invoke = (TextView) activity.findViewById(R.id.btnInvoke);
        assertEquals("删除(3)", invoke.getText().toString());
        invoke.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Deletion happens only after the confirmation dialog's button, and it sends the checked
        // product's id in goodsIds.
        confirm.findViewById(R.id.btnConfirm).performClick();
        assertEquals("g1", Waits.request("/api/mall/delete-shoppingcart").get("goodsIds"));
        final View empty = activity.findViewById(R.id.llNoData);
        Waits.until("empty cart", new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // With the cart empty, the bottom bar is no longer visible.
        assertTrue(activity.findViewById(R.id.llBottom).getVisibility() != View.VISIBLE);
    }

    /**
     * Depth-first search that returns the first SwipeGoodsItemView found, or null if there is
     * none. Returning null while the rows are still missing keeps the wait above polling.
     */
    private static SwipeGoodsItemView goodsRow(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SwipeGoodsItemView) {
                return (SwipeGoodsItemView) child;
            }
            if (child instanceof ViewGroup) {
                SwipeGoodsItemView found = goodsRow((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
