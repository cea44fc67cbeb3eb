/*
 * Freezes or unfreezes a member's stored card, depending on the "type" extra, after a non-empty
 * reason without emoji is entered. Type 1 means the card is normal and is to be frozen; any other
 * value means it is frozen and is to be unfrozen. The labels, the title and the presenter call all
 * follow that one value. FrozenCardPresenter does the request for the member id taken from the
 * intent.
 */
package com.briviren.merchantsmobile.ui.member.stored.adjust;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FrozenCardActivity extends BaseMvpCompatActivity<FrozenCardContract.Presenter> implements
        FrozenCardContract.View {

    @ViewInject(R.id.tvCurStatus)
    private TextView tvCurStatus;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.etReason)
    private EditText etReason;
    /**
     * 1 selects freeze mode and any other value selects unfreeze mode. It is set only in
     * createPresenter; if that had not run, it would keep Java's default 0 and the screen would be
     * in unfreeze mode.
     */
    private int mType;

    @Override
    public FrozenCardContract.Presenter createPresenter(Intent intent) {
        // A missing "type" extra defaults to 1, so the screen then offers freezing.
        mType = intent.getIntExtra("type", 1);
        return new FrozenCardPresenter(this, intent.getStringExtra("memberId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        tvCurStatus.setText(String.format("当前卡状态 %s",
                mType == 1 ? "正常" : "冻结"));
        tvStatus.setText(mType == 1 ? "冻结" : "解冻");
        setTitle(mType == 1 ? "冻结" : "解冻");
    }

    @OnClick(R.id.tvConfirm)
    private void invokeConfirmClickEvent(View view) {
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
        // The same mType test as in initialView picks the call, so the action always matches the
        // labels shown.
        if (mType == 1) {
            mPresenter.freeze(reason);
        } else {
            mPresenter.unfreeze(reason);
        }
    }

    @Override
    public String getReason() {
        return etReason.getText().toString().trim();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_stored_card_forzen;
    }

}
