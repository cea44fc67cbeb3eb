/*
 * Binds one row per PersonKpiBean: the person's name and an editable amount whose edits are
 * written straight back into that bean. Because row views are reused, each EditText keeps its
 * current TextWatcher in its tag. The next binding detaches that watcher before loading a new
 * amount and attaching a watcher for the new bean.
 */
package com.briviren.merchantsmobile.ui.kpinew.assign;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpinew.PersonKpiBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;

import java.util.List;

/**
 * 人员提成金额, 每人金额可单独修改
 */
public class PersonKpiAdapter extends EAdapter<PersonKpiBean> {

    public PersonKpiAdapter(List<PersonKpiBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, final PersonKpiBean bean, int position, View view, ViewGroup parent) {
        TextView tvPersonName = holder.getViewById(R.id.tvPersonName);
        tvPersonName.setText(bean.getPersonName());

        EditText etPersonAmount = holder.getViewById(R.id.etPersonAmount);
        // 复用的行先移除上一条的监听, 再设置金额
        TextWatcher oldWatcher = (TextWatcher) etPersonAmount.getTag();
        if (oldWatcher != null) {
            // Without this removal the old watcher would still fire, and the setText below would
            // write this row's amount into the previously bound bean.
            etPersonAmount.removeTextChangedListener(oldWatcher);
        }
        // Runs while no watcher is attached, so loading the amount writes nothing back into any
        // bean.
        etPersonAmount.setText(bean.getAmount());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field stores "0" instead of an empty string; any other text is stored
                // exactly as typed, e.g. "12.5".
                bean.setAmount(s.length() == 0 ? "0" : s.toString());
            }
        };
        etPersonAmount.addTextChangedListener(watcher);
        // Kept in the tag so the next setView on this reused view can find and remove it.
        etPersonAmount.setTag(watcher);
    }
}
