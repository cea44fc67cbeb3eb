/*
 * Shows one mall item in the home page carousel. newInstance stores the bean as a Serializable
 * argument, and onCreateView reads it back to load the goods picture through ImageLoader and fill
 * the name, model and price texts.
 */
package com.briviren.merchantsmobile.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.HomeDataBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页商城轮播的一页
 */
public class MallItemFragment extends Fragment {

    /**
     * Keeping the bean in the arguments lets the system recreate the fragment with the same item.
     */
    public static MallItemFragment newInstance(HomeDataBean.MallListBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        MallItemFragment fragment = new MallItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_item, container, false);
        // The cast expects exactly the bean stored by newInstance; a fragment built without it has
        // no arguments to read.
        HomeDataBean.MallListBean bean = (HomeDataBean.MallListBean) getArguments().getSerializable("bean");
        ImageLoader.getInstance().displayImage(bean.imgUrl, (ImageView) view.findViewById(R.id.ivGoodsPic), ImageOptionUtils.getBaseOption());
        ((TextView) view.findViewById(R.id.tvGoodsName)).setText(bean.goodsName);
        ((TextView) view.findViewById(R.id.tvGoodsModel)).setText(bean.goodsModel);
        ((TextView) view.findViewById(R.id.tvPrice)).setText(String.format("￥%s", DigitUtils.fixDouble(bean.price)));
        return view;
    }
}
