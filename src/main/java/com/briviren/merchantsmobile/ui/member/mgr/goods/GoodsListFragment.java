/*
 * Shows a two-pane goods picker: a list of parent groups and a pinned-section list of goods. The
 * presenter delivers groups to setGoodsList, which refills the shared mParentGroup list. Tapping a
 * group flattens its subgroups into header and goods rows on a computation thread, then installs a
 * new GoodsAdapter on the main thread. Tapping a goods row opens DiscountsDialog in stored-card
 * mode and ProjectEntityDialog otherwise; the confirmed bean becomes the host activity's result
 * before that activity finishes.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.bean.member.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.member.GoodsGroupWrapBean;
import com.briviren.merchantsmobile.bean.member.GoodsItemBean;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.view.NestedPinnedSectionListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GoodsListFragment extends BaseMvpCompatFragment<GoodsListContract.Presenter> implements GoodsListContract.View {
    @ViewInject(R.id.lvGroup)
    private ListView lvGroup;
    @ViewInject(R.id.lvData)
    private NestedPinnedSectionListView lvData;

    /**
     * Shared by reference with mParentGroupAdapter, so setGoodsList must change this list in place
     * rather than replace it.
     */
    private List<GoodsGroupWrapBean> mParentGroup = new ArrayList<>(0);

    private int mType;
    private ParentGroupAdapter mParentGroupAdapter;

    /**
     * Create the fragment here, because onCreate reads the type from the arguments bundle that
     * this method sets.
     */
    public static GoodsListFragment newInstance(int type) {
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        goodsListFragment.setArguments(bundle);
        return goodsListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to stored-card mode when the bundle has no type key.
        mType = getArguments().getInt("type", TYPE_STORED_CARD);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_mgr_goods_list, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        lvData.setShadowVisible(false);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final GoodsItemBean item = (GoodsItemBean) adapterView.getAdapter().getItem(i);
                // Group header rows are not selectable
                if ("none".equals(item.goodsId) && "none".equals(item.groupId)) {
                    return;
                }

                if (mType == TYPE_STORED_CARD) {
                    // showGroup is true, so the dialog offers the discount/price choice and
                    // reports type 20 or 30.
                    DiscountsDialog discountsDialog = new DiscountsDialog(getContext(), item.name, item.salePrice, true);
                    discountsDialog.setOnConfirmListener(new DiscountsDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(double data, int priority, int type) {
                            DiscountBean discountBean = new DiscountBean();
                            discountBean.type = type;
                            discountBean.goodsId = item.goodsId;
                            discountBean.value = data;
                            discountBean.priority = priority;

                            discountBean.goodsOrGroupName = item.name;
                            discountBean.salePrice = item.salePrice;
                            // The result goes to the host activity under the "discount" key and
                            // carries the goods id, name and sale price along with the dialog's
                            // values; the host then finishes at once.
                            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("discount", discountBean));
                            getActivity().finish();
                        }
                    });
                    discountsDialog.show();
                } else {
                    ProjectEntityDialog projectEntityDialog = new ProjectEntityDialog(getContext(), item.name, item.salePrice);
                    projectEntityDialog.setOnConfirmListener(new ProjectEntityDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ProjectEntityBean projectEntityBean) {
                            // The dialog's bean is completed with the goods id, name and price
                            // before it is returned under the "projectEntity" key.
                            projectEntityBean.goodsId = item.goodsId;
                            projectEntityBean.goodsName = item.name;
                            projectEntityBean.salePrice = item.salePrice;
                            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("projectEntity", projectEntityBean));
                            getActivity().finish();
                        }
                    });
                    projectEntityDialog.show();
                }
            }
        });

        mParentGroupAdapter = new ParentGroupAdapter(getContext(), mParentGroup);
        mParentGroupAdapter.setOnGroupClickListener(new ParentGroupAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(final String code, List<GoodsGroupBean> data) {
                // Example: subgroup A with two goods and subgroup B with one flatten to five rows:
                // header A, a1, a2, header B, b1. Header rows carry the "none" marker that
                // GoodsAdapter and the item click handler above test for.
                Observable.from(data)
                        .toList()
                        .map(new Func1<List<GoodsGroupBean>, List<GoodsItemBean>>() {
                            @Override
                            public List<GoodsItemBean> call(List<GoodsGroupBean> data) {
                                List<GoodsItemBean> result = new ArrayList<>();
                                for (GoodsGroupBean goodsGroupBean : data) {
                                    GoodsItemBean headerItem = new GoodsItemBean();
                                    headerItem.goodsId = "none";
                                    headerItem.groupId = "none";
                                    headerItem.name = goodsGroupBean.name;
                                    result.add(headerItem);
                                    result.addAll(goodsGroupBean.goodsList);
                                }

                                return result;
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<GoodsItemBean>>() {
                            @Override
                            public void call(List<GoodsItemBean> data) {
                                // Each group click builds a fresh adapter, which replaces the
                                // previous rows entirely.
                                GoodsAdapter goodsAdapter = new GoodsAdapter(getContext(), data);
                                lvData.setAdapter(goodsAdapter);
                            }
                        });
            }
        });
        lvGroup.setAdapter(mParentGroupAdapter);
    }

    public static final int TYPE_STORED_CARD = 0;
    /**
     * Any type other than TYPE_STORED_CARD, including this one, takes the ProjectEntityDialog
     * branch on item click.
     */
    public static final int TYPE_TIMES_CARD = 1;

    @Override
    public void setGoodsList(List<GoodsGroupWrapBean> data) {
        mParentGroup.clear();
        mParentGroup.addAll(data);
        // Notify first so the adapter sees the new groups before the first one is marked as
        // selected.
        mParentGroupAdapter.notifyDataSetChanged();
        mParentGroupAdapter.setCurSelectedItem(0);
    }

    @Override
    public GoodsListContract.Presenter createPresenter() {
        return new GoodsListPresenter(this);
    }
}
