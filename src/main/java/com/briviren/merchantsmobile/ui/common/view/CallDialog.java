/*
 * A dialog that shows a contact's logo, licence plate, phone number and name, and lets the user
 * place a call. The constructor only stores the four values. The views are looked up and filled in
 * onCreate, after the content layout is set. A null or empty value hides its view instead of
 * showing blank text.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CallDialog extends Dialog {
    private TextView tvPhone;
    private TextView tvLicensePlate;
    private TextView tvName;
    private ImageView ivIcon;

    private String mLogoUrl;
    private String mLicensePlate;
    private String mPhone;
    private String mName;

    public CallDialog(@NonNull Context context, String logoUrl, String licensePlate,
                      String phone, String name) {
        super(context, R.style.AppCompatTheme_Dialog);
        mLogoUrl = logoUrl;
        mLicensePlate = licensePlate;
        mPhone = phone;
        mName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call);

        initialView();
    }

    private void initialView() {
        // findViewById only works after setContentView, which is why this runs from onCreate
        // rather than from the constructor.
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        tvLicensePlate = (TextView) findViewById(R.id.tvLicensePlate);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvName = (TextView) findViewById(R.id.tvName);

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialog.this.dismiss();
            }
        });

        // Confirm shows a toast when no phone number was given, or else hands the number to
        // PhoneNumberUtils.callPhone. In neither case is the dialog dismissed here.
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mPhone)) {
                    Prompt.showToast("未找到有效的联系电话");
                } else {
                    PhoneNumberUtils.callPhone(
                            getContext(), mPhone);
                }
            }
        });

        // ImageLoader loads the logo asynchronously into ivIcon. With no URL, the icon is taken
        // out of the layout with GONE rather than left as empty space.
        if (TextUtils.isEmpty(mLogoUrl)) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    mLogoUrl, ivIcon);
        }
        if (TextUtils.isEmpty(mLicensePlate)) {
            tvLicensePlate.setVisibility(View.GONE);
        } else {
            tvLicensePlate.setVisibility(View.VISIBLE);
            tvLicensePlate.setText(mLicensePlate);
        }
        if (TextUtils.isEmpty(mPhone)) {
            tvPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(mPhone);
        }
        if (TextUtils.isEmpty(mName)) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(mName);
        }
    }
}
