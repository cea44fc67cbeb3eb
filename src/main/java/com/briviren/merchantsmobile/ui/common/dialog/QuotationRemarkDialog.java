/*
 * Collects a remark and, unless the dialog is in 转报价单 mode, a quoting person, then reports both to
 * an OnChooseQuotationRemarkListener. The first constructor takes an existing person list, a
 * current person and a remark. The second takes a title, and only the exact title 转报价单 hides the
 * person area and makes the remark mandatory. When no list was given and no title is set, onCreate
 * calls requestAllPerson to fetch people. Tapping the person area opens a QuotationPersonDialog
 * over the current list, and its pick updates mPersonBean and the shown name. Confirm checks the
 * remark before reporting and dismissing.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 报价说明对话框
 */
public class QuotationRemarkDialog extends Dialog implements View.OnClickListener {

    private OnChooseQuotationRemarkListener mOnChooseQuotationRemarkListener;
    public void setOnChooseQuotationRemarkListener(OnChooseQuotationRemarkListener onChooseUnitListener) {
        this.mOnChooseQuotationRemarkListener = onChooseUnitListener;
    }

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 标题，为“转报价单”时隐藏报价人区域并要求填写转换原因
     */
    private String title;

    /**
     * 已经存在的说明
     */
    private String remark;

    /**
     * 报价人选择区域，转报价单时隐藏
     */
    private LinearLayout llPerson;

    /**
     * 当前展示的报价人视图区域，点击选择报价人
     */
    private RelativeLayout llQuotation;

    /**
     * 取消和确定按钮
     */
    private Button btnConfirm, btnCancel;

    /**
     * 标题、报价人和说明输入框
     */
    private TextView tvTitle, tvQuotation;
    private EditText etRemark;

    /**
     * 报价人列表
     */
    private List<PersonBean> personList;
    /**
     * Currently chosen person; while it is null tvQuotation shows 请选择, and it is passed to the
     * listener as it is on confirm.
     */
    private PersonBean mPersonBean;
    /**
     * Kept so that a tap while the picker is open does not stack a second picker on top.
     */
    private QuotationPersonDialog quotationPersonDialog;

    /**
     * 获取报价人请求
     */
    private HttpSender httpSender;


    public QuotationRemarkDialog(Context context, List<PersonBean> personList, PersonBean personBean, String remark) {
        super(context, R.style.bg_province);
        mContext = context;
        this.personList = personList;
        this.mPersonBean = personBean;
        this.remark = remark;
        httpSender = new HttpSender(mContext);
    }

    /**
     * @param title 标题，为“转报价单”时要求填写转换原因
     */
    public QuotationRemarkDialog(Context context, String title, String remark) {
        super(context, R.style.bg_province);
        mContext = context;
        this.title = title;
        this.remark = remark;
        httpSender = new HttpSender(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quotation_remark);

        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        etRemark = (EditText) findViewById(R.id.etRemark);
        // A prefilled remark puts the cursor at its end; for example, a 5-character remark sets
        // the selection to 5.
        if (!StringUtils.isEmptyString(remark)) {
            etRemark.setText(remark);
            etRemark.setSelection(remark.length());
        }
        llPerson = (LinearLayout) findViewById(R.id.llPerson);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Only this exact title changes the layout; any other title, even a non-empty one, leaves
        // tvTitle and the person area as laid out.
        if ("转报价单".equals(title)) {
            tvTitle.setText(title);
            llPerson.setVisibility(View.GONE);
            etRemark.setHint("请输入转换原因(必填)");
        }

        llQuotation = (RelativeLayout) findViewById(R.id.llQuotation);
        llQuotation.setOnClickListener(this);
        tvQuotation = (TextView) findViewById(R.id.tvQuotation);
        setDefaultQuotationPerson();

        // The second constructor leaves personList null, so there the title alone decides whether
        // the fetch runs.
        if ((personList == null || personList.size() == 0) &&
                StringUtils.isEmptyString(title)) {
            // 有标题时不进行报价人查询
            // 如果已经有报价人集合，则不进行查询
            requestAllPerson();
        }
    }

    /**
     * 获取所有人员
     */
    private void requestAllPerson() {
        RequestParams params = new RequestParams();
        // On success the callback replaces personList, and the picker sees the new list only if it
        // is opened after that.
        httpSender.sendPost(
                UrlConfig.getInstance(mContext).getUrlAllPerson(),
                params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        JsonBean jsonBean = Global.gson.fromJson(data, new TypeToken<JsonBean<List<PersonBean>>>() {
                        }.getType());
                        // A null or empty result still replaces personList; the only other effect
                        // is the toast below.
                        personList = (List<PersonBean>) jsonBean.getUserObject();
                        if (personList == null || personList.size() == 0) {
                            Prompt.showToast("该店铺没有可选的报价人");
                        }
                    }

                    @Override
                    public void onRequestAgain() {
                        // Sends the identical request again when the callback asks for a retry.
                        requestAllPerson();
                    }

                    @Override
                    public void onFailure(int type, HttpException error, String msg) {
                        Prompt.showToast(msg);
                    }
                });
    }

    /**
     * 设置默认的报价人
     */
    protected void setDefaultQuotationPerson() {
        if (mPersonBean == null) {
            tvQuotation.setText("请选择");
            return;
        }
        tvQuotation.setText(mPersonBean.getName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                // The emoji check runs first, so a remark that contains emoji is rejected with
                // this message even in 转报价单 mode.
                if (FilterEmojiUtils.containsEmoji(etRemark.getText().toString())){
                    Prompt.showToast("不支持输入表情符号");
                    return;
                }
                // In 转报价单 mode an empty remark blocks confirm; in the other modes an empty remark
                // is allowed and reported as it is.
                if ("转报价单".equals(title) && StringUtils.isEmptyString(etRemark.getText().toString())) {
                    Prompt.showToast("请输入转换原因");
                    return;
                }
                // mPersonBean may still be null here if no person was supplied or picked.
                if (mOnChooseQuotationRemarkListener != null) {
                    mOnChooseQuotationRemarkListener.chooseQuotationRemark(
                            mPersonBean,
                            etRemark.getText().toString());
                }
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.llQuotation:
                showQuotationPersonDialog();
                break;
        }
    }

    private void showQuotationPersonDialog() {
        // Taps are ignored while the previous picker is showing; once it has closed, a new picker
        // is built, which picks up any list fetched in the meantime.
        if (quotationPersonDialog != null && quotationPersonDialog.isShowing()) {
            return;
        }

        // Takes personList as it stands at the time of this tap.
        quotationPersonDialog = new QuotationPersonDialog(mContext, personList);
        quotationPersonDialog.setOnChooseQuotationRemarkListener(new OnChooseQuotationRemarkListener() {
            @Override
            public void chooseQuotationRemark(PersonBean person, String remark) {
                mPersonBean = person;
                tvQuotation.setText(mPersonBean.getName());
            }
        });
        quotationPersonDialog.show();
    }

    /**
     * Receives the final person and remark; QuotationPersonDialog also uses it to report its pick.
     */
    public interface OnChooseQuotationRemarkListener {
        void chooseQuotationRemark(PersonBean person, String remark);
    }
}
