package com.briviren.merchantsmobile.ui.base;

/**
 * Search type 
 * 
 * 
 */
public interface ISearchable {
    /**
     * search event .
     * @param text
     */
    void onSearch(String text);
}
