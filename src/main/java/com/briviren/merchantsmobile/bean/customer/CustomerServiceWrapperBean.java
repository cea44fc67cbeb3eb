/*
 * Pairs a total count with one list of items of any type T.
 */
package com.briviren.merchantsmobile.bean.customer;

import java.util.List;

public class CustomerServiceWrapperBean<T> {

    public int totalCount;
    public List<T> data;
}
