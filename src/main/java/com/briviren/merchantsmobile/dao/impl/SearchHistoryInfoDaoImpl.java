/*
 * Keeps search history entries in the local database, each identified by keyword, numeric type and
 * user. Unlike the order DAOs, it holds no cached user id: each method except deleteAll and delete
 * reads the current id from SPUtils at call time. Entries are inserted once and then left alone,
 * lists come back sorted by date in descending order, and database errors are printed and turned
 * into false or an empty list.
 */
package com.briviren.merchantsmobile.dao.impl;

import com.briviren.merchantsmobile.bean.db.SearchHistoryInfo;
import com.briviren.merchantsmobile.dao.ISearchHistoryInfoDao;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>
 * 类描述: 搜索历史记录dao
 */
public class SearchHistoryInfoDaoImpl implements ISearchHistoryInfoDao {
    /**
     * Created lazily by getInstance; holds no state of its own.
     */
    private static SearchHistoryInfoDaoImpl sInstance;

    public static SearchHistoryInfoDaoImpl getInstance() {
        if(sInstance==null){
            sInstance = new SearchHistoryInfoDaoImpl();
        }
        return sInstance;
    }

    @Override
    public boolean isExist(String itemid) {
        try {
            // Matches on keyword and user only, so an entry counts whatever its type.
            long count = Global.dbUtils.count(Selector.from(SearchHistoryInfo.class).where(WhereBuilder.b("keyword", "=", itemid).and("userId",
                    "=", SPUtils.getStringFromSP("userId",""))));
            if(count>0){
                return true;
            }else{
                return false;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean saveAndUpdate(SearchHistoryInfo itemInfo) {
        try {
            // An entry already present for this keyword, type and user is reported as saved
            // without being touched, so its date stays as stored.
            if(Global.dbUtils.count(Selector.from(SearchHistoryInfo.class).where(WhereBuilder.b("keyword", "=", itemInfo.keyword)
                    .and("type", "=", itemInfo.type).and("userId", "=", SPUtils.getStringFromSP("userId",""))))>0){
                return true;
            }
            // Only a null owner is filled in; an empty string is kept as given.
            if(itemInfo.userId == null){
                itemInfo.userId = SPUtils.getStringFromSP("userId","");
            }
            // saveOrUpdate is reached only for keywords not yet present for this user and type.
            Global.dbUtils.saveOrUpdate(itemInfo);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteAll() {
        try {
            Global.dbUtils.deleteAll(SearchHistoryInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean delete(SearchHistoryInfo info) {
        try {
            // Removes the given entity itself, with no user filter added here.
            Global.dbUtils.delete(info);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteByType(int type) {
        try {
            // Clears every keyword of one type for the current user.
            Global.dbUtils.delete(SearchHistoryInfo.class, WhereBuilder.b("type", "=",
                    type).and("userId","=",SPUtils.getStringFromSP("userId","")));
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteByKeyword(String itemId) {
        try {
            // Removes the keyword under every type for the current user.
            Global.dbUtils.delete(SearchHistoryInfo.class, WhereBuilder.b("keyword", "=",
                    itemId).and("userId","=",SPUtils.getStringFromSP("userId","")));
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public List<SearchHistoryInfo> findByType(int type) {
        // This empty starting list is what callers get back when the query throws.
        List<SearchHistoryInfo> list = new ArrayList<SearchHistoryInfo>(0);
        try {
            list = Global.dbUtils.findAll(Selector.from(SearchHistoryInfo.class).where(WhereBuilder.b("type", "=", type)
                    .and("userId", "=", SPUtils.getStringFromSP("userId","")))
                    .orderBy("date",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

}
