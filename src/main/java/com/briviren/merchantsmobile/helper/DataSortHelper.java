/*
 * Sorts construction and wash lists in ascending order of the value each element returns from
 * getArray(), using that value's own compareTo. Both methods sort the given list in place with the
 * stable Collections.sort and return that same list. A null argument yields a new empty list, so
 * callers never get null back.
 */
package com.briviren.merchantsmobile.helper;

import com.briviren.merchantsmobile.bean.construction.ConstructionOtherBean;
import com.briviren.merchantsmobile.bean.construction.ConstructionWashBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataSortHelper {
    public static List<ConstructionOtherBean> constructionListSort(List<ConstructionOtherBean> source) {
        if(source==null){
            return new ArrayList<ConstructionOtherBean>();
        }
        Collections.sort(source, new Comparator<ConstructionOtherBean>() {
            @Override
            public int compare(ConstructionOtherBean lhs, ConstructionOtherBean rhs) {
                // Each element's getArray() must be non-null when it is the left operand, since
                // compareTo is called on it.
                return lhs.getArray().compareTo(rhs.getArray());
            }
        });
        return source;
    }
    public static List<ConstructionWashBean> washListSort(List<ConstructionWashBean> source) {
        if(source==null){
            return new ArrayList<ConstructionWashBean>();
        }
        Collections.sort(source, new Comparator<ConstructionWashBean>() {
            @Override
            public int compare(ConstructionWashBean lhs, ConstructionWashBean rhs) {
                return lhs.getArray().compareTo(rhs.getArray());
            }
        });
        return source;
    }
}
