/*
 * Shows one times card's detail and the operations that can be run on it. The presenter is built
 * from the memberId, timesCardId and timesCardNo extras, and any loaded TimesCardDetailBean comes
 * back through setDetail. setDetail fills the header and the linked plates, then installs a
 * three-tab pager of goods, consumption and adjustment records. mTimesCardDetail is shared state:
 * it stays null until the first setDetail, and both the right button and the popup handlers depend
 * on it. The "type" extra, read once in initialView, picks the card background and the name prefix
 * used later by setDetail.
 */
package com.briviren.merchantsmobile.ui.member.times;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.OperationPopupWindow;
import com.briviren.merchantsmobile.ui.member.refund.RefundActivity;
import com.briviren.merchantsmobile.ui.member.times.adjust.AdjustActivity;
import com.briviren.merchantsmobile.ui.member.times.record.AdjListFragment;
import com.briviren.merchantsmobile.ui.member.times.record.ConsumeListFragment;
import com.briviren.merchantsmobile.ui.member.times.record.GoodsListFragment;
import com.briviren.merchantsmobile.ui.member.times.relation.RelationCarNumActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

/**
 * 次卡详情
 */
public class TimesCardDetailActivity extends BaseMvpCompatActivity<TimesCardDetailContract.Presenter>
        implements TimesCardDetailContract.View {


    @ViewInject(R.id.vgContent)
    private ViewGroup vgContent;
    @ViewInject(R.id.tvTimesCardName)
    private TextView tvTimesCardName;
    @ViewInject(R.id.tvWashCount)
    private TextView tvWashCount;
    @ViewInject(R.id.tvProjectCount)
    private TextView tvProjectCount;
    @ViewInject(R.id.tvValidityTime)
    private TextView tvValidityTime;
    @ViewInject(R.id.tvRelCarNum)
    private TextView tvRelCarNum;
    @ViewInject(R.id.llMore)
    private View llMore;
    @ViewInject(R.id.ivMore)
    private View ivMore;

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    /**
     * Popup items in display order; onItemClick switches on these exact strings, so a text changed
     * here but not in its case label leaves intent null and the item does nothing.
     */
    private static final String[] OPERATIONS = new String[]{"套餐调整", "可用车辆设置", "退套餐卡"};
    private OperationPopupWindow mOperationPopupWindow;
    /**
     * getCount returns this array's length, so the pager has three pages that line up with getItem
     * cases 0 to 2 and with the tab titles.
     */
    private static final String[] PAGE_TITLES = new String[]{"套餐卡详情", "消费流水", "调整流水"}; // tab 的名字

    @Override
    public TimesCardDetailContract.Presenter createPresenter(Intent intent) {
        // The three extras are kept by the presenter for the detail request; TimesCardListActivity
        // supplies all three when opening this screen.
        return new TimesCardDetailPresenter(this,
                intent.getStringExtra("memberId"),
                intent.getStringExtra("timesCardId"),
                intent.getStringExtra("timesCardNo"));
    }

    /**
     * Null until setDetail first runs; the right button ignores taps while it is null, so the
     * popup handlers can read it without a check.
     */
    private TimesCardDetailBean mTimesCardDetail;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        // The guard keeps a second popup and listener from being built if initialView runs again.
        if (mOperationPopupWindow == null) {
            mOperationPopupWindow = new OperationPopupWindow(this, OPERATIONS);
            mOperationPopupWindow.setOnItemClickListener(new OperationPopupWindow.OnItemClickListener() {

                @Override
                public void onItemClick(String str) {
                    // If the member permission check fails, the tap is dropped with no message.
                    if (!AuthorityHelper.authMember())
                        return;
                    // The label is only used in the toasts below; a status code other than 10, 20,
                    // 30 or 40 leaves it empty. For example, status 20 gives
                    // "关联储值卡已被冻结，无法进行套餐调整操作".
                    String status = "";

                    switch (mTimesCardDetail.status) {
                        case 10:
                            status = "正常";
                            break;
                        case 20:
                            status = "冻结";
                            break;
                        case 30:
                            status = "退卡";
                            break;
                        case 40:
                            status = "协议终止";
                            break;
                    }
                    Intent intent = null;
                    switch (str) {
                        // Adjustment is allowed only for status 10; it passes the card's goods
                        // list, cast to Serializable, and its validity time.
                        case "套餐调整":
                            if (mTimesCardDetail.status != 10) {
                                Prompt.showToast(String.format("关联储值卡已被%s，无法进行套餐调整操作", status));
                                return;
                            }
                            intent = new Intent(TimesCardDetailActivity.this, AdjustActivity.class);
                            intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                            intent.putExtra("timesCardNo", getIntent().getStringExtra("timesCardNo"));
                            intent.putExtra("goodsInfo", (Serializable) mTimesCardDetail.goodsList); // 套餐卡的商品内容
                            intent.putExtra("date", mTimesCardDetail.validityTime); // 有效期
                            break;
                        // Vehicle setup has no status check and runs for a card in any status.
                        case "可用车辆设置":
                            intent = new Intent(TimesCardDetailActivity.this, RelationCarNumActivity.class);
                            intent.putExtra("memberId", getIntent().getStringExtra("memberId"));
                            intent.putExtra("timesCardNo", getIntent().getStringExtra("timesCardNo"));
                            intent.putExtra("relCarNum", mTimesCardDetail.relCarNum);
                            break;
                        // Refund is also limited to status 10; it sends type 3 and the card amount
                        // as timesCardBalance.
                        case "退套餐卡":
                            if (mTimesCardDetail.status != 10) {
                                Prompt.showToast(String.format("关联储值卡已被%s，无法进行退套餐卡操作", status));
                                return;
                            }
                            Intent intent1 = new Intent(TimesCardDetailActivity.this, RefundActivity.class);
                            intent1.putExtra("memberId",
                                    getIntent().getStringExtra("memberId"));
                            intent1.putExtra("type", 3);
                            intent1.putExtra("timesCardBalance", mTimesCardDetail.timesCardAmount);
                            intent1.putExtra("timesCardNo",
                                    getIntent().getStringExtra("timesCardNo"));
                            // Starts the refund screen with request code 0 and returns early, so
                            // the shared startActivity call below is skipped; onActivityResult
                            // does nothing with the result beyond calling super.
                            startActivityForResult(intent1, 0);
                            return;
                    }
                    // intent is still null when the tapped text matches no case.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
        }
        // Taps before the detail has loaded are ignored, so the popup never opens without data.
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimesCardDetail == null)
                    return;
                mOperationPopupWindow.showAsDropDown(v);
            }
        });
        // With no "type" extra the default is 0, the blue style; a value outside 0 to 2 keeps the
        // layout's own background.
        mType = getIntent().getIntExtra("type", 0); // 0 正常有效期，1 已到期，2 已退卡
        switch (mType) {
            case 0:
                vgContent.setBackgroundResource(R.drawable.bg_corners_5_f_blue); // 正常蓝色
                break;
            case 1:
                vgContent.setBackgroundResource(R.drawable.bg_corners_5_f_gray); // 已到期灰色

                break;
            case 2: // 已退卡
                vgContent.setBackgroundResource(R.drawable.bg_corners_5_f_gray); // 已退卡灰色
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_times_card_detail;
    }

    @Override
    public void setDetail(final TimesCardDetailBean detail) {
        // An equal detail arriving again is skipped, which relies on the bean's equals; otherwise
        // a fresh pager adapter would be installed and the tab fragments rebuilt.
        if (mTimesCardDetail != null && mTimesCardDetail.equals(detail))
            return;
        mTimesCardDetail = detail;

        // The name prefix follows the same type codes as the background; a type outside 0 to 2
        // leaves the name unset.
        switch (mType) {
            case 0:
                tvTimesCardName.setText(detail.timesCardName);
                break;
            case 1:
                tvTimesCardName.setText("(已到期) " + detail.timesCardName);
                break;
            case 2:
                tvTimesCardName.setText("(已退卡) " + detail.timesCardName);
                break;
        }
        // -1 means unlimited. The wash count shows the bare number, while the project count adds
        // "次": washCount 5 gives "5" and projectCount 3 gives "3次".
        tvWashCount.setText(detail.washCount == -1 ? "无限" : "" + detail.washCount);
        tvProjectCount.setText(detail.projectCount == -1 ? "无限" : "" + detail.projectCount + "次");

        // An is_limit of 0 means no expiry; any other value shows validityTime.
        if (detail.is_limit == 0) {
            tvValidityTime.setText("无限期");
        } else {
            tvValidityTime.setText(String.format("有效期至 %s", detail.validityTime));
        }
        // relCarNum holds comma-separated plates. An empty value shows "无" and hides the arrow;
        // "A,B" shows only A, shows the arrow, and a tap on llMore opens the plate screen with the
        // full string.
        if (TextUtils.isEmpty(detail.relCarNum)) {
            tvRelCarNum.setText(String.format("关联车牌 %s", "无"));
            ivMore.setVisibility(View.GONE);
        } else if (detail.relCarNum.contains(",")) {
            String[] relCarNums = detail.relCarNum.split(",");
            tvRelCarNum.setText(String.format("关联车牌 %s", relCarNums[0]));
            ivMore.setVisibility(View.VISIBLE);
            llMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TimesCardDetailActivity.this,
                            RelationCarNumActivity.class);
                    intent.putExtra("relCarNum", detail.relCarNum);
                    startActivity(intent);
                }
            });
        } else {
            // A single plate shows in full, and the tap handler is cleared so llMore does nothing.
            tvRelCarNum.setText(String.format("关联车牌 %s", detail.relCarNum));
            ivMore.setVisibility(View.GONE);
            llMore.setOnClickListener(null);
        }

        // A new adapter is built on each detail that gets past the equality check; each page is
        // made from the matching list in the captured detail.
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return GoodsListFragment.newInstance(detail.goodsList);
                    case 1:
                        return ConsumeListFragment.newInstance(detail.consumeList);
                    case 2:
                        return AdjListFragment.newInstance(detail.adjList);
                    default:
                        // Unreachable while getCount returns 3.
                        return null;
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }
        });
        // Runs after setAdapter so the tabs take their text from getPageTitle.
        tlTopTab.setupWithViewPager(id_page_vp);
    }
}
