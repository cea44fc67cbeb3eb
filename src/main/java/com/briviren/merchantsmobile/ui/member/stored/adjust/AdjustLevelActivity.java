/*
 * Lets staff move a member to another membership card level, with a reason. The presenter loads
 * the list of levels and preselects its first entry. Until that list arrives, the level picker
 * refuses to open. On confirm, the chosen card and the trimmed reason go to AdjustLevelPresenter,
 * which submits them for the member id taken from the intent.
 */
package com.briviren.merchantsmobile.ui.member.stored.adjust;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class AdjustLevelActivity extends BaseMvpCompatActivity<AdjustLevelContract.Presenter> implements
        AdjustLevelContract.View {

    @ViewInject(R.id.tvCurLevel)
    private TextView tvCurLevel;
    @ViewInject(R.id.tvMemberLevel)
    private TextView tvMemberLevel;
    @ViewInject(R.id.etReason)
    private EditText etReason;
    /**
     * Stays null until the presenter delivers a non-empty list, and the picker's guard depends on
     * that.
     */
    private List<MemberCardBean> mMemberLevelList;
    /**
     * Stays null until the presenter preselects the first level or the user picks one. Confirm
     * refuses to submit while it is null.
     */
    private MemberCardBean mSelectedCard;

    @Override
    public AdjustLevelContract.Presenter createPresenter(Intent intent) {
        return new AdjustLevelPresenter(this, getIntent().getStringExtra("memberId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        // Shows the level name passed in by the caller as the "memberLevel" extra. It is not
        // looked up in the loaded list.
        tvCurLevel.setText(String.format("当前会员级别 %s",
                getIntent().getStringExtra("memberLevel")));
    }

    @OnClick(R.id.layoutMemberLevel)
    private void invokeLevelClickEvent(View view) {
        if (mMemberLevelList == null) {
            Prompt.showToast("数据加载中，请稍候");
            return;
        }
        LevelPickerDialog levelPickerDialog = new LevelPickerDialog(this, mMemberLevelList);
        levelPickerDialog.setOnLevelClickListener(new LevelPickerDialog.OnLevelClickListener() {
            @Override
            public void onLevelClick(MemberCardBean levelName) {
                // Picking an entry goes through the same setter the presenter uses, so the label
                // and the stored card stay in step.
                setSelectedMemberLevel(levelName);
            }
        });
        levelPickerDialog.show();
    }

    @OnClick(R.id.tvConfirm)
    private void invokeConfirmClickEvent(View view) {
        if (mSelectedCard == null) {
            Prompt.showToast("请先设置调整级别");
            return;
        }
        String reason = getReason();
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
        mPresenter.adjustLevel(mSelectedCard, reason);
    }

    @Override
    public void setSelectedMemberLevel(MemberCardBean memberCardBean) {
        mSelectedCard = memberCardBean;
        // Only the card's name is shown, but the whole card is kept because its fid is what gets
        // submitted.
        tvMemberLevel.setText(memberCardBean.name);
    }

    @Override
    public void setMemberLevelList(List<MemberCardBean> memberLevelList) {
        mMemberLevelList = memberLevelList;
    }

    @Override
    public String getReason() {
        return etReason.getText().toString().trim();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_stored_card_adjust_level;
    }

}
