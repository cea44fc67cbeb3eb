/*
 * Shows the mall's personal page, with the default consignee, a horizontal strip of collected
 * goods and the latest push message, and opens a screen for each of them. The presenter fetches
 * the three parts and calls back into the show methods. Each part is fetched again when the
 * fragment is shown after being hidden, and when its own screen returns. Views are bound by xUtils
 * injection during onCreateView, so nothing here may touch them earlier.
 */
package com.briviren.merchantsmobile.ui.mall.personal;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.PushMessageBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.mall.ShortcutAdapter;
import com.briviren.merchantsmobile.ui.mall.collection.CollectionActivity;
import com.briviren.merchantsmobile.ui.mall.consignee.ConsigneeActivity;
import com.briviren.merchantsmobile.ui.mall.push.PushMessageActivity;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseMvpCompatFragment<PersonalContract.Presenter> implements PersonalContract.View {
    @ViewInject(R.id.btnBack) private View btnBack;
    @ViewInject(R.id.ivDot) private View ivDot;
    @ViewInject(R.id.llConsignee) private ViewGroup llConsignee;
    @ViewInject(R.id.llCollection) private ViewGroup llCollection;
    @ViewInject(R.id.tvTitle) private TextView tvTitle;
    @ViewInject(R.id.tvConsigneeEmpty) private TextView tvConsigneeEmpty;
    @ViewInject(R.id.tvCollectionEmpty) private TextView tvCollectionEmpty;
    @ViewInject(R.id.tvCollectionTotal) private TextView tvCollectionTotal;
    @ViewInject(R.id.tvCustomerName) private TextView tvCustomerName;
    @ViewInject(R.id.tvPhone) private TextView tvPhone;
    @ViewInject(R.id.tvAddress) private TextView tvAddress;
    @ViewInject(R.id.tvPushMessage) private TextView tvPushMessage;
    @ViewInject(R.id.lvShortcut) private RecyclerView lvShortcut;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On KitKat and later a view in the primary colour, as tall as the status bar, is inserted
        // as the first child. This is why the layout root is cast to a ViewGroup.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mall_personal, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBar = new View(getContext());
            statusBar.setBackgroundResource(R.color.colorPrimary);
            view.addView(statusBar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getContext())));
        }
        // Injection runs after the status-bar view is added and before initialView, because
        // initialView and the click handlers use the injected fields.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        initToolbar();
        lvShortcut.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Treats a tap on the strip as a tap on the collection, while a drag past the touch slop
        // does not open it. Returning false leaves every event to the RecyclerView, so scrolling
        // still works.
        lvShortcut.setOnTouchListener(new View.OnTouchListener() {
            float lastDownX;
            float lastDownY;
            boolean hasMove;
            // The slop is a distance in pixels, scaled for the screen; movement within it still
            // counts as a tap.
            int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float nowDownX = event.getX();
                float nowDownY = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are measured from the down position, so a slow drag counts as a
                        // move too.
                        float offsetX = nowDownX - lastDownX;
                        float offsetY = nowDownY - lastDownY;
                        if (Math.abs(offsetX) > touchSlop || Math.abs(offsetY) > touchSlop) {
                            hasMove = true;
                        }
                        break;
                    // A new gesture clears the flag; the down position itself is stored after the
                    // switch.
                    case MotionEvent.ACTION_DOWN:
                        hasMove = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: with a slop of 24, a finger that drifts 10 in x and 5 in y
                        // before lifting opens the collection, but one that drifts 30 in x does
                        // not.
                        if (!hasMove) {
                            skip2Collection(null);
                        }
                        break;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastDownX = nowDownX;
                    lastDownY = nowDownY;
                }
                return false;
            }
        });
    }

    private void initToolbar() {
        tvTitle.setText("我的");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Each screen is started for a result with its own request code: 0 for consignees, 1 for the
     * collection and 2 for push messages. onActivityResult uses the code to reload only the
     * matching section.
     */
    @OnClick(R.id.btnConsignee)
    private void skip2ConsigneeList(View view) {
        startActivityForResult(new Intent(getContext(), ConsigneeActivity.class), 0);
    }

    @OnClick(R.id.btnPushMessage)
    private void skip2PushMessageList(View view) {
        startActivityForResult(new Intent(getContext(), PushMessageActivity.class), 2);
    }

    @OnClick(R.id.llCollection)
    private void skip2Collection(View view) {
        startActivityForResult(new Intent(getContext(), CollectionActivity.class), 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPresenter.loadDefaultConsignee();
            mPresenter.loadCollection();
            mPresenter.loadLastPushMessage();
        }
    }

    /**
     * A null bean means there is no default consignee, so the empty text shows and the details
     * block hides. The address is province, city and detail joined with no separator.
     */
    @Override public void showDefaultConsignee(ConsigneeBean bean) {
        if (bean != null) {
            tvConsigneeEmpty.setVisibility(View.GONE);
            llConsignee.setVisibility(View.VISIBLE);
            tvCustomerName.setText(String.format("收货人：%s", bean.customerName));
            tvPhone.setText(bean.customerPhone);
            tvAddress.setText(bean.provinceName + bean.cityName + bean.detailAddress);
        } else {
            tvConsigneeEmpty.setVisibility(View.VISIBLE);
            llConsignee.setVisibility(View.GONE);
        }
    }

    @Override public void showCollection(List<GoodsBean> list) {
        // Expects a non-null list, and an empty one shows the empty text in place of the strip.
        // Only the image URLs go to a fresh shortcut adapter. The total is the list size, so three
        // goods read as 共3件商品.
        if (list.isEmpty()) {
            tvCollectionEmpty.setVisibility(View.VISIBLE);
            llCollection.setVisibility(View.GONE);
        } else {
            tvCollectionEmpty.setVisibility(View.GONE);
            llCollection.setVisibility(View.VISIBLE);
            List<String> imgUrls = new ArrayList<>(list.size());
            for (GoodsBean bean : list) {
                imgUrls.add(bean.imgUrl);
            }
            lvShortcut.setAdapter(new ShortcutAdapter(getContext(), imgUrls, true));
            tvCollectionTotal.setText(String.format("共%d件商品", list.size()));
        }
    }

    @Override
    public void showPushMessage(PushMessageBean bean) {
        // With no message the placeholder text is centred. A message is vertically centred only,
        // and the dot shows only while existNoScan is set.
        if (bean == null) {
            tvPushMessage.setText("无消息");
            tvPushMessage.setGravity(Gravity.CENTER);
        } else {
            tvPushMessage.setText(bean.content);
            tvPushMessage.setGravity(Gravity.CENTER_VERTICAL);
            ivDot.setVisibility(bean.existNoScan ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public PersonalContract.Presenter createPresenter() {
        return new PersonalPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The section is reloaded whatever the result code, so backing out of a screen also
        // refreshes it. Any other code goes to the superclass.
        if (requestCode == 0) {
            mPresenter.loadDefaultConsignee();
            return;
        }
        if (requestCode == 1) {
            mPresenter.loadCollection();
            return;
        }
        if (requestCode == 2) {
            mPresenter.loadLastPushMessage();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
