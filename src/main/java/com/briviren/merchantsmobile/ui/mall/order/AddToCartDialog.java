/*
 * Full-screen dialog for choosing how many units of one goods item to add to the cart. The count
 * field starts at the item's minimum order count. The minus and plus buttons step it within the
 * minimum and the stock count, and confirm checks the typed value against the same limits before
 * passing goods and count to the listener. While shown, the dialog is registered on EventBus and
 * corrects an out-of-range count in the focused field when a keyboard event arrives. show and
 * dismiss pair the register and unregister calls through isShowing.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

public class AddToCartDialog extends Dialog {

    private final GoodsDetailBean mGoods;
    @ViewInject(R.id.tvGoodsName)
    private TextView tvGoodsName;
    @ViewInject(R.id.tvPrice)
    private TextView tvPrice;
    @ViewInject(R.id.tvMinOrderCount)
    private TextView tvMinOrderCount;
    @ViewInject(R.id.etCount)
    private EditText etCount;

    /**
     * Optional; without it, confirm only dismisses the dialog.
     */
    private OnAddToCartListener mOnAddToCartListener;

    public AddToCartDialog(@NonNull Context context, GoodsDetailBean goods) {
        super(context, R.style.AppCompatTheme_Dialog);

        mGoods = goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_to_cart, null, false);
        setContentView(rootView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Binds fields and click handlers inside rootView, which must already be inflated and set
        // as content; initialView then reads those fields.
        ViewUtils.inject(this, rootView);

        initialView();

        // getWindow can return null, so the animation and full-screen size are applied only when a
        // window exists.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    private void initialView() {
        tvGoodsName.setText(mGoods.goodsName);
        tvPrice.setText(String.format("￥%s", DigitUtils.fixDouble(mGoods.salePrice)));
        tvMinOrderCount.setText(String.format("( 起订量%s )", mGoods.minOrderCount));
        // The field starts at the minimum, so an untouched dialog confirms exactly minOrderCount
        // units.
        etCount.setText(mGoods.minOrderCount + "");
    }

    @OnClick(R.id.btnDecrement)
    private void invokeDecrement(View v) {
        // An empty field counts as minOrderCount. Stepping below minOrderCount is
        // refused, and the field keeps its value.
        int count = readCount() - 1;
        // Example with minOrderCount 5: a field showing 5 gives 4 and is refused with the minimum
        // message, and a field showing 0 gives -1, which hits the first branch.
        if (count < 0) {
            Prompt.showToast("商品数量不能小于等于0");
            return;
        } else if (count < mGoods.minOrderCount) {
            Prompt.showToast("商品数量不能小于起订量");
            return;
        }

        etCount.setText(count + "");
    }

    @OnClick(R.id.btnIncrement)
    private void invokeIncrement(View v) {
        // An empty field counts as the minimum. With minimum 5 and stock 6, the first tap sets 6
        // and the next is refused.
        int count = readCount() + 1;
        if (count > mGoods.inventoryCount) {
            Prompt.showToast("商品数量不能大于库存量");
            return;
        }
        etCount.setText(count + "");
    }

    @OnClick(R.id.btnConfirm)
    private void invokeConfirm(View v) {
        // Without a listener the count is not checked at all and the dialog simply closes.
        if (mOnAddToCartListener != null) {
            // The count is taken as typed and must lie between the minimum and stock.
            int count = readCount();
            if (count < 1) {
                Prompt.showToast("商品数量不能小于等于0");
                return;
            } else if (count < mGoods.minOrderCount) {
                Prompt.showToast("商品数量不能小于起订量");
                return;
            } else if (count > mGoods.inventoryCount) {
                Prompt.showToast("商品数量不能大于库存量");
                return;
            }
            // The dialog reaches dismiss only after a valid count is handed over. An invalid count
            // returns early and leaves the dialog open with its toast.
            mOnAddToCartListener.onAddToCart(mGoods, count);
        }
        dismiss();
    }

    private int readCount() {
        String text = etCount.getText().toString();
        // Non-empty text goes straight to Integer.parseInt; an empty field stands for the minimum
        // order count.
        return TextUtils.isEmpty(text) ? mGoods.minOrderCount : Integer.parseInt(text);
    }

    /**
     * Tapping the close icon or the root view outside the content closes the dialog.
     */
    @OnClick({R.id.ivClose, R.id.rootView})
    private void bDismiss(View v) {
        dismiss();
    }

    public void setOnAddToCartListener(OnAddToCartListener listener) {
        mOnAddToCartListener = listener;
    }

    @Override
    public void show() {
        // The isShowing guard stops a second show call from registering the dialog with EventBus
        // twice.
        if (!isShowing()) {
            EventBus.getDefault().register(this);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Unregisters only while showing, matching show, so dismissing an already hidden dialog
        // does not unregister again.
        if (isShowing()) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    /**
     * EventBus delivers keyboard events here on the main thread. Only an event whose isActive is
     * false, while etCount has focus, causes a correction. Empty becomes the minimum, below 1
     * becomes 1, below the minimum becomes the minimum, and above stock becomes the stock. With
     * minimum 5 and stock 20, 3 becomes 5 and 25 becomes 20, while 0 becomes 1 and is not checked
     * again.
     */
    public void onEventMainThread(CEventBus.KeyboardEventBus eventBus) {
        if (!eventBus.isActive()) {
            if (etCount != null && etCount.isFocused()) {
                if (TextUtils.isEmpty(etCount.getText().toString())) {
                    Prompt.showToast("商品数量不能小于起订量");
                    etCount.setText(mGoods.minOrderCount + "");
                } else {
                    int count = Integer.parseInt(etCount.getText().toString());
                    if (count < 1) {
                        Prompt.showToast("商品数量不能小于等于0");
                        etCount.setText("1");
                    } else if (count < mGoods.minOrderCount) {
                        Prompt.showToast("商品数量不能小于起订量");
                        etCount.setText(mGoods.minOrderCount + "");
                    } else if (count > mGoods.inventoryCount) {
                        Prompt.showToast("商品数量不能大于库存量");
                        etCount.setText(mGoods.inventoryCount + "");
                    }
                }
            }
        }
    }

    public interface OnAddToCartListener {
        void onAddToCart(GoodsDetailBean goods, int count);
    }
}
