/*
 * Shows a read-only summary of a finished inventory operation, passed in as a JSON "success" extra
 * and parsed into an OperationSuccessBean. The header fields are copied into text views, and the
 * goods list is shown through a non-clickable GoodsAdapter. The back button is hidden and a "完成"
 * label is shown on the right; the tvManage button closes the screen.
 */
package com.briviren.merchantsmobile.ui.inventory;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.OperationSuccessBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.inventory.in.GoodsAdapter;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

//操作成功
public class OperationSuccessActivity extends BaseCompatActivity {
    @ViewInject(R.id.tvTime)
    private TextView tvTime;                    //创建时间
    @ViewInject(R.id.tvNo)
    private TextView tvNo;                      //入库单号
    @ViewInject(R.id.tvType)
    private TextView tvType;                    //入库类型
    @ViewInject(R.id.tvQty)
    private TextView tvQty;                     //商品数量
    @ViewInject(R.id.tvSupplier)
    private TextView tvSupplier;                //供应商
    @ViewInject(R.id.tvPayType)
    private TextView tvPayType;                 //结算类型
    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;                  //交易金额
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvPayAmount)
    private TextView tvPayAmount;               //实付金额
    @ViewInject(R.id.tvRemark)
    private TextView tvRemark;                  //备注
    private GoodsAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_inventory_operation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI(){
        // The usual back button is hidden and a blue "完成" label is shown in its place on the right
        // side of the title bar.
        mLeftButton.setVisibility(View.GONE);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("完成");
        mRightText.setTextColor(getResources().getColor(R.color.colorBlue));
        String success=getIntent().getStringExtra("success");
        // Gson returns null when the extra is missing or empty, and the check below then leaves
        // every view blank.
        OperationSuccessBean bean= Global.gson.fromJson(success, new TypeToken<OperationSuccessBean>() {}.getType());
        if(bean==null){
            return;
        }
        String payType="交易金额";
        // With a pay type such as "现金", the label reads "现金支付 交易金额"; without one it is just
        // "交易金额".
        if(!StringUtils.isEmptyString(bean.getPayType())){
            payType=bean.getPayType()+"支付 交易金额";
        }
        tvPayType.setText(payType);
        tvAmount.setText(bean.getPayAmount());
        tvTime.setText(bean.getTime());
        tvNo.setText(bean.getNumber());
        tvType.setText(bean.getType());
        tvQty.setText(bean.getQty());
        tvSupplier.setText(StringUtils.getAvailableString(bean.getSupplierName()));
        tvPayAmount.setText(bean.getPayAmount());
        tvRemark.setText(bean.getRemark());
        mAdapter=new GoodsAdapter(bean.getGoodsList(),this,R.layout.item_goods);
        // The goods list only displays items here, so taps on its rows are turned off.
        mAdapter.setClickable(false);
        lvItemList.setAdapter(mAdapter);
    }

    @OnClick({R.id.tvManage})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.tvManage:
                // Closing the screen returns to whatever activity is below it on the back stack.
                this.finish();
                break;
        }
    }
}
