/*
 * Robolectric tests for mall browsing: the home page with banners, promotions and recommended
 * goods plus add-to-cart, the category tab, search history and results, and a supplier's
 * storefront. Each test scripts the BackendStub answers it needs, builds the screen, waits until
 * the data is shown, and then checks the text and the extras of the screens it starts. GOODS is a
 * JSON template for one product; its two %s are filled with the id and name, while price 12.5 and
 * minimum order 2 stay fixed.
 */
package com.briviren.merchantsmobile.ui.mall;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.mall.goods.GoodsDetailActivity;
import com.briviren.merchantsmobile.ui.mall.goods.search.SearchHistoryActivity;
import com.briviren.merchantsmobile.ui.mall.goods.search.SearchResultActivity;
import com.briviren.merchantsmobile.ui.mall.supplier.SupplierActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest {

    /**
     * minOrderCount 2 is why adding to the cart sends count "2".
     */
    private static final String GOODS = "{\"goodsId\":\"%s\",\"goodsName\":\"%s\",\"price\":12.5,\"minOrderCount\":2}";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void homeShowsPromotionsAndRecommendationsAndAddsToTheCart() throws Exception {
        // The banner list reuses the goods template with id b1.
        BackendStub.answer("/api/mall/get-banner-list", "[" + String.format(GOODS, "b1", "横幅") + "]");
        // One promotion of type 2, tied to supplier s1; once it arrives, the promotions block
        // becomes visible.
        BackendStub.answer("/api/mall/get-promo-list", "[{\"type\":2,\"supplierId\":\"s1\","
                + "\"promoContent\":\"满100减10\",\"supplierName\":\"供应商A\"}]");
        BackendStub.answer("/api/mall/get-recommand-list", "[" + String.format(GOODS, "g1", "机油") + "]");
        BackendStub.answer("/api/mall/add-shoppingcart", "{\"shoppingCartCount\":4}");
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        final ListView promo = (ListView) activity.findViewById(R.id.lvPromo);
        // lvPromo holds the recommended goods; a single recommendation gives a count of 1.
        Waits.until("recommendations", new Callable<Boolean>() {
            public Boolean call() {
                return promo.getAdapter().getCount() == 1;
            }
        });
        // BackendStub.requests is read directly, without a wait, because the list has already
        // filled. The first recommendations page is index "0".
        assertEquals("0", BackendStub.requests("/api/mall/get-recommand-list").get(0).get("currentPageIndex"));
        // Banners are only waited for; their parameters are not checked.
        Waits.request("/api/mall/get-banner-list");
        final View promotions = activity.findViewById(R.id.llAct);
        Waits.until("promotions", new Callable<Boolean>() {
            public Boolean call() {
                return promotions.getVisibility() == View.VISIBLE;
            }
        });

        // getView builds a row for position 0 so its cart button can be clicked outside the list's
        // own layout.
        View row = promo.getAdapter().getView(0, null, promo);
        assertEquals("机油", ((TextView) row.findViewById(R.id.tvGoodsName)).getText().toString());
        row.findViewById(R.id.btnCart).performClick();
        Map<String, String> sent = Waits.request("/api/mall/add-shoppingcart");
        assertEquals("g1", sent.get("goodsId"));
        // The count sent equals minOrderCount (2), not 1.
        assertEquals("2", sent.get("count"));
        final TextView badge = (TextView) activity.findViewById(R.id.tvCartCount);
        // The badge shows shoppingCartCount (4) from the server's answer, not a count kept on the
        // phone.
        Waits.until("cart badge", new Callable<Boolean>() {
            public Boolean call() {
                return "4".equals(badge.getText().toString());
            }
        });

        // A product click opens its detail page, with goodsId passed in the "uid" extra.
        promo.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("uid"));

        // the entries and the search bar show what they are
        assertTrue(promo.getHeight() > 0);
        assertEquals("最近购买", ((TextView) activity.findViewById(R.id.llRecent)).getText().toString());
        assertEquals("热销商品", ((TextView) activity.findViewById(R.id.llHotGoods)).getText().toString());
        assertEquals("新品上架", ((TextView) activity.findViewById(R.id.llNewGoods)).getText().toString());
        assertEquals("同城", ((TextView) activity.findViewById(R.id.llCity)).getText().toString());
        ViewGroup search = (ViewGroup) activity.findViewById(R.id.llSearch);
        assertTrue(search.getWidth() > 0 && search.getHeight() > 0);
        // The search bar's hint is read from its second child, at index 1.
        assertEquals("搜索商品", ((TextView) search.getChildAt(1)).getHint().toString());
        search.performClick();
        assertEquals(SearchHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesShowTheGoodsOfTheChosenCategory() throws Exception {
        // Two categories: c1 with one product, and c2 with two (g2 and g3).
        BackendStub.answer("/api/mall/get-goodscategory-list", "[{\"categoryId\":\"c1\",\"categoryName\":\"机油\","
                + "\"goodsList\":[" + String.format(GOODS, "g1", "全合成机油") + "]},{\"categoryId\":\"c2\","
                + "\"categoryName\":\"轮胎\",\"goodsList\":[" + String.format(GOODS, "g2", "雪地胎") + ","
                + String.format(GOODS, "g3", "静音胎") + "]}]");
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        activity.findViewById(R.id.rbFenlei).performClick();
        final ListView categories = (ListView) activity.findViewById(R.id.lvCategory);
        final ListView goods = (ListView) activity.findViewById(R.id.lvGoods);
        Waits.until("categories", new Callable<Boolean>() {
            public Boolean call() {
                return categories.getAdapter().getCount() == 2;
            }
        });
        // The first category is shown before any click, so its single product fills the goods
        // list.
        assertEquals(1, goods.getAdapter().getCount());

        // Clicking the second category's row replaces the goods with c2's two products, and g3
        // sits at position 1.
        categories.getAdapter().getView(1, null, categories).performClick();
        assertEquals(2, goods.getAdapter().getCount());
        View row = goods.getAdapter().getView(1, null, goods);
        assertEquals("静音胎", ((TextView) row.findViewById(R.id.tvGoodsName)).getText().toString());
    }

    @Test
    public void aSearchIsKeptInTheHistoryAndOpensTheResults() throws Exception {
        // Any fuzzy search request is answered with an empty list.
        BackendStub.answer("/api/mall/search-goods-fuzzy", "[]");
        SearchHistoryActivity activity = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.etSearch);
        // With an empty box, the search action starts nothing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        search.setText("刹车片");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("刹车片", result.getStringExtra("keyword"));
        // After starting the results, the history screen finishes itself.
        assertTrue(activity.isFinishing());

        // A new history screen lists the keyword saved by the previous one, so the history
        // outlives the screen.
        SearchHistoryActivity again = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        final ListView history = (ListView) again.findViewById(R.id.lvResult);
        Waits.until("history", new Callable<Boolean>() {
            public Boolean call() {
                return history.getAdapter().getCount() == 1;
            }
        });
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("刹车片", ((TextView) row.findViewById(R.id.tvKeyword)).getText().toString());
        // Clearing empties the history list.
        again.findViewById(R.id.btnClear).performClick();
        Waits.until("cleared", new Callable<Boolean>() {
            public Boolean call() {
                return history.getAdapter().getCount() == 0;
            }
        });

        BackendStub.answer("/api/mall/search-goods-list", "[" + String.format(GOODS, "g1", "刹车片") + "]");
        // The results screen is built from the same intent the history screen started, so it
        // searches for the keyword from its extra.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
        assertEquals("刹车片", Waits.request("/api/mall/search-goods-list").get("keyword"));
        assertEquals("综合", ((TextView) results.findViewById(R.id.tvComprehensiveSort)).getText().toString());
        assertEquals("价格", ((TextView) results.findViewById(R.id.tvPriceSort)).getText().toString());
        assertEquals("销量", ((TextView) results.findViewById(R.id.tvSalesSort)).getText().toString());
        TextView filter = (TextView) results.findViewById(R.id.tvFilter);
        assertEquals("筛选", filter.getText().toString());
        filter.performClick();
        assertEquals(View.VISIBLE, results.findViewById(R.id.llFilterDialog).getVisibility());
        assertEquals("只看促销商品", ((TextView) results.findViewById(R.id.cbFilterPromo)).getText().toString());
        assertEquals("确定", ((TextView) results.findViewById(R.id.btnConfirm)).getText().toString());
        // Tapping the surrounding view hides the filter panel again.
        results.findViewById(R.id.llParentView).performClick();
        assertEquals(View.GONE, results.findViewById(R.id.llFilterDialog).getVisibility());
    }

    @Test
    public void aSupplierStorefrontShowsItsGoodsAndSearchesWithinIt() throws Exception {
        // goodsCount 1 produces the "共1件商品" label; the goods list holds the single product.
        BackendStub.answer("/api/mall/get-supplierdetail-byid", "{\"supplierId\":\"s1\",\"supplierName\":\"供应商A\","
                + "\"goodsCount\":1,\"goodsList\":[" + String.format(GOODS, "g1", "机油") + "],\"promoList\":[]}");
        SupplierActivity activity = Robolectric.buildActivity(SupplierActivity.class,
                new Intent().putExtra("supplierId", "s1")).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.tvSupplierName);
        Waits.until("supplier", new Callable<Boolean>() {
            public Boolean call() {
                return "供应商A".equals(name.getText().toString());
            }
        });
        // The supplierId from the intent extra is sent with the detail request.
        assertEquals("s1", BackendStub.requests("/api/mall/get-supplierdetail-byid").get(0).get("supplierId"));
        assertEquals("共1件商品", ((TextView) activity.findViewById(R.id.tvTotalGoods)).getText().toString());
        ListView goods = (ListView) activity.findViewById(R.id.lvGoods);
        assertEquals(1, goods.getAdapter().getCount());

        // Search from the storefront opens the history screen and passes supplierId on as an
        // extra.
        activity.findViewById(R.id.btnSearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchHistoryActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("s1", search.getStringExtra("supplierId"));
    }
}
