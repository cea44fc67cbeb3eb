/*
 * Shows one stored-value card: its name, buy amount, minimum top-up, remark and discount list. The
 * presenter is built from the memberLevelId extra, and loaded data arrives through setDetail,
 * which keeps it in mDetail. A settings button in the title bar opens a popup with modify and
 * delete. Modify opens ModifyStoredCardActivity with the id and the loaded detail, and delete asks
 * for confirmation before handing over to the presenter.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.MemberLevelDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.OperationPopupWindow;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class StoredCardDetailActivity extends BaseMvpCompatActivity<StoredCardDetailContract.Presenter>
        implements StoredCardDetailContract.View {

    /**
     * The switch in the popup listener matches these exact strings, so a label changed here must
     * be changed there too.
     */
    private static final String[] OPERATIONS = new String[]{
            "修改",
            "删除"
    };

    @ViewInject(R.id.tvName)
    private TextView tvName;

    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;

    @ViewInject(R.id.tvLimit)
    private TextView tvLimit;

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;

    @ViewInject(R.id.tvRemark)
    private TextView tvRemark;

    /**
     * Null until setDetail runs; while it is null the modify action does nothing.
     */
    private MemberLevelDetailBean mDetail;
    /**
     * Created lazily on the first tap and reused afterwards, so its listener is attached only
     * once.
     */
    private OperationPopupWindow mOperationPopupWindow;

    @Override
    public StoredCardDetailContract.Presenter createPresenter(Intent intent) {
        // The same extra is forwarded to the modify screen, so both screens work on the same card
        // id.
        return new StoredCardDetailPresenter(this, intent.getStringExtra("memberLevelId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @ViewInject fields, which stay null until this runs; setDetail relies on it
        // having been called.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        mRightButton.setImageResource(R.drawable.icon_settings);
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperationPopupWindow == null) {
                    mOperationPopupWindow = new OperationPopupWindow(StoredCardDetailActivity.this,
                            OPERATIONS);
                    mOperationPopupWindow.setOnItemClickListener(new OperationPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(String item) {
                            switch (item) {
                                case "修改":
                                    // Ignoring the tap until the detail has loaded keeps a null
                                    // detail from being sent to the modify screen.
                                    if (mDetail == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(StoredCardDetailActivity.this,
                                            ModifyStoredCardActivity.class);
                                    intent.putExtra("memberLevelId", getIntent().getStringExtra(
                                            "memberLevelId"));
                                    intent.putExtra("memberLevel", mDetail);
                                    startActivity(intent);
                                    break;
                                case "删除":
                                    // The presenter deletes only after the user confirms in the
                                    // dialog, which has an empty title.
                                    UIUtils.showConfirmDialog(StoredCardDetailActivity.this, "",
                                            "确定要删除该卡片吗", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm(int which) {
                                            mPresenter.delete();
                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }

                // Anchored just below the tapped button.
                mOperationPopupWindow.showAsDropDown(v);
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_stored_detail;
    }

    @Override
    public void setDetail(MemberLevelDetailBean detail) {
        mDetail = detail;

        tvAmount.setText(DigitUtils.fitMoney(mDetail.buyAmount));
        tvName.setText(mDetail.name);
        // The limit comes from the detail bean's minfFillAmount field.
        tvLimit.setText(String.format("最低充值%s", DigitUtils.fitMoney(mDetail.minfFillAmount)));
        tvRemark.setText(detail.remark);
        // A new adapter is built on every call, so each reload replaces the whole discount list.
        lvItemList.setAdapter(new DiscountAdapter(StoredCardDetailActivity.this, detail.discountList));
    }
}
