/*
 * Exercises two local tables whose rows are separated by the userId stored in SPUtils: sale-order
 * drafts, kept one per plate, and search history, listed by type. Each test switches userId to
 * check that one user's rows stay out of another's reads.
 */
package com.briviren.merchantsmobile.dao;

import com.briviren.merchantsmobile.bean.db.SaleOrderInfo;
import com.briviren.merchantsmobile.bean.db.SearchHistoryInfo;
import com.briviren.merchantsmobile.dao.impl.SaleOrderInfoDaoImpl;
import com.briviren.merchantsmobile.dao.impl.SearchHistoryInfoDaoImpl;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DraftTablesTest {

    @Test
    public void saleOrderDraftIsKeptPerUserAndPlateAndReplacedOnSave() {
        SPUtils.setString2SP("userId", "u1");
        ISaleorderInfoDao dao = SaleOrderInfoDaoImpl.getInstance();
        // Two saves for one plate under one user must leave one draft holding the later price,
        // 250, with userId filled in even though draft() never sets it.
        assertTrue(dao.saveAndUpdate(draft("粤A12345", "100")));
        assertTrue(dao.saveAndUpdate(draft("粤A12345", "250")));

        assertEquals("250", dao.getInfoByLicensePlate("粤A12345").totalPrice);
        assertEquals("u1", dao.getInfoByLicensePlate("粤A12345").userId);

        // Under u2 the u1 draft for the same plate must not be found.
        SPUtils.setString2SP("userId", "u2");
        dao = SaleOrderInfoDaoImpl.getInstance();
        assertFalse(dao.isExist("粤A12345"));

        SPUtils.setString2SP("userId", "u1");
        dao = SaleOrderInfoDaoImpl.getInstance();
        // userId is set back to u1 before deleting, since the draft was saved under that user.
        assertTrue(dao.deleteByLicensePlate("粤A12345"));
        assertNull(dao.getInfoByLicensePlate("粤A12345"));
    }

    @Test
    public void searchHistoryListsTheUsersKeywordsNewestFirstWithoutRepeats() {
        SPUtils.setString2SP("userId", "u1");
        ISearchHistoryInfoDao dao = SearchHistoryInfoDaoImpl.getInstance();
        // The first keyword is saved twice, at 1000 and 3000 ms; the list must still hold two
        // rows, with the second keyword, saved at 2000, at index 0.
        dao.saveAndUpdate(history("LSVAA4182E2123456", 1000));
        dao.saveAndUpdate(history("LFV2A21K8E4012345", 2000));
        dao.saveAndUpdate(history("LSVAA4182E2123456", 3000));

        List<SearchHistoryInfo> list = dao.findByType(SearchHistoryInfo.TYPE_VIN);
        assertEquals(2, list.size());
        assertEquals("LFV2A21K8E4012345", list.get(0).keyword);

        // The same DAO instance lists nothing once userId is u2, so the user filter is applied at
        // query time, not when the DAO is obtained.
        dao.deleteByKeyword("LFV2A21K8E4012345");
        assertEquals(1, dao.findByType(SearchHistoryInfo.TYPE_VIN).size());
        SPUtils.setString2SP("userId", "u2");
        assertTrue(dao.findByType(SearchHistoryInfo.TYPE_VIN).isEmpty());
    }

    /**
     * Only plate, price and count are set; the user id is left for the DAO to supply.
     */
    private static SaleOrderInfo draft(String plate, String totalPrice) {
        SaleOrderInfo info = new SaleOrderInfo();
        info.licensePlate = plate;
        info.totalPrice = totalPrice;
        info.totalCount = "1";
        return info;
    }

    /**
     * The date is built from epoch milliseconds, so small numbers are enough to order the rows.
     */
    private static SearchHistoryInfo history(String keyword, long time) {
        SearchHistoryInfo info = new SearchHistoryInfo();
        info.type = SearchHistoryInfo.TYPE_VIN;
        info.keyword = keyword;
        info.date = new Date(time);
        return info;
    }
}
