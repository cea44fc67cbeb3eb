/*
 * Form screen for creating an alert. Plate, name and phone come from intent extras; if no plate is
 * passed, an input layout is shown and read when confirm is tapped. Type and month tiles are each
 * held in three lists with matching indexes. A tap sets type or month and highlights only that
 * tile. A custom type sets type 5 and a picked date sets month 0; both pass -1 to dim every tile.
 * Confirm sends all values as strings to AddAlertPresenter, whose success callback returns
 * RESULT_OK and closes the screen.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PlatePhoneNameBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.OtherTypeDialog;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.ui.common.view.PlatePhoneNameLayout4;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 * 添加预警
 */
public class AddAlertActivity extends BaseMvpCompatActivity<AddAlertContact.Presenter> implements AddAlertContact.View{
    @ViewInject(R.id.layoutPlatePhoneName)
    private PlatePhoneNameLayout4 layoutPlatePhoneName;
    @ViewInject(R.id.tvFlag)
    private TextView tvFlag;
    @ViewInject(R.id.svMain)
    private ScrollView svMain;
    @ViewInject(R.id.rlBaoyang)
    private RelativeLayout rlBaoyang;
    @ViewInject(R.id.rlMeirong)
    private RelativeLayout rlMeirong;
    @ViewInject(R.id.rlBaoxian)
    private RelativeLayout rlBaoxian;
    @ViewInject(R.id.rlNianshen)
    private RelativeLayout rlNianshen;
    @ViewInject(R.id.rlMonth3)
    private RelativeLayout rlMonth3;
    @ViewInject(R.id.rlMonth5)
    private RelativeLayout rlMonth5;
    @ViewInject(R.id.rlMonth6)
    private RelativeLayout rlMonth6;
    @ViewInject(R.id.rlMonth9)
    private RelativeLayout rlMonth9;
    @ViewInject(R.id.cbBaoyang)
    private CheckBox cbBaoyang;
    @ViewInject(R.id.cbMeirong)
    private CheckBox cbMeirong;
    @ViewInject(R.id.cbBaoxian)
    private CheckBox cbBaoxian;
    @ViewInject(R.id.cbNianshen)
    private CheckBox cbNianshen;
    @ViewInject(R.id.ivBaoyang)
    private ImageView ivBaoyang;
    @ViewInject(R.id.ivMeirong)
    private ImageView ivMeirong;
    @ViewInject(R.id.ivBaoxian)
    private ImageView ivBaoxian;
    @ViewInject(R.id.ivNianshen)
    private ImageView ivNianshen;
    @ViewInject(R.id.tvMonth3)
    private TextView tvMonth3;
    @ViewInject(R.id.tvMonth5)
    private TextView tvMonth5;
    @ViewInject(R.id.tvMonth6)
    private TextView tvMonth6;
    @ViewInject(R.id.tvMonth9)
    private TextView tvMonth9;
    @ViewInject(R.id.ivMonth3)
    private ImageView ivMonth3;
    @ViewInject(R.id.ivMonth5)
    private ImageView ivMonth5;
    @ViewInject(R.id.ivMonth6)
    private ImageView ivMonth6;
    @ViewInject(R.id.ivMonth9)
    private ImageView ivMonth9;
    @ViewInject(R.id.tvOtherTime)
    private TextView tvOtherTime;
    @ViewInject(R.id.tvOtherType)
    private TextView tvOtherType;

    private String licensePlate;//车牌号
    private String customerName;//客户姓名
    private String userPhone;//客户手机号
    /**
     * Filled only from the input layout on confirm; stays null when a plate came in the intent.
     */
    private String kilometre;
    /**
     * Type tiles, check boxes and marks, added in the same order so one index means one tile.
     */
    private List<RelativeLayout> rlTypeList = new ArrayList<>();
    private List<CheckBox> cbTypeList = new ArrayList<>();
    private List<ImageView> ivTypeList = new ArrayList<>();
    //预警类型，1：保养提醒 2：美容提醒 3：保险提醒 4：年审提醒 5：其他提醒
    private int type = 1;
    /**
     * Name typed in the custom type dialog; tapping a type tile later does not clear it.
     */
    private String otherTypeName;
    /**
     * Month tiles, labels and marks, indexed the same way as the type lists.
     */
    private List<RelativeLayout> rlMonthList = new ArrayList<>();
    private List<TextView> tvMonthList = new ArrayList<>();
    private List<ImageView> ivMonthList = new ArrayList<>();
    //提醒月数，0：自定义
    private int month = 3;
    /**
     * Date picked in the custom date dialog; tapping a month tile later does not clear it.
     */
    private String otherTime;

