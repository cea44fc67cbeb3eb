package com.briviren.merchantsmobile.bean.common;

import java.util.List;

//  "userName": "寺院1",
//          "type": 1,
//          "amount": 0,
//          "endTime": "2021年02月09日",
//          "leftDays": 0,
//          "recordList": [
//          {
//          "operateName": "整备员1月455用 ",
//          "time": "2021/1/8 10:39:41",
//          "years": 1
//          }
//          ]
public class ServiceDetailBean {

    /**
     * Numeric fields are primitives, so missing keys come out as 0 rather than null.
     */
    public String userName;
    public int type;
    public double amount;
    public String endTime;
    /**
     * Primitive, so a missing value reads as 0, the same as the sample's 0 days left.
     */
    public int leftDays;
    public List<RecordBean> recordList;


    /**
     * One operation record; time is kept as the server's text, not parsed.
     */
    public static class RecordBean {
        /**
         * operateName : 整备员1月455用
         * time : 2021/1/8 10:39:41
         * years : 1
         */

        public String operateName;
        public String time;
        public int years;
    }
}
