/*
 * Callbacks for editing order project items: add, which returns a boolean, plus delete, minus and
 * price changes on a ProjectItemBean. It also covers standard and quick goods edits, clearing all,
 * and a holder click with a drawable and a location array.
 */
package com.briviren.merchantsmobile.ui.common.listener;

import android.graphics.drawable.Drawable;

import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;

public interface OnOrderProjectChooseListener {

    boolean add(ProjectItemBean item);

    void delete(ProjectItemBean item);

    void minus(ProjectItemBean item);

    void addOrModifyStandardGoods(int categoryId, ProjectItemBean item);

    void onHolderClick(Drawable drawable, int[] location);

    void modifyPrice(ProjectItemBean item);

    void clearAll();

    void addQuickGoods(int type);

    void modifyQuickGoods(int rowIndex, String newParams);
}
