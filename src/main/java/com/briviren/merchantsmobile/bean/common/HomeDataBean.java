/*
 * Carries home screen data as three lists: banners, CRM notices and mall goods. Banners and goods
 * each define equality on a single key, the image link for banners and the goods id for goods.
 * Collections and list lookups therefore treat entries that share that key as the same entry.
 */
package com.briviren.merchantsmobile.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据
 */
public class HomeDataBean {
    public List<BannerListBean> bannerList;
    public List<CrmListBean> crmList;
    public List<MallListBean> mallList;

    public static class BannerListBean {
        public String imgUrl;
        public int type;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BannerListBean that = (BannerListBean) o;

            // Two banners with the same imgUrl are equal even if their type differs, and two null
            // imgUrls also count as equal.
            return imgUrl != null ? imgUrl.equals(that.imgUrl) : that.imgUrl == null;
        }

        @Override
        public int hashCode() {
            return imgUrl != null ? imgUrl.hashCode() : 0;
        }
    }

    public static class CrmListBean {
        public String content;
        public int type;
    }

    public static class MallListBean implements Serializable{
        public String goodsId;
        public String goodsName;
        public int promoType;
        public String goodsModel;
        public String imgUrl;
        public double price;
        public double minOrderCount;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MallListBean that = (MallListBean) o;

            // Only goodsId decides equality, so goods with the same id but a different price or
            // name compare equal. hashCode uses the same single field, which keeps equals and
            // hashCode consistent.
            return goodsId != null ? goodsId.equals(that.goodsId) : that.goodsId == null;
        }

        @Override
        public int hashCode() {
            return goodsId != null ? goodsId.hashCode() : 0;
        }
    }

}
