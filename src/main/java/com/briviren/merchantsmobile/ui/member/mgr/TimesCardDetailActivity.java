/*
 * Detail screen for one package card. onCreate injects the views and sets up a settings button in
 * the title bar. The presenter is built from the "timesCardId" extra, loads the card and calls
 * setDetail, which fills the views and keeps the bean in mDetail. The settings popup offers modify
 * and delete. Modify forwards the id and the loaded bean to ModifyTimesCardActivity, and delete
 * asks for confirmation before calling the presenter's delete.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.TimesCardDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.OperationPopupWindow;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 套餐卡配置
 */
public class TimesCardDetailActivity extends BaseMvpCompatActivity<TimesCardDetailContract.Presenter> implements TimesCardDetailContract.View {

    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvLimit)
    private TextView tvLimit;
    @ViewInject(R.id.tvType)
    private TextView tvType;
    @ViewInject(R.id.tvTotalPrice)
    private TextView tvTotalPrice;
    @ViewInject(R.id.ivMultiCar)
    private ImageView ivMultiCar;
    @ViewInject(R.id.ivCard)
    private ImageView ivCard;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvRemark)
    private TextView tvRemark;

    /**
     * Popup labels. onItemClick switches on these exact strings, so renaming a label also means
     * changing its case below.
     */
    private static final String[] OPERATIONS = {"修改", "删除"};
    /**
     * Created on the first tap and reused afterwards, so its listener is attached only once.
     */
    private OperationPopupWindow mOperationPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before initialView, which uses tvType.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        // mRightButton is inherited from the base activity.
        mRightButton.setImageResource(R.drawable.icon_settings);
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperationPopupWindow == null) {
                    mOperationPopupWindow = new OperationPopupWindow(TimesCardDetailActivity.this, OPERATIONS);
                    mOperationPopupWindow.setOnItemClickListener(new OperationPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(String operation) {
                            // Dispatches on the label the popup returns; a label with no matching
                            // case does nothing.
                            switch (operation) {
                                case "修改":
                                    // Modify does nothing until setDetail has stored a detail,
                                    // because the edit screen needs the loaded bean.
                                    if (mDetail == null){
                                        return;
                                    }
                                    Intent intent = new Intent(TimesCardDetailActivity.this, ModifyTimesCardActivity.class);
                                    // The id is read again from this activity's launching intent
                                    // rather than kept in a field.
                                    intent.putExtra("timesCardId", getIntent().getStringExtra("timesCardId"));
                                    // Putting the bean into the intent requires
                                    // TimesCardDetailBean to be a type that putExtra accepts, such
                                    // as Serializable or Parcelable.
                                    intent.putExtra("timesCard",mDetail);
                                    startActivity(intent);
                                    break;
                                case "删除":
                                    // Deletion runs only after the user confirms; the which
                                    // argument is not used.
                                    UIUtils.showConfirmDialog(TimesCardDetailActivity.this, "", "确定要删除该卡片吗", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm(int which) {
                                            mPresenter.delete();
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                }
                // The popup is anchored below the tapped button on each click.
                mOperationPopupWindow.showAsDropDown(v);
            }
        });

        // The type label is constant and is set before any detail arrives.
        tvType.setText("套餐卡");
    }

    @Override
    public TimesCardDetailContract.Presenter createPresenter(Intent intent) {
        // Built from the launching intent; if the extra is missing, the presenter gets a null id.
        return new TimesCardDetailPresenter(this, intent.getStringExtra("timesCardId"));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_card_times_detail;
    }

    /**
     * Null until the first setDetail; the modify action checks for this.
     */
    private TimesCardDetailBean mDetail;

    @Override
    public void setDetail(TimesCardDetailBean detail) {
        mDetail = detail;
        tvAmount.setText(DigitUtils.fitMoney(detail.salePrice));
        tvName.setText(detail.name);
        tvLimit.setText(String.format("有效期%s个月", detail.validityMonth));
        // With a totalPrice that fitMoney renders as 500, this shows "总价值500" (total value 500).
        tvTotalPrice.setText(String.format("总价值%s", DigitUtils.fitMoney(detail.totalPrice)));
        // Each boolean flag selects the on or off icon.
        ivMultiCar.setImageResource(detail.mulitCar ? R.drawable.icon_on : R.drawable.icon_off);
        ivCard.setImageResource(detail.card ? R.drawable.icon_on : R.drawable.icon_off);
        // Each setDetail call builds a new ProjectEntityAdapter over the detail's entry list.
        lvItemList.setAdapter(new ProjectEntityAdapter(this,detail.entry));
        tvRemark.setText(detail.remark);
    }

}
