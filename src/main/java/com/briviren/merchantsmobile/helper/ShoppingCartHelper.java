/*
 * Reads and sets the choosed flags on the items in a ShoppingCartBean, whose groups each hold a
 * head and an item list. Each query walks every group and skips groups without items. The queries
 * test the flags, collect goods IDs, or build per-group copies that hold only the chosen items.
 * checkAll and inverseAll write one value into every head and item flag.
 */
package com.briviren.merchantsmobile.helper;

import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车选择状态的处理
 */
public class ShoppingCartHelper {

    /**
     * 所有商品是否都已选中
     */
    public static boolean isAllChecked(ShoppingCartBean cart) {
        // A null or empty cart counts as not all checked, so an empty cart never shows as fully
        // selected.
        if (cart == null || cart.list == null || cart.list.isEmpty()) {
            return false;
        }
        for (ShoppingCartBean.ListBean group : cart.list) {
            // A group with a null item list is skipped, so a cart whose groups all lack lists
            // still returns true.
            if (group.itemList == null) {
                continue;
            }
            for (ShoppingCartBean.ListBean.ItemListBean item : group.itemList) {
                if (!item.choosed) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void checkAll(ShoppingCartBean cart) {
        setAllChecked(cart, true);
    }

    public static void inverseAll(ShoppingCartBean cart) {
        // Sets every head and item flag to false; it does not flip each flag one by one.
        setAllChecked(cart, false);
    }

    private static void setAllChecked(ShoppingCartBean cart, boolean checked) {
        if (cart == null || cart.list == null) {
            return;
        }
        for (ShoppingCartBean.ListBean group : cart.list) {
            if (group.head != null) {
                group.head.choosed = checked;
            }
            if (group.itemList == null) {
                continue;
            }
            for (ShoppingCartBean.ListBean.ItemListBean item : group.itemList) {
                item.choosed = checked;
            }
        }
    }

    /**
     * 选中商品的goodsId
     */
    public static List<String> getCheckedItem(ShoppingCartBean cart) {
        List<String> goodsIds = new ArrayList<String>();
        if (cart == null || cart.list == null) {
            return goodsIds;
        }
        for (ShoppingCartBean.ListBean group : cart.list) {
            if (group.itemList == null) {
                continue;
            }
            for (ShoppingCartBean.ListBean.ItemListBean item : group.itemList) {
                if (item.choosed) {
                    // IDs are added in cart order, and a goodsId that appears in two chosen items
                    // is added twice.
                    goodsIds.add(item.goodsId);
                }
            }
        }
        return goodsIds;
    }

    /**
     * 按供应商分组的选中商品，没有选中商品的分组不返回
     */
    public static List<ShoppingCartBean.ListBean> getCheckedGoodsGroup(ShoppingCartBean cart) {
        List<ShoppingCartBean.ListBean> groups = new ArrayList<ShoppingCartBean.ListBean>();
        if (cart == null || cart.list == null) {
            return groups;
        }
        for (ShoppingCartBean.ListBean group : cart.list) {
            if (group.itemList == null) {
                continue;
            }
            List<ShoppingCartBean.ListBean.ItemListBean> checked = new ArrayList<ShoppingCartBean.ListBean.ItemListBean>();
            for (ShoppingCartBean.ListBean.ItemListBean item : group.itemList) {
                if (item.choosed) {
                    checked.add(item);
                }
            }
            // For example, a group with item A chosen and item B not yields a copy listing only A,
            // while a group with nothing chosen is left out.
            if (checked.isEmpty()) {
                continue;
            }
            try {
                ShoppingCartBean.ListBean copy = (ShoppingCartBean.ListBean) group.clone();
                copy.itemList = checked;
                groups.add(copy);
            } catch (CloneNotSupportedException e) {
                // If cloning is refused, that group is dropped from the result and only a stack
                // trace is printed.
                e.printStackTrace();
            }
        }
        return groups;
    }
}
