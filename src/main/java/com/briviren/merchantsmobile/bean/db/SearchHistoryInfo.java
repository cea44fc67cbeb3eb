/*
 * Persists one search-history entry as an xUtils database row: @Table, @Id and @Column map each
 * public field to a column, and Serializable allows Java serialization of an entry.
 */
package com.briviren.merchantsmobile.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * @title 搜索 历史
 * @describe
 */
@Table
public class SearchHistoryInfo implements Serializable {

    /**
     * Codes stored in the type column; only these two values are defined here.
     */
    public static final int TYPE_VIN = 1;
    public static final int TYPE_GOODS = 2;


    @Id
    public int id;
    @Column
    public String userId;   //扫码的用户
    @Column
    public int type;        //类型
    @Column
    public Date date;       //时间
    @Column
    public String keyword;  //关键字
}
