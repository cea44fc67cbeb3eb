package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.common.CarOePriceBean;
import com.briviren.merchantsmobile.bean.common.CityPlateInfoBean;
import com.briviren.merchantsmobile.bean.common.PeijianBean;
import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.bean.common.SeriesBean;
import com.briviren.merchantsmobile.bean.common.VehicleWrapperBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.bean.saleorder.VehicleDeepInfoBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailNewBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleHistoryBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleInfoBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleOnlineInfoBean;

import java.util.List;

import rx.Observable;

/**
 * 车辆信息控制类。统一封装车辆相关的各种请求。
 */
public interface VehicleManager {

    /************************车辆查车模块************************/

    /**
     * 获取模糊车牌。省+车牌开头匹配
     */
    Observable<List<String>> getFuzzyLicensePlate(@NonNull String plateProvince, @NonNull String plateNoStart);


    /**
     * 判断当前车辆是否有接待单
     */
    Observable<String> checkVehicleOnline(String vehicleId);

    /**
     * 获取线上车辆信息列表。
     *
     * @param plateNoStart 车牌开头字母+数字。未搜索时传null。
     */
    Observable<VehicleOnlineInfoBean> getCompleteVehicleList(@Nullable String plateNoStart);

    /**
     * 获取完工车辆信息列表。
     *
     * @param plateNoStart 车牌开头字母+数字。未搜索时传null。
     */
    Observable<List<VehicleHistoryBean>> getVehicleFinishedList(@Nullable String plateNoStart);

    /**
     * 获取取车车辆信息列表。
     */
    Observable<List<VehicleInfoBean>> getTakeVehicleList();

    /**
     * 获取最新车辆信息。
     *
     * @param vehicleId 车辆ID。
     * @param orderId   待浅醉取车接待单ID。
     */
    Observable<VehicleDeepInfoBean> getVehicleInfo(String vehicleId, String orderId);

    /**
     * 检查车牌是否合法有效。
     */
    Observable<Boolean> checkPlateLicense(String plateNo);

    /**
     * 获取城市车牌信息。
     */
    Observable<CityPlateInfoBean> getCityList();

    /************************急修取车模块***********************/

    /**
     * 获取此接待单取车的验证码。
     */
    Observable<Void> forceTakeVerify(String orderId);

    /**
     * 获取取车车辆基本信息。
     *
     * @param orderId 待取车接待单ID。
     */
    Observable<VehicleDetailBean> getTakeVehicleDetail(String orderId);

    /**
     * 获取完工车辆详情。
     *
     * @param orderId 接待单ID。
     */
    Observable<VehicleDetailBean> getCompleteVehicleDetail(String orderId);

    /**
     * 急修取车确认。
     *
     * @param orderId  待取车接待单ID。
     * @param password 验证码。首次取车为null。
     */
    Observable<Void> takeVerify(String orderId, String password);

    /**
     * 上传图片。
     *
     * @param shopId      商户ID。
     * @param orderId     接待单ID。
     * @param indexNum    图片索引。
     * @param isYc        是否异常图片。
     * @param description 描述。
     */
    Observable<String> uploadLocImage(String shopId, String orderId, String indexNum, boolean isYc, String description, String picTakeTime);

    /**
     * 删除图片。
     *
     * @param shopId  商户ID。
     * @param orderId 接待单ID。
     */
    Observable<Void> deleteLocImage(String shopId, String orderId, String picTakeTime);

    /************************车辆体检模块************************/

    Observable<VehicleDetailNewBean> getVehicleDetail(@NonNull String vehicleId, String orderNo);

    /**
     * 获取接口查询截止日期。
     */
    Observable<String> getApiQueryEndingDate();

    /**
     * 获取车品牌列表。
     */
    Observable<CarBrandInfoBeanNew> getCarBrandList();

    /************************查件判定模块***********************/


    /**
     * 获取车系列表。
     */
    Observable<List<SeriesBean>> getSeriesList(String carBrandId);

    /**
     * 获取车型列表。
     */
    Observable<List<CarModelBean>> getCarModelList(String seriesId);

    /**
     * 获取车年款型列表。
     */
    Observable<VehicleWrapperBean> getVehicleModelList(String seriesId, String carModelId, String carTypeCode);

    /**
     * 获取金象车况数据
     */
    Observable<JXResultBean> getVehicleCondition(String request);


    /**
     * 获取省份列表。
     */
    Observable<List<ProvinceBean>> getProvinceList();


    /************************车辆零件匹配模块************************/

    /**
     * 根据车辆信息获得配件。
     *
     * @param partName 配件名称。
     * @param cxid     业务车型ID。
     * @param pageIdx  页码。
     */
    Observable<List<PeijianBean>> queryCarOeByName(String partName, String cxid, int pageIdx);

    /**
     * 根据车辆信息获得配件。
     *
     * @param partNo 配件编号。
     * @param cxid   业务车型ID。
     * @param pageIdx  页码。
     */
    Observable<List<PeijianBean>> queryCarOeByNo(String partNo, String cxid, int pageIdx);

    /**
     * 获取配件成本价格。
     */
    Observable<CarOePriceBean> queryCarOePrice(String accNo, String... jxId);

    /************************查件模块***********************/

    /**
     * 启动车主查件
     */
    Observable<String> uploadCarCheck(String request);

    /************************铁算车险模块************************/

    /**
     * 获取银行列表。
     *
     * @param bankNameStart 银行开头字母。未搜索时传null。
     */
    Observable<List<BankInfoBean>> getBankInfoList(String bankNameStart);


    /************************车况信息同步************************/
    Observable<Void> modifyVehicleCondition(String orderId, CarCheckInfoBean colorCheck, CarBaseInfoBean carInfo);
}
