/*
 * Shows a full-screen dialog that lists customer coupons, lets the user toggle each coupon or set
 * its count, and returns the selected ones. The constructor stores the activity, the list and the
 * phone. onCreate inflates the layout, injects the annotated views and builds a
 * CouponSelectedAdapter over the same list, whose check and count callbacks change the beans in
 * place. A confirm listener set before onCreate is held until the views exist. Callers then read
 * the result through getSelectedList, which filters that shared list by each bean's selected flag.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.CouponSelectedAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择
 *
 */
public class CouponSelectedDialog extends Dialog{

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;
    @ViewInject(R.id.tvConfirm)
    private TextView tvConfirm;

    /**
     * Stays true until initialView runs inside onCreate. While it is true, tvConfirm has not been
     * injected yet, so setOnPositiveButtonClickedListener only stores the listener.
     */
    private boolean bLazy = true;
    private View.OnClickListener mOnPositiveButtonClickedListener;
    private CouponSelectedAdapter mAdapter;

    private Activity mContext;
    /**
     * The constructor keeps the caller's list reference. The adapter callbacks change its beans
     * and getSelectedList reads them, so the caller's bean objects carry the selections.
     */
    private List<CouponCustItemBean> mList;
    private String mUserPhone;

    public CouponSelectedDialog(@NonNull Activity context, List<CouponCustItemBean> list,String userPhone) {
        super(context, R.style.AppCompatTheme_Dialog);
        mContext = context;
        mList=list;
        mUserPhone=userPhone;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coupon_selected, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Injection must come before initialView and the tvCancel listener, because both use the
        // injected fields.
        ViewUtils.inject(this, view);

        initialView();

        if(null != getWindow()){
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The adapter gets the same list object that the callbacks below modify.
        mAdapter = new CouponSelectedAdapter(mContext,mList,mUserPhone);
        mAdapter.setOnCheckListener(new CouponSelectedAdapter.OnCheckListener() {
            @Override
            public void setCheckedStatus(int position) {
                // Toggling flips the selected flag and ties the count to it. Selecting sets count
                // 1 and deselecting sets count 0, so a deselected coupon never keeps a count.
                CouponCustItemBean bean = mList.get(position);
                bean.setSelected(!bean.isSelected());
                if(bean.isSelected()) {
                    bean.setCount(1);
                }else{
                    bean.setCount(0);
                }
                mList.set(position,bean);
                mAdapter.setList(mList);
            }

            @Override
            public void setCount(int position, int count) {
                // Here the count drives the flag: 0 deselects and any other value selects. For
                // example, setCount(2, 3) marks item 2 selected with count 3.
                CouponCustItemBean bean = mList.get(position);
                bean.setCount(count);
                if(count==0){
                    bean.setSelected(false);
                }else{
                    bean.setSelected(true);
                }
                mList.set(position,bean);
                mAdapter.setList(mList);
            }
        });
        lvItemList.setAdapter(mAdapter);
    }

    public void notifyDataSetChanged(){
        // Does nothing before onCreate, because the adapter is only created there.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initialView() {
        // bLazy is flipped first so that the call below takes the direct branch and attaches the
        // stored listener to tvConfirm instead of storing it again.
        bLazy = false;
        if (null != mOnPositiveButtonClickedListener) {
            setOnPositiveButtonClickedListener(mOnPositiveButtonClickedListener);
        }
    }

    //获取已选中数据集合
    public List<CouponCustItemBean> getSelectedList(){
        // Returns a new list that holds the same bean objects. It is empty when nothing is
        // selected.
        List<CouponCustItemBean> list = new ArrayList<>();
        for(CouponCustItemBean bean : mList){
            if(bean.isSelected()){
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Through xUtils event injection, a tap on the rlDialog root view also dismisses the dialog.
     */
    @OnClick({R.id.tvCancel,R.id.rlDialog})
    private void bDismiss(View v){
        this.dismiss();
    }

    public void setOnPositiveButtonClickedListener(View.OnClickListener listener) {
        // Before onCreate, only the last listener passed in is kept.
        if (bLazy) {
            mOnPositiveButtonClickedListener = listener;
        } else {
            tvConfirm.setOnClickListener(listener);
        }
    }

}
