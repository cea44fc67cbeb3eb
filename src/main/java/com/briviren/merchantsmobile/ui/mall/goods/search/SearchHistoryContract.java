/*
 * Pairs the search-history presenter, which stores, removes, clears and loads history and fetches
 * suggested words, with the view that displays both lists and supplies the current keyword.
 */
package com.briviren.merchantsmobile.ui.mall.goods.search;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface SearchHistoryContract {

    interface Presenter extends IPresenter {
        void addSearchHistory(String keyword);

        void removeSearchHistory(String keyword);

        void clearSearchHistory();

        void loadSearchHistory();

        void loadRelatedWord(String keyWord);

    }

    interface View extends IView {
        void showSearchHistory(List<String> histories);

        String getKeyword();

        void showRelatedWord(List<String> words);
    }
}