    /**
     * Handler on the main thread, used to scroll after the padding change is laid out.
     */
    private Handler handler = new Handler();

    /**
     * Parses the picker's bounds and the date text in "yyyy-MM-dd" form.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Latest date the picker allows, set in the constructor.
     */
    private Date mPickerLimit;

    public AddAlertActivity() {
        Calendar instance = Calendar.getInstance();
        // Calendar months count from zero, so 11 is the last month of the year.
        instance.set(2099, 11, 31);
        mPickerLimit = instance.getTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; initialUI reads them, so it has to run after this call.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        licensePlate = getIntent().getStringExtra("licensePlate");//车牌号
        customerName = getIntent().getStringExtra("username");//客户姓名
        userPhone = getIntent().getStringExtra("phone");
        // With a plate from the intent, the input layout and its flag are hidden and confirm sends
        // the extras instead.
        if (!StringUtils.isEmptyString(licensePlate)){
            layoutPlatePhoneName.setVisibility(View.GONE);
            tvFlag.setVisibility(View.GONE);
        }
        rlTypeList.add(rlBaoyang);
        rlTypeList.add(rlMeirong);
        rlTypeList.add(rlBaoxian);
        rlTypeList.add(rlNianshen);
        cbTypeList.add(cbBaoyang);
        cbTypeList.add(cbMeirong);
        cbTypeList.add(cbBaoxian);
        cbTypeList.add(cbNianshen);
        ivTypeList.add(ivBaoyang);
        ivTypeList.add(ivMeirong);
        ivTypeList.add(ivBaoxian);
        ivTypeList.add(ivNianshen);
        // Each type tile passes its own id to refreshTypeUI.
        for (int i = 0; i < rlTypeList.size(); i++){
            rlTypeList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshTypeUI(v.getId());
                }
            });
        }
        rlMonthList.add(rlMonth3);
        rlMonthList.add(rlMonth5);
        rlMonthList.add(rlMonth6);
        rlMonthList.add(rlMonth9);
        tvMonthList.add(tvMonth3);
        tvMonthList.add(tvMonth5);
        tvMonthList.add(tvMonth6);
        tvMonthList.add(tvMonth9);
        ivMonthList.add(ivMonth3);
        ivMonthList.add(ivMonth5);
        ivMonthList.add(ivMonth6);
        ivMonthList.add(ivMonth9);
        // Each month tile passes its own id to refreshTimeUI.
        for (int i = 0; i < rlMonthList.size(); i++){
            rlMonthList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    refreshTimeUI(v.getId());
                }
            });
        }

        // While the plate keyboard shows, the layout gets 180 px of bottom padding and the scroll
        // view moves to its end. The post delays that scroll until after the padding change.
        layoutPlatePhoneName.setOnEtCodeFocusListener(new PlatePhoneNameLayout4.OnEtCodeFocusListener() {
            @Override
            public void onShow() {
                layoutPlatePhoneName.setPadding(0, 0, 0, 180);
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

    /**
     * Sets type from the tile id, then highlights the matching tile and dims the others. An id
     * that matches no tile, such as -1, leaves type alone and dims all four.
     */
    private void refreshTypeUI(int viewId){
        //预警类型，1：保养提醒 2：美容提醒 3：保险提醒 4：年审提醒 5：其他提醒
        switch (viewId){
            case R.id.rlBaoyang:
                type = 1;
                break;
            case R.id.rlMeirong:
                type = 2;
                break;
            case R.id.rlBaoxian:
                type = 3;
                break;
            case R.id.rlNianshen:
                type = 4;
                break;
        }
        // Compares against each tile's id; the check box and mark at the same index follow the
        // tile's state.
        for (int i = 0; i < rlTypeList.size(); i++){
            if (viewId == rlTypeList.get(i).getId()){
                rlTypeList.get(i).setBackgroundResource(R.drawable.bg_corners_b_red_f_white);
                cbTypeList.get(i).setTextColor(getResources().getColor(R.color.colorPrimaryTextN));
                ivTypeList.get(i).setVisibility(View.VISIBLE);
            }else{
                rlTypeList.get(i).setBackgroundResource(R.drawable.bg_corners_b_dark_grey);
                cbTypeList.get(i).setTextColor(getResources().getColor(R.color.colorSmallText));
                ivTypeList.get(i).setVisibility(View.GONE);
            }
        }
    }
    /**
     * Same scheme for months: a known tile sets month to 3, 5, 6 or 9, and any other id, such as
     * -1, keeps month and dims every tile.
     */
    private void refreshTimeUI(int viewId){
        switch (viewId){
            case R.id.rlMonth3:
                month = 3;
                break;
            case R.id.rlMonth5:
                month = 5;
                break;
            case R.id.rlMonth6:
                month = 6;
                break;
            case R.id.rlMonth9:
                month = 9;
                break;
        }
        for (int i = 0; i < rlMonthList.size(); i++){
            if (viewId == rlMonthList.get(i).getId()){
                rlMonthList.get(i).setBackgroundResource(R.drawable.bg_corners_b_red_f_white);
                tvMonthList.get(i).setTextColor(getResources().getColor(R.color.colorPrimaryTextN));
                ivMonthList.get(i).setVisibility(View.VISIBLE);
            }else{
                rlMonthList.get(i).setBackgroundResource(R.drawable.bg_corners_b_dark_grey);
                tvMonthList.get(i).setTextColor(getResources().getColor(R.color.colorSmallText));
                ivMonthList.get(i).setVisibility(View.GONE);
            }
        }
    }
    @Override
    public AddAlertContact.Presenter createPresenter(Intent intent) {
        // Each screen gets its own presenter, which reports back through addSuccess.
        return new AddAlertPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_alert;
    }

    @Override
    public void onBackPressed() {
        // Back closes the plate keyboard first; only a second press leaves the screen.
        if (layoutPlatePhoneName.getKeyBoardView().isShowing()) {
            layoutPlatePhoneName.getKeyBoardView().dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.tvConfirm, R.id.tvOtherTime, R.id.tvOtherType})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                // Without a passed plate, the values come from the input layout on every tap; a null
                // result there stops the submit.
                if (layoutPlatePhoneName.getVisibility() == View.VISIBLE){
                    PlatePhoneNameBean platePhoneName = layoutPlatePhoneName.getPlatePhoneName();
                    if(platePhoneName == null){
                        return;
                    }
                    licensePlate = platePhoneName.getCarno();
                    customerName = platePhoneName.getUserName();
                    userPhone = platePhoneName.getPhone();
                    kilometre = platePhoneName.getKilometre();
                }
                // type and month go as decimal strings; for example, a picked date sends month
                // "0". otherTypeName and otherTime may be null.
                mPresenter.addAlert(licensePlate, customerName, userPhone, kilometre, type + "", otherTypeName, month + "", otherTime);
                break;
            case R.id.tvOtherTime:
                // Today's date from TimeUtils is the earliest date the picker allows; no message
                // is given for the neutral button.
                showDatePickerDialog(null, tvOtherTime, TimeUtils.formateSimpleDate(System.currentTimeMillis()));
                break;
            case R.id.tvOtherType:
                showTypeDialog();
                break;
        }
    }

    /**
     * A confirmed custom name sets type 5, shows the name and dims the four preset tiles.
     */
    private void showTypeDialog() {
        OtherTypeDialog dialog = new OtherTypeDialog(this);
        dialog.setOnInputCustomTypeListener(new OtherTypeDialog.OnInputCustomTypeListener() {
            @Override
            public void getCustomType(String name) {
                //预警类型，1：保养提醒 2：美容提醒 3：保险提醒 4：年审提醒 5：其他提醒
                type = 5;
                otherTypeName = name;
                tvOtherType.setText("其他分类："+name);
                // -1 matches no tile id, so every type tile is dimmed while type stays 5.
                refreshTypeUI(-1);
            }
        });
        dialog.show();
        dialog.showKeyboard();
    }


    /**
     * Limits the picker to dates from `from` to mPickerLimit. It starts on tv's date, or on today
     * when tv is empty.
     */
    private void showDatePickerDialog(String msg, final TextView tv, String from) {
        final DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setNeutralButton(msg, null);
        try {
            dialog.setRange(mDateFormat.parse(from), mPickerLimit);
            // Formatting today and parsing it back drops the time of day.
            if (StringUtils.isEmptyString(tv.getText().toString())) {
                dialog.setCurrentDate(mDateFormat.parse(mDateFormat.format(new Date())));
            } else {
                dialog.setCurrentDate(mDateFormat.parse(tv.getText().toString()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month 0 marks a custom date, which goes out in otherTime.
                month = 0;
                otherTime = dialog.getCurrentDate();
                tv.setText("其他时间："+dialog.getCurrentDate());
                // -1 dims all month tiles, since a custom date replaces them.
                refreshTimeUI(-1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void addSuccess() {
        // Returns the starting intent with RESULT_OK so the caller can refresh, then leaves even
        // while the plate keyboard is showing.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
}
