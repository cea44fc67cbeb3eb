/*
 * Shows a full-screen picker that lists member card levels by name and reports the tapped level to
 * a registered listener. The caller passes the level list when constructing the dialog and may set
 * an OnLevelClickListener before showing it. onCreate builds the views, and LevelAdapter writes
 * each MemberCardBean's name into a reused text row. A tap on a list item, the cancel button or
 * the llContent view closes the dialog, and so does a touch outside it.
 */
package com.briviren.merchantsmobile.ui.member.stored.adjust;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;

import java.util.List;

class LevelPickerDialog extends Dialog {
    /**
     * The adapter shares this list by reference, and it must be non-null before the dialog is
     * shown, because getCount calls size() on it.
     */
    private List<MemberCardBean> mLevelList;
    private OnLevelClickListener mOnLevelClickListener;

    public LevelPickerDialog(@NonNull Context context, List<MemberCardBean> levelList) {
        super(context, R.style.AppCompatTheme_Dialog);
        mLevelList = levelList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_level_picker);

        initialView();

        //full-screen window with popup animation
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            // Both dimensions are set to MATCH_PARENT so the dialog window spans the screen.
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    private void initialView() {
        findViewById(R.id.llContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ListView lvLevel = (ListView) findViewById(R.id.lvLevel);
        lvLevel.setAdapter(new LevelAdapter(getContext(), mLevelList));
        lvLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no listener set, a tap only dismisses the dialog; the listener runs before
                // dismiss, so it receives the chosen level while the dialog is still showing.
                if (mOnLevelClickListener != null) {
                    mOnLevelClickListener.onLevelClick((MemberCardBean) adapterView.getAdapter().getItem(i));
                }
                dismiss();
            }
        });
    }

    public void setOnLevelClickListener(OnLevelClickListener onLevelClickListener) {
        mOnLevelClickListener = onLevelClickListener;
    }

    public interface OnLevelClickListener {
        void onLevelClick(MemberCardBean levelBean);
    }

    private static class LevelAdapter extends BaseAdapter {
        private Context mContext;
        private List<MemberCardBean> mData;

        public LevelAdapter(Context context, List<MemberCardBean> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public MemberCardBean getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; nothing here reads an id from
            // MemberCardBean.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when the list has none to reuse, and the
            // inflated layout's root must be a TextView or the cast below fails.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sample_text, parent, false);
            }

            TextView label = (TextView) convertView;
            label.setText(getItem(position).name);

            return convertView;
        }
    }
}
