/*
 * Keeps only the city and province identifiers and names out of a larger shop-city record like the
 * sample above.
 */
package com.briviren.merchantsmobile.bean.common;

/**{"id":"IT01QRJ015202012180000001","cityId":"c377375f4faf4a1f95cb575af2257026","cityCode":"110100",
 "provinceId":"11","financeOpeningAccountId":"","cityName":"北京市","provinceName":"北京",
 "psiLongitude":"","psiLatitude":"","businessLongitude":"116.50","businessLatitude":"39.90",
 "city":null,"accountNumber":null,"openingAccountId":null}**/

public class ShopCityBean {
    /**
     * In the sample, cityId is a long hex text while cityCode is numeric, so the two identifiers
     * are not interchangeable.
     */
    public String cityId;
    public String cityCode;
    public String provinceId;
    public String cityName;
    public String provinceName;
}
