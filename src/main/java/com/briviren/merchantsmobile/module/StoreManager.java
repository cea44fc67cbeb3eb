package com.briviren.merchantsmobile.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.ActivityBean;
import com.briviren.merchantsmobile.bean.common.HomeDataBean;
import com.briviren.merchantsmobile.bean.common.ServiceDetailBean;
import com.briviren.merchantsmobile.bean.common.ShopDetailBean;
import com.briviren.merchantsmobile.bean.common.WxPayBean;
import com.briviren.merchantsmobile.bean.customer.ServiceFlagBean;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketBean;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketDetailBean;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;

import java.util.List;

import rx.Observable;

/**
 * 门店管理Web服务
 * <p>
 */
public interface StoreManager {

    /**
     * 获取首页数据
     *
     * @param shopId 门店标识
     * @return 首页数据
     */
    Observable<HomeDataBean> getAppHomeData(@NonNull String shopId);

    /**
     * 获取门店详细信息
     *
     * @return 门店详细信息
     */
    Observable<ShopDetailBean> loadShopInfo();

    /**
     * 充值服务
     *
     * @return 支付信息
     */
    Observable<WxPayBean> rechargeService(int type);

    /**
     * 卡券信息
     *
     * @param pageNo 分页索引
     * @param type   卡券类型 0-拼车  1-服务 （ 经营下显示拼车 运营/服务 下显示服务
     * @param key    关键字：编码，标题
     * @return 获取卡券信息
     */
    Observable<RedPacketBean> getRedPacketList(int pageNo, @Nullable Integer type, @Nullable String key);

    /**
     * 卡券信息
     *
     * @param id 卡券ID
     * @return 卡券信息
     */
    Observable<RedPacketDetailBean> getRedPacketDetail(@NonNull String id);

    /**
     * 获取关联商品
     *
     * @param id 表现ID
     * @return 获取关联商品
     */
    Observable<RedPacketGoodsBean.OrderListBean> getWmsRedGoods(@NonNull String id);

    /**
     * 获取关联商品
     *
     * @return 获取关联商品
     */
    Observable<List<RedPacketGoodsBean>> getRedPacketGoodsList(int pageNo);

    /**
     * 更新门店信息
     *
     * @param logo          Logo
     * @param shopName      门店名称
     * @param shopAddr      门店地址
     * @param busmonTm      营业结束时间
     * @param busmonFm      营业开始时间
     * @param bookingAcnt   预约人数
     * @param shopImageList 门店图片
     * @return 更新门店信息
     */
    Observable<Void> updateShopInfo(String shopName, String logo, String busmonFm, String busmonTm, String shopAddr, String bookingAcnt, List<String> shopImageList);

    /**
     * 二维码信息
     *
     * @param id 卡券ID 卡券ID 为空时显示门店 NFC
     * @return 二维码信息
     */
    Observable<String> getWarrantyQRCode(RedPacketDetailBean bean, String id);

    /**
     * 创建营销管理中活动项目
     *
     * @param name     名称
     * @param barcode  条码 可为空
     * @param itemAmt  零售价
     * @param pccCode  单位代码
     * @return 创建营销管理中活动项目
     */
    Observable<ProjectItemBean> createCustomGoods(@NonNull String name, @Nullable String barcode, double itemAmt, @NonNull String pccCode);

    /**
     * 获取标志
     *
     * @return 获取标志
     */
    Observable<ServiceFlagBean> getFlags();

    /**
     * 获取服务描述
     *
     * @return 服务描述
     */
    Observable<ServiceDetailBean> getServiceDetail();

    /**
     * 获取平台活动
     *
     * @return 平台活动
     */
    Observable<List<ActivityBean>> getActivityList();
}
