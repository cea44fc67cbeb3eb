/*
 * Holds a supplier with its goods and promotions. Equality and the hash code go by supplierId
 * only.
 */
package com.briviren.merchantsmobile.bean.mall;

import java.io.Serializable;
import java.util.List;

public class SupplierBean implements Serializable {
    public String phone;
    public String supplierId; // 供应商ID
    public String supplierName; // 供应商名字
    public String supplierLogoUrl; // 商标logo地址
    public int goodsCount; // 商品种类的数量
    public List<GoodsBean> goodsList; // 商品列表 只有在上传订单时才有此参数
    public List<PromoBean> promoList;// 促销

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SupplierBean that = (SupplierBean) o;

        // supplierId must be non-null for equals and hashCode. Two beans with the same id but
        // different names count as one, for example in a HashSet.
        return supplierId.equals(that.supplierId);

    }

    @Override
    public int hashCode() {
        return supplierId.hashCode();
    }

    @Override
    public String toString() {
        // toString shows only the phone, id, name and logo, not the goods or promotion lists.
        return "SupplierBean{" +
                "phone='" + phone + '\'' +
                ", supplierId='" + supplierId + '\'' +
                ", supplierName='" + supplierName + '\'' +
                ", supplierLogoUrl='" + supplierLogoUrl + '\'' +
                '}';
    }
}
