package com.briviren.merchantsmobile.bean.db;

/**
 * @title 数据库保存 数据
 * @describe
 */
public class BaseInfo {
    /**
     * Base row for locally saved records; subclasses add their own fields, and the full record is
     * kept as a JSON string in jsonData.
     */
    public int id;
    public String time ;
    public String jsonData ;  //json 字符串 .
}
