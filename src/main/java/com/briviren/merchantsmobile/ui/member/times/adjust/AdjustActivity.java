/*
 * Lets the user change a times card's per-goods counts, validity date and reason, then submits the
 * change. createPresenter reads the goods list, member id and card number from the launching
 * Intent. initialView later builds AdjustGoodsAdapter from that list, so createPresenter must run
 * first. The Intent's current validity date fills both the label and tvTime, and tvTime is the
 * only store of the chosen date. Confirming checks the date and reason, asks for confirmation,
 * then passes the adapter's changed rows, the date and the reason to AdjustPresenter.
 */
package com.briviren.merchantsmobile.ui.member.times.adjust;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.AdjBean;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdjustActivity extends BaseMvpCompatActivity<AdjustContract.Presenter> implements
        AdjustContract.View {
    @ViewInject(R.id.tvValidityTime) private TextView tvValidityTime;
    @ViewInject(R.id.lvGoods) private ListView lvGoods;
    @ViewInject(R.id.tvTime) private TextView tvTime;
    @ViewInject(R.id.etReason) private EditText etReason;

    private AdjustGoodsAdapter mAdjustGoodsAdapter;
    private List<TimesCardDetailBean.GoodsBean> mGoodsInfo;
    /**
     * Only used to parse tvTime's text so the picker opens on the shown date; text in another form
     * makes parse throw, which is caught and logged.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DatePickerDialog mDatePickerDialog;

    @Override protected int getLayoutResID() {
        return R.layout.activity_member_times_card_adjust;
    }

    @Override public AdjustContract.Presenter createPresenter(Intent intent) {
        mGoodsInfo = (List<TimesCardDetailBean.GoodsBean>) intent.getSerializableExtra("goodsInfo");
        return new AdjustPresenter(this, intent.getStringExtra("memberId"),
                intent.getStringExtra("timesCardNo"));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        mAdjustGoodsAdapter = new AdjustGoodsAdapter(this, mGoodsInfo);
        lvGoods.setAdapter(mAdjustGoodsAdapter);
        String date = getIntent().getStringExtra("date");
        // The Intent's date is also the initial choice, so confirming without picking resends the
        // current validity date.
        setCurValidateDate(date);
        tvTime.setText(date);
    }

    @Override public void setCurValidateDate(String date) {
        tvValidityTime.setText(String.format("当前有效期 %s", date));
    }

    @Override public String getValidateDate() {
        return tvTime.getText().toString();
    }

    @Override public String getReason() {
        return etReason.getText().toString().trim();
    }

    @Override public List<AdjBean> getAdjustList() {
        return mAdjustGoodsAdapter.getAdjustList();
    }

    @OnClick(R.id.tvTime) private void invokeTimeClickEvent(View v) {
        // The dialog and its listener are built once; later clicks reuse them.
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new DatePickerDialog(this);
            Calendar dueDate = Calendar.getInstance();
            // Calendar months are zero-based, so 11 selects December and the upper bound falls on
            // the last day of 2099; the lower bound is the current moment.
            dueDate.set(2099, 11, 31);
            mDatePickerDialog.setRange(new Date(), dueDate.getTime());
            mDatePickerDialog.setOnPositiveButtonClickedListener(
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            tvTime.setText
                                    (mDatePickerDialog.getCurrentDate());
                            mDatePickerDialog.dismiss();
                        }
                    });
        }
        try {
            // Re-syncs the dialog to tvTime on every open; on a parse failure, setCurrentDate is
            // skipped and the dialog keeps its previous date.
            mDatePickerDialog.setCurrentDate(mDateFormat.parse(getValidateDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDatePickerDialog.show();
    }

    @OnClick(R.id.tvConfirm) private void invokeConfirmClickEvent(View v) {
        // Checks run in order: date, empty reason, emoji. The first failure stops with a toast.
        // The values are captured here so the confirm callback sends exactly what passed the
        // checks.
        final String validateDate = getValidateDate();
        if (TextUtils.isEmpty(validateDate)) {
            Prompt.showToast("请选择时间");
            return;
        }
        final String reason = getReason();
        if (TextUtils.isEmpty(reason)) {
            Prompt.showToast("调整原因不能为空");
            etReason.requestFocus();
            return;
        }
        if (FilterEmojiUtils.containsEmoji(reason)) {
            Prompt.showToast("调整原因不支持表情符号");
            etReason.requestFocus();
            return;
        }

        UIUtils.showConfirmDialog(this, "", "确定要调整套餐吗",
                new OnConfirmListener() {
                    @Override public void onConfirm(int position) {
                        // The list is read at confirm time and holds only rows whose value differs
                        // from the original, so it may be empty.
                        mPresenter.adjust(getAdjustList(), validateDate, reason);
                    }
                });
    }
}
