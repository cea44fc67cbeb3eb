/*
 * Binds each sales-opportunity item to a list row: logo, plate, total spend, member badge, a
 * status label coloured by status code, and the item's content split by type into comma-joined
 * text (type 1), image thumbnails (type 2) and voice clips (type 3). Voice clips register
 * observers on the application-wide player observable so their play icons follow playback. The
 * observers are kept in the row's tag and unregistered each time the row is rebound, before new
 * ones are added. Give-up, finish and add-follow-up clicks are forwarded to an operation listener
 * with the row position. Give-up and finish first ask for confirmation and are shown only while
 * the status is 0.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.IPlayer;
import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.PlayerObservable;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityItemBean;
import com.briviren.merchantsmobile.global.Const;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.manager.ThreadPoolManager;
import com.briviren.merchantsmobile.service.BinderPoolService;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.BinderPool;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机管理适配器
 */
public class ShopOpportunityManagerAdapter extends EAdapter<OpportunityItemBean> {

    /**
     * Set by the host. While it is null, clicks on give-up, finish and follow-up do nothing.
     */
    private OnShopOpportunityOperationListener mOnShopOpportunityOperationListener;

    public void setOnShopOpportunityOperationListener(OnShopOpportunityOperationListener onShopOpportunityOperationListener) {
        mOnShopOpportunityOperationListener = onShopOpportunityOperationListener;
    }

    /**
     * The position passed back is the index setView received. The status codes match those drawn
     * in setView: 0 in progress, 1 given up, 2 finished.
     */
    public interface OnShopOpportunityOperationListener {
        /**
         * 改变商机状态，一般是改为“放弃”或“完成”
         *
         * @param position 商机索引
         * @param status   状态：放弃（1）、完成（2）
         */
        void changeStatus(int position, int status);

        /**
         * 增加跟进记录
         *
         * @param position 商机索引
         */
        void addFollowupContent(int position);
    }

    public ShopOpportunityManagerAdapter(List<OpportunityItemBean> data, Context context, int layoutId) {
        super(data, context, layoutId);
    }

