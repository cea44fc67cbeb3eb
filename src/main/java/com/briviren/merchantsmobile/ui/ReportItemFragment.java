/*
 * Shows one entry of today's operation advice on the home page. newInstance copies the bean's
 * name, advice and remark into string arguments, and onCreateView puts each one into its TextView.
 */
package com.briviren.merchantsmobile.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceItemBean;

/**
 * 首页今日经营建议的一页
 */
public class ReportItemFragment extends Fragment {

    /**
     * Only the three strings are stored, so the fragment holds no reference to the bean and can be
     * rebuilt from its arguments alone.
     */
    public static ReportItemFragment newInstance(OperationAdviceItemBean bean) {
        Bundle args = new Bundle();
        args.putString("itemName", bean.getItemName());
        args.putString("adviceInfo", bean.getAdviceInfo());
        args.putString("remark", bean.getRemark());
        ReportItemFragment fragment = new ReportItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_item, container, false);
        ((TextView) view.findViewById(R.id.tvName)).setText(getArguments().getString("itemName"));
        ((TextView) view.findViewById(R.id.tvContent)).setText(getArguments().getString("adviceInfo"));
        ((TextView) view.findViewById(R.id.tvDetail)).setText(getArguments().getString("remark"));
        return view;
    }
}
