/*
 * Lets the user book a customer's visit. Plate, name and phone come from the launching intent when
 * a plate is passed, and otherwise from the plate/phone/name input; the arrival time comes from a
 * date-and-time picker. Confirming checks that a time was picked and hands everything, with the
 * note text, to the presenter's addSubscribe. When the presenter reports success through
 * addSuccess, the activity returns RESULT_OK with its launching intent and closes.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PlatePhoneNameBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.ui.common.view.PlatePhoneNameLayout4;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * 添加预约
 */
public class AddSubscribeActivity extends BaseMvpCompatActivity<AddSubscribeContact.Presenter> implements AddSubscribeContact.View {
    @ViewInject(R.id.layoutPlatePhoneName)
    private PlatePhoneNameLayout4 layoutPlatePhoneName;
    @ViewInject(R.id.tvFlag)
    private TextView tvFlag;
    @ViewInject(R.id.svMain)
    private ScrollView svMain;
    @ViewInject(R.id.tvBizTime)
    private TextView tvBizTime;
    @ViewInject(R.id.etContent)
    private EditText etContent;

    private String licensePlate;//车牌号
    private String customerName;//客户姓名
    private String userPhone;//客户手机号
    /**
     * Set only by the picker's positive button, as the date, a space and the time; confirm refuses
     * to submit while it is empty.
     */
    private String bizTime;//到店时间

    private Handler handler = new Handler();

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Latest day the date picker allows.
     */
    private Date mPickerLimit;

    public AddSubscribeActivity() {
        Calendar instance = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is December and the limit is the last day of 2099;
        // the time of day stays at the moment of construction.
        instance.set(2099, 11, 31);
        mPickerLimit = instance.getTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; initialUI must run after this or the views are still null.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        licensePlate = getIntent().getStringExtra("licensePlate");
        customerName = getIntent().getStringExtra("username");
        userPhone = getIntent().getStringExtra("phone");
        // With a plate in the intent, the input block and its flag are hidden, so confirm skips
        // reading the layout and sends the intent's plate, name and phone.
        if (!StringUtils.isEmptyString(licensePlate)) {
            layoutPlatePhoneName.setVisibility(View.GONE);
            tvFlag.setVisibility(View.GONE);
        }
        layoutPlatePhoneName.setOnEtCodeFocusListener(new PlatePhoneNameLayout4.OnEtCodeFocusListener() {
            @Override
            public void onShow() {
                // Extra bottom padding leaves room below the field while its key pad shows; onHide
                // takes it away again.
                layoutPlatePhoneName.setPadding(0, 0, 0, 180);
                // Posted to run later on the main thread, after the padding change has had a
                // chance to be laid out, and then scrolls to the bottom.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        svMain.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public void onHide() {
                layoutPlatePhoneName.setPadding(0, 0, 0, 0);
            }
        });
    }

    @Override
    public AddSubscribeContact.Presenter createPresenter(Intent intent) {
        return new AddSubscribePresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_subscribe;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the plate key pad if it is open; only a later press leaves the screen.
        if (layoutPlatePhoneName.getKeyBoardView().isShowing()) {
            layoutPlatePhoneName.getKeyBoardView().dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.tvConfirm, R.id.tvBizTime})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                if (layoutPlatePhoneName.getVisibility() == View.VISIBLE) {
                    PlatePhoneNameBean platePhoneName = layoutPlatePhoneName.getPlatePhoneName();
                    // A null result from the layout stops the submit, with no message shown here.
                    if (platePhoneName == null) {
                        return;
                    }
                    licensePlate = platePhoneName.getCarno();
                    customerName = platePhoneName.getUserName();
                    userPhone = platePhoneName.getPhone();
                }
                if (StringUtils.isEmptyString(bizTime)) {
                    Prompt.showToast("请选择到店时间");
                    return;
                }
                // The note is taken from the text field as it stands, so it may be empty.
                mPresenter.addSubscribe(licensePlate, customerName, userPhone, bizTime, etContent.getText().toString());
                break;
            case R.id.tvBizTime:
                showDatePickerDialog();
                break;
        }
    }

    private void showDatePickerDialog() {
        final DatePickerDialog dialog = new DatePickerDialog(this);
        try {
            // Formatting and parsing back drops the time part, so the earliest selectable moment
            // is the start of today rather than now.
            Date today = mDateFormat.parse(mDateFormat.format(new Date()));
            dialog.setRange(today, mPickerLimit);
            dialog.setCurrentDate(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.enableTimeSelect();
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bizTime = dialog.getCurrentDate() + " " + dialog.getCurrentTime();
                tvBizTime.setText("到店时间：" + bizTime);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void addSuccess() {
        // Hands back the same intent that started the screen, so the caller receives its own
        // extras with the result.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
}
