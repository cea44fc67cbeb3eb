/*
 * Edits an order's remark. The text field starts with the intent's "remark" extra, and the
 * presenter is built with the intent's "order_id". The confirm action rejects emoji and asks for
 * confirmation; confirming hands off to the presenter. The presenter reads the text back through
 * getRemark and calls showModifySucc on success.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改备注
 */
public class ModifyRemarkActivity extends
        BaseMvpCompatActivity<ModifyRemarkContract.Presenter> implements
        ModifyRemarkContract.View {

    @ViewInject(R.id.etRemark)
    private EditText etRemark;

    @Override
    public ModifyRemarkContract.Presenter createPresenter(Intent intent) {
        return new ModifyRemarkPresenter(this, getIntent().getStringExtra(
                "order_id"));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        String remark = getIntent().getStringExtra("remark");
        etRemark.setText(remark);
    }

    @OnClick(R.id.tvRight)
    private void invokeConfirmClickEvent(View v){
        ScreenUtils.closeKeyBoard(this);
        // Nothing is sent unless validation passes and the user picks 保存 in the dialog.
        if (checkInput()) {
            ScreenUtils.closeKeyBoard(this, etRemark);
            UIUtils.showConfirmDialog(this, "提示", "是否保存编辑内容？", "保存", "否",
                    new OnConfirmListener() {

                        @Override
                        public void onConfirm(int buttonId) {
                            mPresenter.save();
                        }
                    });
        }
    }

    /**
     * Emoji is the only check, so an empty remark passes.
     */
    private boolean checkInput() {
        if (FilterEmojiUtils.containsEmoji(getRemark())) {
            Prompt.showToast("备注不支持表情符号");
            return false;
        }

        return true;
    }

    @Override
    public String getRemark() {
        // The presenter sends this trimmed text.
        return etRemark.getText().toString().trim();
    }

    @Override
    public void showModifySucc() {
        Prompt.showToast("保存成功");
        // Focus is dropped and the keyboard closed before finishing. The result is RESULT_OK on
        // the launching intent, with its "remark" extra replaced by the field's untrimmed text.
        etRemark.setFocusableInTouchMode(false);
        etRemark.clearFocus();
        ScreenUtils.closeKeyBoard(this, etRemark);
        setResult(RESULT_OK,
                getIntent().putExtra("remark", etRemark.getText().toString()));
        finish();
    }
    

}
