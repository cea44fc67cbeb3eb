/*
 * Robolectric tests for the member screens: the member list with its level filter, keyword search
 * leading to a member's detail, the card stream with its type filter, and the member detail. Each
 * test starts the stub backend, resets it, registers canned JSON answers per endpoint, builds an
 * activity, and hands Waits a condition on views that fill in asynchronously. The assertions after
 * each wait then read either the views or the parameters the stub recorded for an endpoint, so a
 * request and the screen's reaction to its answer are checked together.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.Waits;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberListTest {
    /**
     * Member query endpoint, used both to stub the list answer and to read back the page index,
     * level id and keyword that the screens send.
     */
    private static final String LIST = "/api/vip/member/query";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // A single level, fid l1, so the level filter later holds two rows: the leading
        // all-members entry and this level.
        BackendStub.answer("/api/vip/member/get-membercard-list",
                "[{\"fid\":\"l1\",\"name\":\"金卡\",\"buyAmount\":1000}]");
        // totalCount is 2 while memberList holds one row, which lets the test tell the heading
        // count, taken from totalCount, apart from the rows shown in the list.
        BackendStub.answer(LIST, "{\"totalCount\":2,\"memberList\":[{\"memberId\":\"m1\",\"licensePlate\":\"粤A12345\","
                + "\"memberLevelName\":\"金卡\",\"amount\":\"500\",\"openCardTime\":\"2026-12-01\"}]}");
    }

    @Test
    public void membersListWithTheirCountAndTheLevelFilterNarrowsTheSearch() throws Exception {
        // setup() runs the activity through its start-up lifecycle, which is where it sends its
        // first level and member queries.
        final MemberActivity activity = Robolectric.buildActivity(MemberActivity.class).setup().get();
        final TextView tvMemberLevel = (TextView) activity.findViewById(R.id.tvMemberLevel);
        Waits.until("the member count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "全部(2)".equals(tvMemberLevel.getText().toString());
            }
        });
        // The first load asks for page index 0.
        assertEquals("0", BackendStub.requests(LIST).get(0).get("currentPageIndex"));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        // A ListView adapter with headers or footers counts those views too, so they are
        // subtracted to get the data rows; here that leaves the one member from the stubbed
        // answer.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // the filter lists "全部" first, then the levels; it opens once the levels are in
        final View flFilter = activity.findViewById(R.id.flFilter);
        Waits.until("the level filter", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Clicking only while the panel is hidden keeps a later poll from clicking an
                // already open filter again.
                if (flFilter.getVisibility() != View.VISIBLE) {
                    activity.findViewById(R.id.llFilter).performClick();
                }
                return flFilter.getVisibility() == View.VISIBLE;
            }
        });
        ListView lvFilter = (ListView) activity.findViewById(R.id.lvFilter);
        // Two rows: the all-members entry plus the one stubbed level.
        assertEquals(2, lvFilter.getAdapter().getCount());
        // The stub is reset and re-answered with totalCount 1, so the request and count that
        // follow belong to the filtered query alone.
        BackendStub.reset();
        BackendStub.answer(LIST, "{\"totalCount\":1,\"memberList\":[]}");
        // Position 1 is the first level after the all-members row, so its fid l1 should go out as
        // memberLevelId.
        lvFilter.performItemClick(null, 1, 1);
        Map<String, String> sent = Waits.request(LIST);
        assertEquals("l1", sent.get("memberLevelId"));
        // The heading now pairs the picked level's name with the new totalCount of 1.
        Waits.until("the level's count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "金卡(1)".equals(tvMemberLevel.getText().toString());
            }
        });
    }

    @Test
    public void searchSendsTheKeywordAndARowOpensTheMemberDetail() throws Exception {
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // The search tap starts the search screen; its intent is reused to build that screen.
        members.findViewById(R.id.tvSearch).performClick();
        Intent started = shadowOf(members).getNextStartedActivity();
        assertEquals(MemberSearchActivity.class.getName(), started.getComponent().getClassName());

        final MemberSearchActivity activity = Robolectric.buildActivity(MemberSearchActivity.class, started).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.etSearch);
        input.setText("粤A");
        // Fires the keyboard search action, the path that sends the typed keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Waits.until("the keyword search", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every recorded query is scanned, because the search screen may send other
                // queries before the one carrying the keyword.
                for (Map<String, String> r : BackendStub.requests(LIST)) {
                    if ("粤A".equals(r.get("keyword"))) return true;
                }
                return false;
            }
        });
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the result row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        // The first data row sits right after any header views, so its adapter position equals the
        // header count.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Tapping the row starts the detail screen with the row's memberId, m1 from the stubbed
        // list.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("memberId"));
    }

    @Test
    public void cardStreamShowsRechargesAndOpeningsAndFiltersByType() throws Exception {
        BackendStub.answer("/api/basedata/get-all-person", "[{\"fid\":\"p1\",\"name\":\"李四\"}]");
        // One stream entry of type 1, which the row is expected to label as a recharge.
        BackendStub.answer("/api/vip/member/card-stream", "[{\"memberId\":\"m1\",\"licensePlate\":\"粤A12345\",\"type\":1,"
                + "\"operationTime\":\"2026-12-01\",\"operatorName\":\"李四\",\"memberLevelName\":\"金卡\",\"amount\":300}]");
        final MemberCardStreamActivity activity = Robolectric.buildActivity(MemberCardStreamActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the stream row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("充值", ((TextView) row.findViewById(R.id.tvType)).getText().toString());
        assertEquals("粤A12345", ((TextView) row.findViewById(R.id.tvPlate)).getText().toString());

        BackendStub.reset();
        BackendStub.answer("/api/vip/member/card-stream", "[]");
        // Opens the type filter and picks position 2, which is expected to send type 2 on the next
        // stream request.
        activity.findViewById(R.id.llTypeFilter).performClick();
        ((ListView) activity.findViewById(R.id.lvFilter)).performItemClick(null, 2, 2);
        assertEquals("2", Waits.request("/api/vip/member/card-stream").get("type"));
    }

    @Test
    public void theDetailShowsTheStoredCardAndThePackageCards() throws Exception {
        // The stored card reports leftAmount 500, and timesDetailList holds exactly one package
        // card.
        BackendStub.answer("/api/vip/member/get-member-detail", "{\"vipDetail\":{\"memberId\":\"m1\",\"vipCardName\":\"金卡\","
                + "\"status\":10,\"leftAmount\":500,\"giftAmount\":20,\"consumeList\":[],\"fillList\":[],\"adjList\":[]},"
                + "\"timesDetailList\":[{\"timesCardNo\":\"N1\",\"timesCardName\":\"洗车10次\",\"status\":10,\"washCount\":5,"
                + "\"projectCount\":2,\"goodsList\":[],\"consumeList\":[],\"adjList\":[]}]}");
        final MemberDetailActivity activity = Robolectric.buildActivity(MemberDetailActivity.class,
                new Intent().putExtra("memberId", "m1")).setup().get();
        Waits.until("the member detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView left = (TextView) activity.findViewById(R.id.layoutVipCardDetail).findViewById(R.id.tvLeftAmount);
                // The balance shows with two decimals, so 500 becomes 500.00.
                return "500.00".equals(left.getText().toString());
            }
        });
        assertEquals("m1", BackendStub.requests("/api/vip/member/get-member-detail").get(0).get("memberId"));
        android.support.v4.view.ViewPager cards = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vpMemberCard);
        // Two pages: the stored card plus the single package card from timesDetailList.
        assertEquals(2, cards.getAdapter().getCount());
    }
}
