/*
 * Describes one province and the cities under it, following the sample JSON shown. The fields are
 * public and unset, so cityList stays null until something assigns it, and callers must check for
 * null before iterating it. Each city entry is a separate nested class instance.
 */
package com.briviren.merchantsmobile.bean.common;

import java.util.List;

public class ProvinceBean {

    /**
     * provinceName : 安徽
     * cityList : [{"cityId":"114565","cityName":"安庆","cityCode":"550000"},{"cityId":"114566","cityName":"蚌埠","cityCode":"420300"},{"cityId":"114567","cityName":"亳州","cityCode":"420500"},{"cityId":"114568","cityName":"池州","cityCode":"440500"},{"cityId":"114569","cityName":"滁州","cityCode":"640100"},{"cityId":"114570","cityName":"阜阳","cityCode":"640200"},{"cityId":"114571","cityName":"合肥","cityCode":"640300"},{"cityId":"114572","cityName":"淮北","cityCode":"640400"},{"cityId":"114573","cityName":"淮南","cityCode":"650100"},{"cityId":"114574","cityName":"黄杨","cityCode":"650200"},{"cityId":"114575","cityName":"黄山","cityCode":"650300"},{"cityId":"114576","cityName":"铜陵","cityCode":"650400"},{"cityId":"114577","cityName":"宿州","cityCode":"860100"},{"cityId":"114578","cityName":"天长","cityCode":"860200"},{"cityId":"114579","cityName":"巢湖","cityCode":"860300"},{"cityId":"114580","cityName":"芜湖","cityCode":"860400"},{"cityId":"114581","cityName":"宣城","cityCode":"860500"},{"cityId":"114582","cityName":"六安","cityCode":"860600"},{"cityId":"114583","cityName":"马鞍山","cityCode":"860700"}]
     */

    public String provinceName;
    /**
     * Kept in whatever order it was filled; nothing here sorts it or removes duplicate cities.
     */
    public List<CityListBean> cityList;

    /**
     * Declared static, so a city entry can be created without an enclosing ProvinceBean.
     */
    public static class CityListBean {
        /**
         * cityId : 114565
         * cityName : 安庆
         * cityCode : 550000
         */

        public String cityId;
        /**
         * cityId and cityCode hold different numbers for the same city (114565 and 550000 in the
         * sample), so they cannot be swapped for each other.
         */
        public String cityName;
        public String cityCode;
    }
}
