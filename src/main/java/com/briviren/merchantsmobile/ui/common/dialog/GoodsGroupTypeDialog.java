/*
 * Full-screen dialog offering five goods-group-type options, each mapped to a fixed code string
 * that is passed to OnSelectGoodsGroupTypeListener before the dialog closes. onCreate inflates
 * dialog_goodsgroup_type, wires the @OnClick methods through ViewUtils and stretches the window to
 * fill the screen. The close icon and llMain only dismiss.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.briviren.merchantsmobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 商品类别类型
 */
public class GoodsGroupTypeDialog extends Dialog {
    /**
     * May be null; then any option tap only closes the dialog.
     */
    private OnSelectGoodsGroupTypeListener mListener;

    public GoodsGroupTypeDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_goodsgroup_type, null, false);

        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));

        ViewUtils.inject(this, view);

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);

    }

    /**
     * The codes come from the switch, not from the order of the annotation: tvJixiu "1", tvPeijian
     * "2", tvJingpin "3", tvYewu "4", tvHaocai "5".
     */
    @OnClick({R.id.tvJixiu, R.id.tvYewu, R.id.tvPeijian, R.id.tvHaocai, R.id.tvJingpin})
    private void onClick(View view) {
        if (mListener == null) {
            dismiss();
            return;
        }
        // "0" would survive only for an id without a case, and each of the five bound ids has one.
        String goodsGroupType = "0";
        switch (view.getId()) {
            case R.id.tvJixiu:
                goodsGroupType = "1";
                break;
            case R.id.tvPeijian:
                goodsGroupType = "2";
                break;
            case R.id.tvJingpin:
                goodsGroupType = "3";
                break;
            case R.id.tvYewu:
                goodsGroupType = "4";
                break;
            case R.id.tvHaocai:
                goodsGroupType = "5";
                break;
            default:
                break;
        }
        // The listener runs before dismiss, while the dialog is still showing.
        mListener.selectGoodsGroupType(goodsGroupType);
        dismiss();
    }

    @OnClick({R.id.ivClose, R.id.llMain})
    private void bDismiss(View view) {
        dismiss();
    }

    public void setOnSelectGoodsGroupTypeListener(OnSelectGoodsGroupTypeListener onSelectGoodsGroupTypeListener) {
        this.mListener = onSelectGoodsGroupTypeListener;
    }

    public interface OnSelectGoodsGroupTypeListener {
        void selectGoodsGroupType(String GoodsGroupType);
    }
}