    /**
     * Rows are recycled, so each optional section sets its visibility in both branches. Otherwise
     * a reused row would keep the previous item's visibility.
     */
    @Override
    public void setView(EViewHolder holder, final OpportunityItemBean item, final int position, View convertView, ViewGroup parent) {
        // 图标
        ImageView ivPlate = holder.getViewById(R.id.ivPlate);
        ImageLoader.getInstance().displayImage(item.getLogoUrl(), ivPlate);
        // 车牌
        TextView tvPlate = holder.getViewById(R.id.tvPlate);
        tvPlate.setText(item.getLicensePlate());
        // 总消费
        TextView tvConsumptionAmount = holder.getViewById(R.id.tvConsumptionAmount);
        tvConsumptionAmount.setText("总消费  " + DigitUtils.fixDouble(item.getTotalConsume()));
        // 会员
        LinearLayout llMember = holder.getViewById(R.id.llMember);
        if (item.isMember()) {
            llMember.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so non-member rows line up with
            // member rows.
            llMember.setVisibility(View.INVISIBLE);
        }
        // 状态
        TextView tvStatus = holder.getViewById(R.id.tvStatus);
        if (item.getStatus() == 0) {
            tvStatus.setText("跟进中");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
            tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_red_f_white);
        } else if (item.getStatus() == 1) {
            tvStatus.setText("已放弃");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreyText));
            tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_grey_f_white);
        } else if (item.getStatus() == 2) {
            tvStatus.setText("已完成");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreenText));
            tvStatus.setBackgroundResource(R.drawable.bg_corners_1_5_b_green_f_white);
        }
        // 文字
        TextView tvOpporContent = holder.getViewById(R.id.tvOpporContent);
        String strText = getOpportunityTextWord(item.getContentList());
        // The text is empty when the content list is null or empty, or when it has no type-1
        // entries; either way the text view is hidden.
        if (StringUtils.isEmptyString(strText)) {
            tvOpporContent.setVisibility(View.GONE);
        } else {
            tvOpporContent.setVisibility(View.VISIBLE);
            tvOpporContent.setText(strText);
        }
        // 语音
        LinearLayout llVoice = holder.getViewById(R.id.llVoice);
        // Drops the observers left by this row's previous binding. Without this, the global
        // observable would keep old observers and their ImageViews, and would gain more on every
        // scroll.
        unregisterVoiceObservers(llVoice);
        List<OpportunityContentBean> voiceList = getOpportunityVoiceList(item.getContentList());
        // getOpportunityVoiceList returns null for a null or empty content list, and an empty list
        // when no type-3 entries exist. Both cases hide the voice section.
        if (voiceList == null || voiceList.size() == 0) {
            llVoice.setVisibility(View.GONE);
        } else {
            llVoice.setVisibility(View.VISIBLE);
            // Clears clip views added by the previous binding of this recycled row.
            llVoice.removeAllViews();
            List<PlayerObservable.PlayerObserver> voiceObservers = new ArrayList<>();
            // The observer list is stored under the R.id.llVoice tag key so the next bind, via
            // unregisterVoiceObservers, can find and unregister these observers.
            llVoice.setTag(R.id.llVoice, voiceObservers);
            for (int i = 0; i < voiceList.size(); i++) {
                final String voiceUrl = voiceList.get(i).content;
                // The URL's hash code is the id sent to the player and compared in the observer.
                // Two clips with the same URL therefore share an id and toggle icons together.
                final int mUid = voiceUrl.hashCode();
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice, parent, false);
                final ImageView ivPlay = view.findViewById(R.id.ivPlay);
                // 注册观察者，用于异步更新提示图标
                PlayerObservable.PlayerObserver observer = new PlayerObservable.PlayerObserver() {
                    @Override
                    public void onPlayStateChange(int id, boolean isPlaying) {
                        // Every registered observer receives every state change, so each one
                        // reacts only to its own clip's id.
                        if (mUid == id) {
                            if (isPlaying) {
                                ivPlay.setImageResource(R.drawable.voice_out);
                            } else {
                                ivPlay.setImageResource(R.drawable.voice_play);
                            }
                        }
                    }
                };
                MyApplication.getInstance().getPlayerObservable().registerObserver(observer);
                voiceObservers.add(observer);

                LinearLayout llPlay = view.findViewById(R.id.llPlay);
                llPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clip's stored content is appended to the resource store base from
                        // UrlConfig to form the URL that is played.
                        final String realPath = UrlConfig.getInstance(mContext).getResStore() + voiceUrl;
                        // The binder lookup and the remote play call run on a thread-pool thread
                        // instead of the click handler's thread.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    IBinder binder = BinderPool.getInstance(mContext, new Intent(mContext.getApplicationContext(), BinderPoolService.class)).queryBinder(Const.SERVICE_CODE_PLAYER);
                                    IPlayer iPlayer = IPlayer.Stub.asInterface(binder);
                                    // asInterface yields null for a null binder; in that case
                                    // playback is skipped.
                                    if (iPlayer != null) {
                                        iPlayer.playUrl(mUid, realPath);
                                    }
                                } catch (RemoteException e) {
                                    String msg = e.getMessage();
                                    // 播放失败
                                }
                            }
                        });
                    }
                });
                TextView tvTime = view.findViewById(R.id.tvTime);
                // Shows the duration followed by a closing quote mark; for example, an
                // audioDuration of 12 displays as 12”.
                tvTime.setText(String.format("%d”", voiceList.get(i).audioDuration));
                llVoice.addView(view);
            }
        }
        // 图片
        LinearLayout llImages = holder.getViewById(R.id.llImages);
        ImageView img1 = holder.getViewById(R.id.img1);
        ImageView img2 = holder.getViewById(R.id.img2);
        ImageView img3 = holder.getViewById(R.id.img3);
        ImageView img4 = holder.getViewById(R.id.img4);
        ImageView img5 = holder.getViewById(R.id.img5);
        ImageView img6 = holder.getViewById(R.id.img6);
        // There are six fixed thumbnail slots. Images past the sixth get no thumbnail but remain
        // in urlList, which the preview dialog receives in full.
        final List<ImageView> imagesList = new ArrayList<>();
        imagesList.add(img1);
        imagesList.add(img2);
        imagesList.add(img3);
        imagesList.add(img4);
        imagesList.add(img5);
        imagesList.add(img6);
        final List<String> urlList = getOpportunityImages(item.getContentList());
        if (urlList == null || urlList.size() == 0) {
            llImages.setVisibility(View.GONE);
        } else {
            llImages.setVisibility(View.VISIBLE);
            for (int i = 0; i < imagesList.size(); i++) {
                // For example, with 2 URLs, slots 0 and 1 show images and slots 2 to 5 become
                // INVISIBLE, so the slot layout keeps its spacing.
                if (i < urlList.size()) {
                    final int index = i;
                    imagesList.get(i).setVisibility(View.VISIBLE);
                    // Thumbnails get the resource-store prefix and the memory-only option. The
                    // preview dialog is given urlList with the entries as stored, without that
                    // prefix.
                    ImageLoader.getInstance().displayImage(UrlConfig.getInstance(mContext).getResStore() + urlList.get(i), imagesList.get(i), ImageOptionUtils.getOnlyMemoryOption());
                    imagesList.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // index is captured per iteration, so the preview opens on the tapped
                            // thumbnail.
                            ImagePreviewDialog dialog = new ImagePreviewDialog(mContext, urlList, index);
                            dialog.enableSave2Local();
                            dialog.show();
                        }
                    });
                } else {
                    imagesList.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
        // 跟进记录
        LinearLayout llFollowupContent = holder.getViewById(R.id.llFollowupContent);
        TextView tvFollowupContent = holder.getViewById(R.id.tvFollowupContent);
        if (StringUtils.isEmptyString(item.getRemark())) {
            llFollowupContent.setVisibility(View.GONE);
        } else {
            llFollowupContent.setVisibility(View.VISIBLE);
            tvFollowupContent.setText(item.getRemark());
        }
        // 业务时间
        TextView tvBizTime = holder.getViewById(R.id.tvBizTime);
        tvBizTime.setText(item.getBizTime());
        // 跟进人
        TextView tvFollowupPerson = holder.getViewById(R.id.tvFollowupPerson);
        tvFollowupPerson.setText("跟踪人  " + item.getFollowPerson());
        // 完成人
        LinearLayout llFinishPerson = holder.getViewById(R.id.llFinishPerson);
        TextView tvFinishPerson = holder.getViewById(R.id.tvFinishPerson);
        if (item.getStatus() == 2) { // 跟进已完成才显示完成人
            llFinishPerson.setVisibility(View.VISIBLE);
            tvFinishPerson.setText("完成人  " + item.getFinishPerson());
        } else {
            llFinishPerson.setVisibility(View.GONE);
        }
        // 拨打电话
        ImageView ivPhone = holder.getViewById(R.id.ivPhone);
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound item's logo, plate, phone and customer name to the call dialog.
                UIUtils.showCallDialog(mContext, item.getLogoUrl(), item.getLicensePlate(), item.getPhone(), item.getCustomerName());
            }
        });
        TextView tvGiveUp = holder.getViewById(R.id.tvGiveUp);
        TextView tvFinish = holder.getViewById(R.id.tvFinish);
        TextView tvFollowup = holder.getViewById(R.id.tvFollowup);
        if (item.getStatus() == 0) { // 跟进中状态才能操作
            // 放弃
            tvGiveUp.setVisibility(View.VISIBLE);
            tvGiveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示", "确定[放弃]此销售跟踪吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int id) {
                            if (mOnShopOpportunityOperationListener != null) {
                                // The listener is called only after the user confirms. position is
                                // the value captured when this row was bound.
                                mOnShopOpportunityOperationListener.changeStatus(position, 1);
                            }
                        }
                    });
                }
            });
            // 完成
            tvFinish.setVisibility(View.VISIBLE);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示", "确定[完成]此销售跟踪吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int id) {
                            if (mOnShopOpportunityOperationListener != null) {
                                // Status 2 is the finished code, the same one setView checks to
                                // show the finisher.
                                mOnShopOpportunityOperationListener.changeStatus(position, 2);
                            }
                        }
                    });
                }
            });
        } else {
            // Given-up and finished items lose both actions. The follow-up button stays clickable
            // whatever the status.
            tvGiveUp.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
        }
        // 新增跟进记录
        tvFollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a follow-up needs no confirmation and is forwarded directly with the
                // bound position.
                if (mOnShopOpportunityOperationListener != null) {
                    mOnShopOpportunityOperationListener.addFollowupContent(position);
                }
            }
        });
    }

    /**
     * The tag is stored as Object, so casting it back to an observer list is unchecked.
     */
    @SuppressWarnings("unchecked")
    private void unregisterVoiceObservers(View llVoice) {
        Object tag = llVoice.getTag(R.id.llVoice);
        // On a row's first bind the tag is null, instanceof is false, and nothing is unregistered.
        if (tag instanceof List) {
            for (PlayerObservable.PlayerObserver observer : (List<PlayerObservable.PlayerObserver>) tag) {
                MyApplication.getInstance().getPlayerObservable().unregisterObserver(observer);
            }
            // Clearing the tag stops a second call from unregistering the same observers again.
            llVoice.setTag(R.id.llVoice, null);
        }
    }

    // 获取商机文字内容
    private String getOpportunityTextWord(List<OpportunityContentBean> contentBeanList) {
        // Adds a comma before each type-1 entry and then drops the first character. For example,
        // entries "a" and "b" build ",a,b", which is returned as "a,b".
        StringBuffer wordBuffer = new StringBuffer();
        if (contentBeanList != null && contentBeanList.size() != 0) {
            for (OpportunityContentBean bean : contentBeanList) {
                if (bean.type == 1) {
                    wordBuffer.append(",");
                    wordBuffer.append(bean.content);
                }
            }
            if (wordBuffer.length() > 0) {
                return wordBuffer.toString().substring(1);
            } else {
                // Reached when the list has no type-1 entries; the buffer is empty, so an empty
                // string is returned.
                return wordBuffer.toString();
            }
        }
        return "";
    }

    // 获取商机语音内容
    private List<OpportunityContentBean> getOpportunityVoiceList(List<OpportunityContentBean> contentBeanList) {
        // Returns null for a null or empty input but an empty list when there is no match, so
        // callers must check both.
        List<OpportunityContentBean> voiceList = new ArrayList<>();
        if (contentBeanList != null && contentBeanList.size() != 0) {
            for (OpportunityContentBean bean : contentBeanList) {
                if (bean.type == 3) {
                    voiceList.add(bean);
                }
            }
        } else {
            voiceList = null;
        }
        return voiceList;
    }

    // 获取商机图片内容
    private List<String> getOpportunityImages(List<OpportunityContentBean> contentBeanList) {
        // Same null-versus-empty behaviour as getOpportunityVoiceList. Type-2 contents are
        // returned as stored, without the resource-store prefix.
        List<String> imageList = new ArrayList<>();
        if (contentBeanList != null && contentBeanList.size() != 0) {
            for (OpportunityContentBean bean : contentBeanList) {
                if (bean.type == 2) {
                    imageList.add(bean.content);
                }
            }
        } else {
            imageList = null;
        }
        return imageList;
    }

}
