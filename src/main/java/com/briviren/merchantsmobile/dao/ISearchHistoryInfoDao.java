/*
 * Contract for storing search history by keyword and numeric type: an existence check, saving,
 * lookup by type, and deletion of one record, a whole type, a keyword or everything.
 */
package com.briviren.merchantsmobile.dao;

import com.briviren.merchantsmobile.bean.db.SearchHistoryInfo;

import java.util.List;

public interface ISearchHistoryInfoDao {
    /**
     * @Description: 查询
     */
    boolean isExist(String keyword);

    /**
     * @Description: 保存
     */
    boolean saveAndUpdate(SearchHistoryInfo carinfo);

    /**
     * @Description: 删除所有
     */
    boolean deleteAll();

    /**
     * @Description: 删除
     */
    boolean delete(SearchHistoryInfo carinfo);

    /**
     * @Description: 删除
     */
    boolean deleteByType(int type);

    /**
     * 根据关键字来删除
     */
    boolean deleteByKeyword(String keyword);

    /**
     * 根据类型获取搜索记录
     */
    List<SearchHistoryInfo> findByType(int type);
}
