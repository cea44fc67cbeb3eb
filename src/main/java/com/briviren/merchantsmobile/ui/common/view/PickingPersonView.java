/*
 * Single-choice list of pickup people. initData shows each person's name and checks the first row,
 * and getSeletedPerson maps the checked row back to the stored person by position.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提货人单选列表，默认选中第一个
 */
public class PickingPersonView extends ListView {

    private List<PersonBean> mPersonList = new ArrayList<>();

    public PickingPersonView(Context context) {
        super(context);
    }

    public PickingPersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(List<PersonBean> personList) {
        // A null list is replaced by an empty one, so the loop and the size check in
        // getSeletedPerson never see null.
        mPersonList = personList == null ? new ArrayList<PersonBean>() : personList;
        List<String> names = new ArrayList<>();
        for (PersonBean person : mPersonList) {
            names.add(person.getName());
        }
        setChoiceMode(CHOICE_MODE_SINGLE);
        setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_picking_person, names));
        if (!names.isEmpty())
            setItemChecked(0, true);
    }

    public PersonBean getSeletedPerson() {
        int position = getCheckedItemPosition();
        // When nothing is checked the position is -1, so this returns null then, and also for a
        // position past the end of the current list.
        if (position < 0 || position >= mPersonList.size())
            return null;
        return mPersonList.get(position);
    }
}
