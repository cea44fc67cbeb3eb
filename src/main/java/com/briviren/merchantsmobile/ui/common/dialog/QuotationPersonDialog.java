/*
 * Lists the given people and reports the tapped one through a
 * QuotationRemarkDialog.OnChooseQuotationRemarkListener, always with an empty remark, then closes.
 * onCreate binds the list view, registers this dialog as the item-click listener and builds a
 * QuotationPersonAdapter over the list passed to the constructor. onItemClick looks up the same
 * list by position, so the list must stay unchanged while the dialog is shown.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.ui.common.adapter.QuotationPersonAdapter;

import java.util.List;

/**
 * 报价人选择对话框
 */
public class QuotationPersonDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView lvQuotationPerson;
    private QuotationPersonAdapter mAdapter;
    /**
     * Typed as the remark-dialog callback; in this dialog its remark argument is always the empty
     * string.
     */
    private QuotationRemarkDialog.OnChooseQuotationRemarkListener mOnChooseQuotationRemarkListener;
    private List<PersonBean> mPersonList;

    public void setOnChooseQuotationRemarkListener(QuotationRemarkDialog.OnChooseQuotationRemarkListener listener) {
        this.mOnChooseQuotationRemarkListener = listener;
    }


    public QuotationPersonDialog(Context context, List<PersonBean> personList) {
        super(context, R.style.bg_province);
        mContext = context;
        // Shared with the adapter and with onItemClick, so adapter positions map directly onto
        // this list.
        mPersonList = personList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quotation_person);

        lvQuotationPerson = (ListView) findViewById(R.id.lvQuotationPerson);
        lvQuotationPerson.setOnItemClickListener(this);
        mAdapter = new QuotationPersonAdapter(mPersonList, mContext, R.layout.item_quotation_person);
        lvQuotationPerson.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnChooseQuotationRemarkListener != null) {
            // The position comes from the adapter built over mPersonList, so it indexes that list
            // directly.
            mOnChooseQuotationRemarkListener.chooseQuotationRemark(mPersonList.get(position), "");
        }
        // Closes even when no listener is set.
        dismiss();
    }

    public interface OnChooseUnitListener {
        void chooseUnit(UnitBean unitBean);
    }
}
