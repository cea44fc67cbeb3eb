/*
 * Shows the assignable entries of one order in five sections (Mr, Jx, Sp, Yw and member card) and
 * lets the user pick entries and assign people to them for sale or check. onCreate starts two
 * independent requests, one for all persons and one for the order's assignment detail. refreshUI
 * then builds a list and adapter for each non-empty section, and taps on rows or section headers
 * flip the selected flag on the item beans. The sale and check buttons gather the selected items
 * through refreshAllList and pick people in KpiPersonSelectDialog. They then either submit at once
 * or go through KpiAssignDetailDetailActivity and come back in onActivityResult, and each
 * successful submit reloads the detail.
 */
package com.briviren.merchantsmobile.ui.kpinew.assign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.kpinew.AssignDetailItemBean;
import com.briviren.merchantsmobile.bean.kpinew.KpiAssignDetailBean;
import com.briviren.merchantsmobile.bean.kpinew.OrderEntryKpiBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.KpiManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.kpinew.dialog.KpiPersonSelectDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Each section's header layout uses its view tag as a "whole section selected" flag: a non-null
 * tag means every row of that section is selected, and null means at least one row is not.
 */
public class KpiAssignDetailActivity extends BaseCompatActivity {

    /**
     * Header icon, list and header layout for the Mr section; the other four sections repeat this
     * triple with the same roles.
     */
    @ViewInject(R.id.ivMr)
    private ImageView ivMr;
    @ViewInject(R.id.lvMr)
    private ListView lvMr;
    @ViewInject(R.id.llMr)
    private LinearLayout llMr;

    @ViewInject(R.id.ivJx)
    private ImageView ivJx;
    @ViewInject(R.id.lvJx)
    private ListView lvJx;
    @ViewInject(R.id.llJx)
    private LinearLayout llJx;

    @ViewInject(R.id.ivSp)
    private ImageView ivSp;
    @ViewInject(R.id.lvSp)
    private ListView lvSp;
    @ViewInject(R.id.llSp)
    private LinearLayout llSp;

    @ViewInject(R.id.ivYw)
    private ImageView ivYw;
    @ViewInject(R.id.lvYw)
    private ListView lvYw;
    @ViewInject(R.id.llYw)
    private LinearLayout llYw;

    @ViewInject(R.id.ivMemberCard)
    private ImageView ivMemberCard;
    @ViewInject(R.id.lvMemberCard)
    private ListView lvMemberCard;
    @ViewInject(R.id.llMemberCard)
    private LinearLayout llMemberCard;

    /**
     * One adapter per section, created only when that section's list has items, so a section with
     * no data keeps a null adapter.
     */
    private KpiAssignDetailAdapter mMrAdapter;
    private KpiAssignDetailAdapter mJxAdapter;
    private KpiAssignDetailAdapter mSpAdapter;
    private KpiAssignDetailAdapter mYwAdapter;
    private KpiAssignDetailAdapter mMemberCardAdapter;

    /**
     * Section lists taken from the detail bean; their item objects carry the selected flag that
     * row and header clicks flip and that getChoosedAssignList reads.
     */
    private List<AssignDetailItemBean> mMrList;
    private List<AssignDetailItemBean> mJxList;
    private List<AssignDetailItemBean> mSpList;
    private List<AssignDetailItemBean> mYwList;
    private List<AssignDetailItemBean> mMemberCardList;

    /**
     * Scratch list rebuilt by refreshAllList before each read, holding the items of all five
     * sections in section order.
     */
    private List<AssignDetailItemBean> allList = new ArrayList<>();

