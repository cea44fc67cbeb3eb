/*
 * Plain payload classes, one per kind of UI event, nested as static classes so that senders and
 * receivers share one set of types. None of them holds any posting or subscribing logic. Most
 * carry final public fields set once in the constructor, and a few expose a private field through
 * a getter. The shopping-cart events all extend GoodsEvent, so a receiver can handle them through
 * that common base type. Events with no fields are signals identified by their type alone.
 */
package com.briviren.merchantsmobile.global;

import com.briviren.merchantsmobile.bean.vip.TimesCardBean;

/**
 * Only a container for the nested event types; it has no state or behaviour of its own.
 */
public class CEventBus {

    // 提醒回访 - 管理界面（Fragment）刷新事件
    public static class RefreshEvent {
    }

    // 会员卡/会员 - 删除次卡事件
    public static class DeleteTimesCardEvent {

        /**
         * The card object is passed as given, so a receiver sees the same instance the sender
         * built.
         */
        public final TimesCardBean card;

        public DeleteTimesCardEvent(TimesCardBean card) {
            this.card = card;
        }

    }

    // 提醒 - 发布活动
    public static class PublishActivityEvent {
    }

    // 实价券 - 修改价格事件
    public static class ModifyRealPriceCouponPriceEvent {

        /**
         * Carries two prices side by side, so a receiver gets both values from one event.
         */
        public final double oriPrice;
        public final double price;

        public ModifyRealPriceCouponPriceEvent(double oriPrice, double price) {
            this.oriPrice = oriPrice;
            this.price = price;
        }

    }

    // 项目第一页 - 修改某一个项目价格事件
    public static class ModifyProjectItemPriceEvent {

        public final double price;

        public ModifyProjectItemPriceEvent(double price) {
            this.price = price;
        }

    }

    // 代金券（金额）第二页 - 修改金额事件
    public static class ModifyCashCouponPriceEvent {

        public final double price;

        public ModifyCashCouponPriceEvent(double price) {
            this.price = price;
        }

    }

    // 添加购物车成功
    public static class AddToShoppingCartEvent extends GoodsEvent {

        public final String goodsId;
        /**
         * Count supplied by the sender; no range check is made, so zero or negative values reach
         * receivers unchanged.
         */
        public final int count;

        public AddToShoppingCartEvent(String goodsId, int count) {
            this.goodsId = goodsId;
            this.count = count;
        }

    }

    // 清空失效宝贝
    public static class ClearInvalidateEvent extends GoodsEvent {
    }

    // 点击宝贝
    public static class GoodsClickEvent extends GoodsEvent {

        public final String goodsId;

        public GoodsClickEvent(String goodsId) {
            this.goodsId = goodsId;
        }

    }

    // 点击店铺
    public static class SupplierClickEvent extends GoodsEvent {

        public final String supplierId;

        public SupplierClickEvent(String supplierId) {
            this.supplierId = supplierId;
        }

    }

    // 删除宝贝
    public static class DeleteItemEvent extends GoodsEvent {

        public final String goodsId;

        public DeleteItemEvent(String goodsId) {
            this.goodsId = goodsId;
        }

    }

    // 修改宝贝（某个）数量
    public static class ModifyCountEvent extends GoodsEvent {

        public final String goodsId;
        /**
         * Carries the target count as given by the sender; no bounds are enforced here.
         */
        public final int count;

        public ModifyCountEvent(String goodsId, int count) {
            this.goodsId = goodsId;
            this.count = count;
        }

    }

    // 取反店铺选中状态
    public static class InverseGroupEvent extends GoodsEvent {

        public final String supplierId;

        public InverseGroupEvent(String supplierId) {
            this.supplierId = supplierId;
        }

    }

    // 选中 / 取消选中店铺
    public static class CheckGroupEvent extends GoodsEvent {

        public final String supplierId;

        public CheckGroupEvent(String supplierId) {
            this.supplierId = supplierId;
        }

    }

    // 取反某一个宝贝选择状态
    public static class InverseItemEvent extends GoodsEvent {

        public final String goodsId;

        public InverseItemEvent(String goodsId) {
            this.goodsId = goodsId;
        }

    }

    // 选中 / 取消选中宝贝
    public static class CheckItemEvent extends GoodsEvent {

        public final String goodsId;

        public CheckItemEvent(String goodsId) {
            this.goodsId = goodsId;
        }

    }

    // 购物车数量改变
    public static class ShoppingCartCountChangedEvent {

        /**
         * Cart total as an int, passed through without validation.
         */
        public final int count;

        public ShoppingCartCountChangedEvent(int count) {
            this.count = count;
        }

    }

    // 购物车事件基类
    public static class GoodsEvent {
    }

    /**
     * Has no fields; receivers can only react to the fact that it was sent.
     */
    public static class ConvertSubscribeEventBus {

    }

    // 支付结果
    public static class PayResultEventBus {
        /**
         * Raw result code; the class only interprets it through isSuccessful.
         */
        private int errCode;

        public PayResultEventBus(int errCode) {

            this.errCode = errCode;
        }

        /**
         * Only 0 counts as success. Any other code, such as -1 or 2, returns false.
         */
        public boolean isSuccessful() {
            return errCode == 0;
        }
    }

    // 键盘事件
    public static class KeyboardEventBus {
        /**
         * Kept private and read through isActive, so the flag cannot change after construction.
         */
        private boolean isActive;

        public KeyboardEventBus(boolean isActive) {

            this.isActive = isActive;
        }

        public boolean isActive() {
            return isActive;
        }
    }

    public static class QuotationRecordDetailEventBus {
        /**
         * Predefined message value. The constructor accepts any string, so a receiver has to
         * compare getMsg against this constant to recognise it.
         */
        public static final String TO_MAIN = "toMain";

        private String mMsg;

        public QuotationRecordDetailEventBus(String msg) {

            this.mMsg = msg;
        }

        public String getMsg() {
            return mMsg;
        }
    }

    public static class QuotationDetailEventBus {
        /**
         * Constant message value for this event; any other string is also accepted by the
         * constructor.
         */
        public static final String FINISH = "finish";

        private String mMsg;

        public QuotationDetailEventBus(String msg) {

            this.mMsg = msg;
        }

        public String getMsg() {
            return mMsg;
        }
    }

    public static class BillFragmentEventBus {
        /**
         * Constant message value for this event; matching it against getMsg is left to receivers.
         */
        public static final String CLEAR_UI = "clearUI";

        private String mMsg;

        public BillFragmentEventBus(String msg) {

            this.mMsg = msg;
        }

        public String getMsg() {
            return mMsg;
        }
    }

}
