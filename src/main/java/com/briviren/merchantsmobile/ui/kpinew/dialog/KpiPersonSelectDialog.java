/*
 * Full-screen dialog listing persons in a grid, where tapping a person toggles that person's
 * selected flag. Confirm sends the selected persons to the listener; the not-assign button sends a
 * null list with "1"; cancel and the mask just close it. The constructor clears every selected
 * flag on the caller's list and keeps that same list as mPersonList. As a result, toggles made
 * here change the caller's PersonBean objects directly.
 */
package com.briviren.merchantsmobile.ui.kpinew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.ui.kpinew.assign.PersonAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class KpiPersonSelectDialog extends Dialog {
    @ViewInject(R.id.tvAssignQty)
    private TextView tvAssignQty;
    @ViewInject(R.id.gvPerson)
    private GridView gvPerson;

    private Context mContext;
    private List<PersonBean> mPersonList;
    /**
     * Only used to build the header text; it is not checked against how many persons get selected.
     */
    private int mChoosedQty;
    private String mType;
    private PersonAdapter mAdapter;

    /**
     * Optional; while it is null, confirm and not-assign only close the dialog.
     */
    private OnSelectedPersonListener mOnSelectedPersonListener;

    public void setOnSelectedPersonListener(OnSelectedPersonListener mOnSelectedPersonListener) {
        this.mOnSelectedPersonListener = mOnSelectedPersonListener;
    }

    /**
     * xUtils binds this handler to all four views during injection in onCreate.
     */
    @OnClick({R.id.tvNotAssign, R.id.tvCancel, R.id.tvConfirm, R.id.vMask})
    private void bDismiss(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
            case R.id.vMask:
                dismiss();
                break;
            case R.id.tvConfirm:
                if (mOnSelectedPersonListener != null) {
                    // The list is empty when nothing was toggled on; notAssign is null on this
                    // path.
                    mOnSelectedPersonListener.selectPerson(getSelectedPerson(), null);
                }
                dismiss();
                break;
            case R.id.tvNotAssign:
                if (mOnSelectedPersonListener != null) {
                    mOnSelectedPersonListener.selectPerson(null, "1");
                }
                dismiss();
                break;
        }
    }

    /**
     * Builds a new list, in mPersonList order, holding only the beans whose flag is set.
     */
    private List<PersonBean> getSelectedPerson() {
        List<PersonBean> personList = new ArrayList<>();
        for (PersonBean bean : mPersonList) {
            if (bean.isSelected()) {
                personList.add(bean);
            }
        }
        return personList;
    }

    public KpiPersonSelectDialog(@NonNull Context ctx, List<PersonBean> list, int totalQty, String assignType) {
        super(ctx, R.style.AppCompatTheme_Dialog);
        mContext = ctx;
        // initList loops over the list, so a null list throws here. It returns the same list
        // object, with no copy.
        mPersonList = initList(list);
        mChoosedQty = totalQty;
        mType = assignType;
    }

    private List<PersonBean> initList(List<PersonBean> list) {
        for (PersonBean bean : list) {
            bean.setSelected(false);
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root has no parent, so MATCH_PARENT is given both here and on the window
        // attributes to make the dialog fill the screen.
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_kpi_person_select, null, false);
        setContentView(dialogView, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, dialogView);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
        initialUI();
    }

    private void initialUI() {
        // For example, a quantity of 3 and a type of "X" produce "已选3项，请分配X人员".
        tvAssignQty.setText("已选" + mChoosedQty + "项，请分配" + mType + "人员");

        mAdapter = new PersonAdapter(mPersonList, mContext, R.layout.item_kpi_person);
        gvPerson.setAdapter(mAdapter);
        gvPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonBean bean = (PersonBean) parent.getAdapter().getItem(position);
                // The bean is toggled in place. Writing it back at the same position assumes grid
                // positions match indices in mPersonList, and mAdapter.set then refreshes the
                // grid.
                bean.setSelected(!bean.isSelected());

                mPersonList.set(position, bean);
                mAdapter.set(mPersonList);
            }
        });
    }

    public interface OnSelectedPersonListener {
        /**
         * notAssign is "1" only from the not-assign button, and null otherwise.
         */
        void selectPerson(List<PersonBean> selects, String notAssign); // 是否不分配
    }
}