    /**
     * Kept so that a second tap on sale or check cannot open a second dialog while one is showing.
     */
    private KpiPersonSelectDialog mKpiPersonSelectDialog;
    /**
     * Order id read from the launching intent in requestDetail and sent with every assign request.
     */
    private String mOrderId;
    /**
     * Null until requestPersonList succeeds; checkData refuses to open the person dialog while it
     * is null.
     */
    private List<PersonBean> mPersonList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_kpi_assign_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @OnClick handler, so it must run before anything
        // touches the section views.
        ViewUtils.inject(this);
        initialUI();
        // The two requests run independently and may finish in either order, which is why
        // checkData tests mPersonList first.
        requestPersonList();
        requestDetail();
    }

    private void initialUI() {
        // The title is the license plate extra followed by the word for assign; a missing extra
        // shows up as the text null in the title.
        String mTitleContent = getIntent().getStringExtra("licensePlate");
        mTitle.setText(mTitleContent + "分配");

        mRightText.setText("完成");
        mRightText.setTextColor(getResources().getColor(R.color.colorBlue));
    }
    
    /**
     * Loads every person once for the selection dialog; on failure only a toast is shown and
     * mPersonList stays null, so sale and check stay blocked.
     */
    private void requestPersonList() {
        UserManagerImpl.getInstance().getAllPerson()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PersonBean>>() {
            @Override
            public void call(List<PersonBean> list) {
                mPersonList = list;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Prompt.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Reads the order id from the intent each time, shows loading and fetches the detail; both
     * branches hide loading before rendering or toasting. It is also called after each successful
     * submit to redraw from server state.
     */
    private void requestDetail() {
        mOrderId = getIntent().getStringExtra("order_id");
        showLoading();
        KpiManagerImpl.getInstance().getAssignDetailByOrderId(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KpiAssignDetailBean>() {
                    @Override
                    public void call(KpiAssignDetailBean bean) {
                        hideLoading();
                        refreshUI(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * A null bean leaves the screen untouched.
     */
    private void refreshUI(KpiAssignDetailBean bean) {
        if (bean == null)
            return;

        // Every section follows the same pattern: store the list, and only if it has items show
        // the section, attach a fresh adapter and add a row click handler.
        mMrList = bean.getMrList();
        if (mMrList != null && !mMrList.isEmpty()) {
            llMr.setVisibility(View.VISIBLE);

            mMrAdapter = new KpiAssignDetailAdapter(bean.getMrList(), this, R.layout.item_kpi_assign_detail);
            lvMr.setAdapter(mMrAdapter);
            lvMr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row's bean is flipped in place, written back at the same index and
                    // handed to the adapter with set so the row redraws; checkItemChange then
                    // brings the header in line.
                    AssignDetailItemBean bean =
                            (AssignDetailItemBean) adapterView.getAdapter().getItem(i);
                    bean.setSelected(!bean.isSelected());
                    mMrList.set(i, bean);
                    mMrAdapter.set(mMrList);
                    checkItemChange(R.id.lvMr);
                }
            });
        }

        mJxList = bean.getJxList();
        if (mJxList != null && !mJxList.isEmpty()) {
            llJx.setVisibility(View.VISIBLE);

            mJxAdapter = new KpiAssignDetailAdapter(bean.getJxList(), this, R.layout.item_kpi_assign_detail);
            lvJx.setAdapter(mJxAdapter);
            lvJx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AssignDetailItemBean bean =
                            (AssignDetailItemBean) adapterView.getAdapter().getItem(i);
                    bean.setSelected(!bean.isSelected());
                    mJxList.set(i, bean);
                    mJxAdapter.set(mJxList);
                    checkItemChange(R.id.lvJx);
                }
            });
        }

        mSpList = bean.getSpList();
        if (mSpList != null && !mSpList.isEmpty()) {
            llSp.setVisibility(View.VISIBLE);

            mSpAdapter = new KpiAssignDetailAdapter(bean.getSpList(), this, R.layout.item_kpi_assign_detail);
            lvSp.setAdapter(mSpAdapter);
            lvSp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AssignDetailItemBean bean =
                            (AssignDetailItemBean) adapterView.getAdapter().getItem(i);
                    bean.setSelected(!bean.isSelected());
                    mSpList.set(i, bean);
                    mSpAdapter.set(mSpList);
                    checkItemChange(R.id.lvSp);
                }
            });
        }

        mYwList = bean.getYwList();
        if (mYwList != null && !mYwList.isEmpty()) {
            llYw.setVisibility(View.VISIBLE);

            mYwAdapter = new KpiAssignDetailAdapter(bean.getYwList(), this, R.layout.item_kpi_assign_detail);
            lvYw.setAdapter(mYwAdapter);
            lvYw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AssignDetailItemBean bean =
                            (AssignDetailItemBean) adapterView.getAdapter().getItem(i);
                    bean.setSelected(!bean.isSelected());
                    mYwList.set(i, bean);
                    mYwAdapter.set(mYwList);
                    checkItemChange(R.id.lvYw);
                }
            });
        }

        mMemberCardList = bean.getMemberCardList();
        if (mMemberCardList != null && !mMemberCardList.isEmpty()) {
            // Items in this section are flagged as member items before display; existMember and
            // getNotAssignQty rely on this flag to block check assignment and to skip the check
            // test.
            for (AssignDetailItemBean item : mMemberCardList) {
                item.setMember(true);
            }

            llMemberCard.setVisibility(View.VISIBLE);

            mMemberCardAdapter = new KpiAssignDetailAdapter(bean.getMemberCardList(), this,
                    R.layout.item_kpi_assign_detail);
            lvMemberCard.setAdapter(mMemberCardAdapter);
            lvMemberCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AssignDetailItemBean bean =
                            (AssignDetailItemBean) adapterView.getAdapter().getItem(i);
                    bean.setSelected(!bean.isSelected());
                    mMemberCardList.set(i, bean);
                    mMemberCardAdapter.set(mMemberCardList);
                    checkItemChange(R.id.lvMemberCard);
                }
            });
        }

        // All five header icons start unselected after every render, including the reload after a
        // submit.
        ivMr.setImageResource(R.drawable.icon_select_n);
        ivJx.setImageResource(R.drawable.icon_select_n);
        ivSp.setImageResource(R.drawable.icon_select_n);
        ivYw.setImageResource(R.drawable.icon_select_n);
        ivMemberCard.setImageResource(R.drawable.icon_select_n);
    }

    /**
     * Recomputes whether every row of the tapped section is selected and shows the result in the
     * header icon and tag. Example: three rows with two selected; tapping the third makes all
     * three selected, so the icon turns selected and the tag is set, and the next header tap
     * clears the whole section.
     */
    private void checkItemChange(int id) {
        // Starts true and becomes false at the first unselected row, where the loop stops.
        boolean isAllSelected = true;
        switch (id) {
            case R.id.lvMr:
                for (AssignDetailItemBean item : mMrList) {
                    if (!item.isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
                // The tag must be kept in step with the icon, because onClick reads the tag, not
                // the icon, to decide whether a header tap selects or clears.
                if (isAllSelected) {
                    ivMr.setImageResource(R.drawable.icon_select_s);
                    llMr.setTag(R.id.llMrClick);
                } else {
                    ivMr.setImageResource(R.drawable.icon_select_n);
                    llMr.setTag(null);
                }
                break;
            case R.id.lvJx:
                for (AssignDetailItemBean item : mJxList) {
                    if (!item.isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
                if (isAllSelected) {
                    ivJx.setImageResource(R.drawable.icon_select_s);
                    llJx.setTag(R.id.llJxClick);
                } else {
                    ivJx.setImageResource(R.drawable.icon_select_n);
                    llJx.setTag(null);
                }
                break;
            case R.id.lvSp:
                for (AssignDetailItemBean item : mSpList) {
                    if (!item.isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
                if (isAllSelected) {
                    ivSp.setImageResource(R.drawable.icon_select_s);
                    llSp.setTag(R.id.llSpClick);
                } else {
                    ivSp.setImageResource(R.drawable.icon_select_n);
                    llSp.setTag(null);
                }
                break;
            case R.id.lvYw:
                for (AssignDetailItemBean item : mYwList) {
                    if (!item.isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
                if (isAllSelected) {
                    ivYw.setImageResource(R.drawable.icon_select_s);
                    llYw.setTag(R.id.llYwClick);
                } else {
                    ivYw.setImageResource(R.drawable.icon_select_n);
                    llYw.setTag(null);
                }
                break;
            case R.id.lvMemberCard:
                for (AssignDetailItemBean item : mMemberCardList) {
                    if (!item.isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
                if (isAllSelected) {
                    ivMemberCard.setImageResource(R.drawable.icon_select_s);
                    llMemberCard.setTag(R.id.llMemberCardClick);
                } else {
                    ivMemberCard.setImageResource(R.drawable.icon_select_n);
                    llMemberCard.setTag(null);
                }
                break;
        }
    }

    @OnClick({R.id.imgBtBack, R.id.tvManage,
            R.id.llMrClick, R.id.llJxClick, R.id.llSpClick,
            R.id.tvSale, R.id.tvCheck,
            R.id.llYwClick, R.id.llMemberCardClick})
    private void onClick(View view) {
        switch (view.getId()) {
            // Both back and manage go through onBackPressed so the unassigned-item check runs.
            case R.id.imgBtBack:
            case R.id.tvManage:
                onBackPressed();
                break;
            case R.id.llMrClick:
                // A null tag means the section is not fully selected, so the tap selects every
                // row; otherwise the tap clears every row. Tag and icon are updated before
                // checkChange applies the flag to the items.
                if (llMr.getTag() == null) {
                    llMr.setTag(R.id.llMrClick);
                    ivMr.setImageResource(R.drawable.icon_select_s);
                    checkChange(R.id.llMrClick, true);
                } else {
                    llMr.setTag(null);
                    ivMr.setImageResource(R.drawable.icon_select_n);
                    checkChange(R.id.llMrClick, false);
                }
                break;
            case R.id.llJxClick:
                if (llJx.getTag() == null) {
                    llJx.setTag(R.id.llJxClick);
                    ivJx.setImageResource(R.drawable.icon_select_s);
                    checkChange(R.id.llJxClick, true);
                } else {
                    llJx.setTag(null);
                    ivJx.setImageResource(R.drawable.icon_select_n);
                    checkChange(R.id.llJxClick, false);
                }
                break;
            case R.id.llSpClick:
                if (llSp.getTag() == null) {
                    llSp.setTag(R.id.llSpClick);
                    ivSp.setImageResource(R.drawable.icon_select_s);
                    checkChange(R.id.llSpClick, true);
                } else {
                    llSp.setTag(null);
                    ivSp.setImageResource(R.drawable.icon_select_n);
                    checkChange(R.id.llSpClick, false);
                }
                break;
            case R.id.llYwClick:
                if (llYw.getTag() == null) {
                    llYw.setTag(R.id.llYwClick);
                    ivYw.setImageResource(R.drawable.icon_select_s);
                    checkChange(R.id.llYwClick, true);
                } else {
                    llYw.setTag(null);
                    ivYw.setImageResource(R.drawable.icon_select_n);
                    checkChange(R.id.llYwClick, false);
                }
                break;
            case R.id.llMemberCardClick:
                if (llMemberCard.getTag() == null) {
                    llMemberCard.setTag(R.id.llMemberCardClick);
                    ivMemberCard.setImageResource(R.drawable.icon_select_s);
                    checkChange(R.id.llMemberCardClick, true);
                } else {
                    llMemberCard.setTag(null);
                    ivMemberCard.setImageResource(R.drawable.icon_select_n);
                    checkChange(R.id.llMemberCardClick, false);
                }
                break;
            // Sale is type 1 and check is type 2; the same numbers choose the request in
            // requestAssign and are passed to the detail screen.
            case R.id.tvSale:
                checkData(1);
                break;
            case R.id.tvCheck:
                checkData(2);
                break;
        }
    }

    /**
     * Sets every item of the named section to the same selected value and passes the list back to
     * its adapter, so a header tap overrides any mix of row selections.
     */
    private void checkChange(int id, boolean isSelected) {
        switch (id) {
            case R.id.llMrClick:
                for (AssignDetailItemBean item : mMrList) {
                    item.setSelected(isSelected);
                }
                mMrAdapter.set(mMrList);
                break;
            case R.id.llJxClick:
                for (AssignDetailItemBean item : mJxList) {
                    item.setSelected(isSelected);
                }
                mJxAdapter.set(mJxList);
                break;
            case R.id.llSpClick:
                for (AssignDetailItemBean item : mSpList) {
                    item.setSelected(isSelected);
                }
                mSpAdapter.set(mSpList);
                break;
            case R.id.llYwClick:
                for (AssignDetailItemBean item : mYwList) {
                    item.setSelected(isSelected);
                }
                mYwAdapter.set(mYwList);
                break;
            case R.id.llMemberCardClick:
                for (AssignDetailItemBean item : mMemberCardList) {
                    item.setSelected(isSelected);
                }
                mMemberCardAdapter.set(mMemberCardList);
                break;
        }
    }

    /**
     * Gate before person selection: persons must be loaded and at least one item chosen, otherwise
     * a toast (data is loading, or select items to assign) ends the call.
     */
    private void checkData(final int mType) {
        if (mPersonList == null) {
            Prompt.showToast("数据正在加载中...");
            return;
        }
        final List<AssignDetailItemBean> choosedList = getChoosedAssignList();
        if (choosedList.isEmpty()) {
            Prompt.showToast("请选择分配的项目");
            return;
        }

        // type holds the label shown in the dialogs; needHint becomes true when any chosen item
        // already has people of the requested kind.
        String type;
        boolean needHint = false;
        if (mType == 1) {
            type = "销售";
            for (AssignDetailItemBean itemBean : choosedList) {
                if (itemBean.getSalePersonList() != null && itemBean.getSalePersonList().size() > 0) {
                    needHint = true;
                    break;
                }
            }
        } else {
            type = "施工";
            // Check assignment is refused outright if any chosen item is a member card item, with
            // a toast saying member cards cannot be assigned this way.
            if (existMember(choosedList)) {
                Prompt.showToast("会员卡不可以派施工");
                return;
            }
            for (AssignDetailItemBean itemBean : choosedList) {
                if (itemBean.getCheckPersonList() != null && itemBean.getCheckPersonList().size() > 0) {
                    needHint = true;
                    break;
                }
            }
        }

        // When people are already assigned, the user must confirm reassignment before the dialog
        // opens, and without confirmation nothing happens. The label is copied into a final local
        // so the listener can use it.
        if (needHint) {
            final String finalType = type;
            UIUtils.showConfirmDialogWithContent(this, type + "已分配，是否重新选择", "", new OnConfirmListener() {
                @Override
                public void onConfirm(int position) {
                    showSelectPersonDialog(choosedList, finalType, mType);
                }
            });
            return;
        }

        showSelectPersonDialog(choosedList, type, mType);
    }

    /**
     * True as soon as one chosen item has the member flag set in refreshUI; an empty list gives
     * false.
     */
    private boolean existMember(List<AssignDetailItemBean> choosedAssignList) {
        boolean existMember = false;
        for (AssignDetailItemBean item : choosedAssignList) {
            if (item.isMember()) {
                existMember = true;
                break;
            }
        }
        return existMember;
    }

    /**
     * Opens the person dialog with all persons, the number of chosen items and the type label,
     * unless a dialog is already showing.
     */
    private void showSelectPersonDialog(final List<AssignDetailItemBean> choosedList,
                                        final String typeName, final int mType) {
        if (mKpiPersonSelectDialog != null && mKpiPersonSelectDialog.isShowing()) {
            return;
        }

        mKpiPersonSelectDialog = new KpiPersonSelectDialog(this, mPersonList, choosedList.size(), typeName);
        mKpiPersonSelectDialog.setOnSelectedPersonListener(new KpiPersonSelectDialog.OnSelectedPersonListener() {
            @Override
            public void selectPerson(List<PersonBean> selectPerson, String balAmount) {
                // A balAmount of "1" submits at once with average amount "0" and no entries, and
                // the request builders then make one entry per chosen item with no persons. Any
                // other value needs at least one person and hands off to the detail screen.
                if ("1".equals(balAmount)) {
                    requestAssign(mType, balAmount, "0", null);
                } else {
                    if (selectPerson == null || selectPerson.isEmpty()) {
                        Prompt.showToast("请选择分配的人员");
                        return;
                    }
                    // The chosen list is recomputed here and sent as JSON together with the
                    // persons and the type; request code 1 is matched in onActivityResult.
                    List<AssignDetailItemBean> choosedAssignList = getChoosedAssignList();
                    Intent intent = new Intent(KpiAssignDetailActivity.this, KpiAssignDetailDetailActivity.class);
                    intent.putExtra("personBean", Global.gson.toJson(selectPerson));
                    intent.putExtra("choosedList", Global.gson.toJson(choosedAssignList));
                    intent.putExtra("type", mType);
                    startActivityForResult(intent, 1);
                }
            }
        });
        mKpiPersonSelectDialog.show();
    }

    /**
     * Shows loading and dispatches by type; only 1 and 2 are handled, and each of those paths
     * hides loading when its request ends.
     */
    private void requestAssign(int mType, String balAmount, String averageAmount, List<OrderEntryKpiBean> entryList) {
        showLoading();
        if (mType == 1) {
            requestAssignSale(balAmount, averageAmount, entryList);
        } else if (mType == 2) {
            requestAssignCheck(balAmount, averageAmount, entryList);
        }
    }

    private void requestAssignSale(String balAmount, String averageAmount, List<OrderEntryKpiBean> entryList) {
        // The fallback entries below come from the selection as it stands at submit time.
        List<AssignDetailItemBean> choosedList = getChoosedAssignList();
        // Entries are rebuilt when balAmount is "1" or no list was passed: one entry per chosen
        // item, with its entry id and a null person list. Example: two chosen items with entry ids
        // A and B give two entries, both without persons.
        if ("1".equals(balAmount) || entryList == null) {
            entryList = new ArrayList<>();
            for (AssignDetailItemBean choose : choosedList) {
                OrderEntryKpiBean bean = new OrderEntryKpiBean();
                bean.setEntryId(choose.getEntryId());
                bean.setPersonList(null);
                entryList.add(bean);
            }
        }

        // The entries are sent as a JSON string; on success the detail is reloaded so assigned
        // people and header icons reflect the server.
        KpiManagerImpl.getInstance().getAssignSale(mOrderId, averageAmount, Global.gson.toJson(entryList), balAmount)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                hideLoading();
                requestDetail();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                Prompt.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Same flow as requestAssignSale, with the same fallback entries, but submits through
     * getAssignCheck.
     */
    private void requestAssignCheck(String balAmount, String averageAmount, List<OrderEntryKpiBean> entryList) {
        List<AssignDetailItemBean> choosedList = getChoosedAssignList();
        if ("1".equals(balAmount) || entryList == null) {
            entryList = new ArrayList<>();
            for (AssignDetailItemBean choose : choosedList) {
                OrderEntryKpiBean bean = new OrderEntryKpiBean();
                bean.setEntryId(choose.getEntryId());
                bean.setPersonList(null);
                entryList.add(bean);
            }
        }

        KpiManagerImpl.getInstance().getAssignCheck(mOrderId, averageAmount, Global.gson.toJson(entryList), balAmount)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                hideLoading();
                requestDetail();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                Prompt.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Stops the user from leaving while any item still lacks an assignment, showing a confirm
     * dialog instead; with none left it finishes normally.
     */
    @Override
    public void onBackPressed() {
        int notAssignQty = getNotAssignQty();
        if (notAssignQty > 0) {
            showTipDialog(notAssignQty);
            return;
        }

        super.onBackPressed();
    }

    /**
     * The confirm action calls the superclass onBackPressed directly; calling this class's version
     * would count again and reopen the same dialog.
     */
    private void showTipDialog(int notAssignQty) {
        UIUtils.showConfirmDialogWithContent(this, "还有" + notAssignQty + "项未分配，确认完成吗", "",
                new OnConfirmListener() {
            @Override
            public void onConfirm(int position) {
                KpiAssignDetailActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Counts items still lacking people, at most once per item. An item counts when its checkType
     * is 0, it has no check persons and it is not a member item; otherwise it counts when its
     * saleType is 0 and it has no sale persons. Example: a non-member item with both types 0 and
     * no people counts once because of the continue.
     */
    private int getNotAssignQty() {
        refreshAllList();

        int unAssignQty = 0;
        if (allList != null && !allList.isEmpty()) {
            for (AssignDetailItemBean item : allList) {
                if (item.getCheckType() == 0
                        && (item.getCheckPersonList() == null || item.getCheckPersonList().isEmpty())
                        && !item.isMember()) {
                    unAssignQty++;
                    continue;
                }
                if (item.getSaleType() == 0
                        && (item.getSalePersonList() == null || item.getSalePersonList().isEmpty())) {
                    unAssignQty++;
                }
            }
        }

        return unAssignQty;
    }

    /**
     * Rebuilds allList and keeps the selected items in section order; the result holds the same
     * item objects, not copies.
     */
    private List<AssignDetailItemBean> getChoosedAssignList() {
        refreshAllList();
        List<AssignDetailItemBean> choosedList = new ArrayList<>();
        for (AssignDetailItemBean choose : allList) {
            if (choose.isSelected()) {
                choosedList.add(choose);
            }
        }
        return choosedList;
    }

    /**
     * Clears and refills allList from the five section lists in fixed order, skipping any that are
     * null, so callers always see the current selection state.
     */
    private void refreshAllList() {
        allList.clear();
        if (mMrList != null) {
            allList.addAll(mMrList);
        }
        if (mJxList != null) {
            allList.addAll(mJxList);
        }
        if (mSpList != null) {
            allList.addAll(mSpList);
        }
        if (mYwList != null) {
            allList.addAll(mYwList);
        }
        if (mMemberCardList != null) {
            allList.addAll(mMemberCardList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the detail screen started with request code 1 is handled;
        // a cancel leaves the selection as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The type defaults to 1 (sale) if the extra is missing, and the returned balAmount
            // extra is used as the average amount.
            int mType = data.getIntExtra("type", 1);
            String averageAmount = data.getStringExtra("balAmount");
            String entryJson = data.getStringExtra("entryList");

            // Gson returns null for a null string, and the request builders then fall back to one
            // entry per chosen item with no persons. balAmount is passed as null so that the
            // returned entries are used.
            List<OrderEntryKpiBean> entryList = Global.gson.fromJson(
                    entryJson, new TypeToken<List<OrderEntryKpiBean>>() {}.getType());
            requestAssign(mType, null, averageAmount, entryList);
        }
    }

}
