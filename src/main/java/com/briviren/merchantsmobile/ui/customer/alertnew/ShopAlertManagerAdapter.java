/*
 * Binds one AlertItemBean to each row of the alert list: logo, plate, total spend, member badge,
 * status tag, type label, alert text, remark, operation line, follower and WeChat flag. Rows with
 * status 0 (in progress) also show give-up and finish buttons, each behind a confirm dialog.
 * Confirmed actions and taps on the follow-up button go to an OnShopAlertOperationListener with
 * the row's position. The listener must map that position back to its own data.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.AlertItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopAlertManagerAdapter extends EAdapter<AlertItemBean>{

    /**
     * May stay null. Every callback checks it first, so without a listener the buttons still show
     * but do nothing.
     */
    private OnShopAlertOperationListener mOnShopAlertOperationListener;
    public void setOnShopAlertOperationListener(OnShopAlertOperationListener l) {
        mOnShopAlertOperationListener = l;
    }

    public ShopAlertManagerAdapter(List<AlertItemBean> list, Context c, int id) {
        super(list, c, id);
    }

    @Override
    public void setView(EViewHolder h, final AlertItemBean item, final int position, View v, ViewGroup parent) {
        // 图片
        ImageView ivPlate = (ImageView) h.getViewById(R.id.ivPlate);
        ImageLoader.getInstance().displayImage(item.getLogoUrl(), ivPlate);
        // 车牌
        TextView tvPlate = (TextView) h.getViewById(R.id.tvPlate);
        tvPlate.setText(item.getLicensePlate());
        // 总消费
        TextView tvConsumptionAmount = (TextView) h.getViewById(R.id.tvConsumptionAmount);
        tvConsumptionAmount.setText("总消费  " + DigitUtils.fixDouble(item.getTotalConsume()));
        // 是否会员
        LinearLayout llMember = (LinearLayout) h.getViewById(R.id.llMember);
        // INVISIBLE keeps the badge's space in the layout, so rows with and without the badge line
        // up the same.
        if (item.isMember()){
            llMember.setVisibility(View.VISIBLE);
        }else{
            llMember.setVisibility(View.INVISIBLE);
        }
        // 右上角状态
        TextView tvStatus = (TextView) h.getViewById(R.id.tvStatus);
        // Status codes: 0 is in progress (red), 1 is given up (grey), 2 is completed (green). Any
        // other value leaves the tag's text and colors untouched.
        if (item.getStatus() == 0){
            tvStatus.setText("跟进中");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
            tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_red_f_white);
        }else if (item.getStatus() == 1){
            tvStatus.setText("已放弃");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreyText));
            tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_grey_f_white);
        }else if (item.getStatus() == 2){
            tvStatus.setText("已完成");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreenText));
            tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_green_f_white);
        }
        // 商品名称 商品类型 1:保养  2:美容  3:保险 4:年审绿标 5:其他
        String goodsName = "";
        // The goods name gets a "-" prefix only when present. For example, type 1 with goods "A"
        // gives "[保养-A]", and type 1 with no goods gives "[保养]".
        if (!StringUtils.isEmptyString(item.getGoodsName())) {
            goodsName = "-" + item.getGoodsName();
        }
        TextView tvType = (TextView) h.getViewById(R.id.tvType);
        switch (item.getType()) {
            case 1:
                tvType.setText("[保养" + goodsName + "]");
                break;
            case 2:
                tvType.setText("[美容" + goodsName + "]");
                break;
            case 3:
                tvType.setText("[保险" + goodsName + "]");
                break;
            case 4:
                tvType.setText("[年审绿标" + goodsName + "]");
                break;
            case 5:
                // Type 5 takes its label from getOtherType. Types outside 1 to 5 set no text.
                tvType.setText("[" + item.getOtherType() + goodsName + "]");
                break;
        }
        // 提醒
        TextView tvAlertContent = (TextView) h.getViewById(R.id.tvAlertContent);
        tvAlertContent.setText(item.getAlertContent());
        // contains is called on the alert content, so this needs a non-null value. Any text
        // containing 已过期 is drawn red.
        if (item.getAlertContent().contains("已过期")){
            tvAlertContent.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
        }else{
            tvAlertContent.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryTextN));
        }
        // 备注
        LinearLayout llFollowupContent = (LinearLayout) h.getViewById(R.id.llFollowupContent);
        TextView tvFollowupContent = (TextView) h.getViewById(R.id.tvFollowupContent);
        if (StringUtils.isEmptyString(item.getRemark())){
            llFollowupContent.setVisibility(View.GONE);
        }else{
            llFollowupContent.setVisibility(View.VISIBLE);
            tvFollowupContent.setText(item.getRemark());
        }
        // 放弃或完成时间
        LinearLayout llOperationTime = (LinearLayout) h.getViewById(R.id.llOperationTime);
        TextView tvOperationTime = (TextView) h.getViewById(R.id.tvOperationTime);
        // Any status other than 0 shows the operation line. It joins the time, the follower and
        // the alert content with no separator between them.
        if (item.getStatus() != 0){
            llOperationTime.setVisibility(View.VISIBLE);
            tvOperationTime.setText(item.getOperationTime() + item.getFollowPerson() + item.getAlertContent());
        }else{
            llOperationTime.setVisibility(View.GONE);
        }
        // 跟踪人
        TextView tvFollowupPerson = (TextView) h.getViewById(R.id.tvFollowupPerson);
        tvFollowupPerson.setText("跟踪人  " + item.getFollowPerson());
        // 微信推送
        LinearLayout llWechat = (LinearLayout) h.getViewById(R.id.llWechat);
        if (item.isSendMsg()){
            llWechat.setVisibility(View.VISIBLE);
        }else{
            llWechat.setVisibility(View.GONE);
        }
        // 电话
        ImageView ivPhone = (ImageView) h.getViewById(R.id.ivPhone);
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.showCallDialog(mContext, item.getLogoUrl(), item.getLicensePlate(), item.getPhone(), item.getCustomerName());
            }
        });
        // 放弃、完成、添加
        TextView tvGiveUp = (TextView) h.getViewById(R.id.tvGiveUp);
        TextView tvFinish = (TextView) h.getViewById(R.id.tvFinish);
        TextView tvFollowup = (TextView) h.getViewById(R.id.tvFollowup);
        // Only in-progress rows get these buttons. Give-up confirms to status 1 and finish
        // confirms to status 2, the same codes the status tag reads above.
        if (item.getStatus() == 0){
            tvGiveUp.setVisibility(View.VISIBLE);
            tvGiveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext,  "提示", "确定[放弃]此服务提醒吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            if (mOnShopAlertOperationListener != null){
                                mOnShopAlertOperationListener.changeStatus(position, 1);
                            }
                        }
                    });
                }
            });
            tvFinish.setVisibility(View.VISIBLE);
             tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext,  "提示", "确定[完成]此服务提醒吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            if (mOnShopAlertOperationListener != null){
                                mOnShopAlertOperationListener.changeStatus(position, 2);
                            }
                        }
                    });
                }
            });
        }else{
            tvGiveUp.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
        }
        // Adding a follow-up note is wired for every status, unlike give-up and finish.
        tvFollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShopAlertOperationListener != null){
                    mOnShopAlertOperationListener.addFollowupContent(position);
                }
            }
        });
    }
    
    /**
     * The position passed back is the row index this adapter was bound with.
     */
    public interface OnShopAlertOperationListener{
        void changeStatus(int position, int status);
        void addFollowupContent(int position);
    }
}
