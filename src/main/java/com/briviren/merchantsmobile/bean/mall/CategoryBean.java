/*
 * Holds a category with its goods list. Equality uses only the name and the id, not the goods.
 */
package com.briviren.merchantsmobile.bean.mall;

import java.util.List;

public class CategoryBean {
    public String categoryId;
    public String categoryName;
    public List<GoodsBean> goodsList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryBean that = (CategoryBean) o;

        // Names are compared null-safely, but categoryId must be non-null in both equals and
        // hashCode, or those calls throw NullPointerException.
        if (categoryName != null ? !categoryName.equals(that.categoryName) : that.categoryName != null)
            return false;
        return categoryId.equals(that.categoryId);

    }

    @Override
    public int hashCode() {
        int result = categoryName != null ? categoryName.hashCode() : 0;
        result = 31 * result + categoryId.hashCode();
        return result;
    }
}
