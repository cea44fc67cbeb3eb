/*
 * Binds one sales opportunity row: a status badge, the text entries joined, a play button per
 * voice clip, up to six image thumbnails, the remark, time, people and action buttons. Content
 * beans are sorted by type: 1 is text, 2 is an image, 3 is a voice clip. Each voice row registers
 * an observer with the app-wide player observable and keeps the observers in a tag on the voice
 * container, so the next bind of that container unregisters them first. Row actions go out through
 * the listener with the bound position: give up sends status 1, finish sends status 2, and
 * follow-up asks for new content.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import android.content.Context;
import android.content.Intent;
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
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomerOpportunityAdapter extends EAdapter<OpportunityItemBean> {

    /**
     * May be null; every callback checks it before use.
     */
    private OnCustomerOpportunityOperationListener mOnCustomerOpportunityOperationListener;

    public void setOnCustomerOpportunityOperationListener(OnCustomerOpportunityOperationListener onCustomerOpportunityOperationListener) {
        this.mOnCustomerOpportunityOperationListener = onCustomerOpportunityOperationListener;
    }

    public CustomerOpportunityAdapter(List<OpportunityItemBean> datas, Context context, int layoutId) {
        super(datas, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, final OpportunityItemBean item, final int position, View convertView, ViewGroup parent) {
        //设置跟进状态
        TextView tvStatus = (TextView) holder.getViewById(R.id.tvStatus);
        // Status 0, 1 and 2 each set text, color and background; any other value leaves the badge
        // as it was.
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
        //设置文字内容
        TextView tvOpporContent = (TextView) holder.getViewById(R.id.tvOpporContent);
        // An empty result hides the text view entirely instead of showing a blank line.
        String text = getOpportunityTextWord(item.getContentList());
        if (StringUtils.isEmptyString(text)) {
            tvOpporContent.setVisibility(View.GONE);
        } else {
            tvOpporContent.setVisibility(View.VISIBLE);
            tvOpporContent.setText(text);
        }
        //设置语音内容
        LinearLayout llVoice = (LinearLayout) holder.getViewById(R.id.llVoice);
        // Unregistering comes before the empty check so that a row rebound with no voice clips
        // also drops the observers of its earlier bind.
        unregisterVoiceObservers(llVoice);
        List<OpportunityContentBean> voiceList = getOpportunityVoiceList(item.getContentList());
        // The helper returns null for a null or empty content list and an empty list when there
        // are no voice entries; both hide the container.
        if (voiceList == null || voiceList.size() == 0) {
            llVoice.setVisibility(View.GONE);
        } else {
            llVoice.setVisibility(View.VISIBLE);
            // Old clip views are removed only when new ones are added; a hidden container keeps
            // its stale children.
            llVoice.removeAllViews();
            List<PlayerObservable.PlayerObserver> voiceObservers = new ArrayList<>();
            // The observer list is stored under the R.id.llVoice key, which
            // unregisterVoiceObservers reads back.
            llVoice.setTag(R.id.llVoice, voiceObservers);
            for (int i = 0; i < voiceList.size(); i++) {
                final String voiceUrl = voiceList.get(i).content;
                // The URL's hash identifies the clip to the player and in its callbacks; two clips
                // with the same URL share an id, so their icons change together.
                final int voiceId = voiceUrl.hashCode();

                View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice, parent, false);
                final ImageView ivPlay = (ImageView) view.findViewById(R.id.ivPlay);

                PlayerObservable.PlayerObserver playerObserver = new PlayerObservable.PlayerObserver() {
                    @Override
                    public void onPlayStateChange(int playId, boolean playing) {
                        // Each observer reacts only to its own clip id, showing voice_out while
                        // playing and voice_play otherwise.
                        if (voiceId == playId) {
                            if (playing) {
                                ivPlay.setImageResource(R.drawable.voice_out);
                            } else {
                                ivPlay.setImageResource(R.drawable.voice_play);
                            }
                        }
                    }
                };
                // The observers of a row's earlier bind are unregistered when it is bound again.
                MyApplication.getInstance().getPlayerObservable().registerObserver(playerObserver);
                voiceObservers.add(playerObserver);
                LinearLayout llPlay = (LinearLayout) view.findViewById(R.id.llPlay);
                llPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored content is a relative path, prefixed here with the resource
                        // store address.
                        final String realPath = UrlConfig.getInstance(mContext).getResStore() + voiceUrl;

                        // The binder lookup and remote play call run on a pool thread instead of
                        // inside the click handler.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    BinderPool binderPool = BinderPool.getInstance(mContext,
                                            new Intent(mContext.getApplicationContext(), BinderPoolService.class));
                                    IPlayer iPlayer = IPlayer.Stub.asInterface(binderPool.queryBinder(Const.SERVICE_CODE_PLAYER));
                                    // If no player binder is returned, the tap does nothing.
                                    if (iPlayer != null) {
                                        iPlayer.playUrl(voiceId, realPath);
                                    }
                                } catch (RemoteException e) {
                                    e.getMessage();
                                }
                            }
                        });
                    }
                });
                TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
                // The duration is followed by a closing quote mark, so 12 is shown as 12”.
                tvTime.setText(String.format("%d”", voiceList.get(i).audioDuration));
                llVoice.addView(view);
            }
        }
        //设置图像内容
        LinearLayout llImages = (LinearLayout) holder.getViewById(R.id.llImages);
        ImageView img1 = (ImageView) holder.getViewById(R.id.img1);
        ImageView img2 = (ImageView) holder.getViewById(R.id.img2);
        ImageView img3 = (ImageView) holder.getViewById(R.id.img3);
        ImageView img4 = (ImageView) holder.getViewById(R.id.img4);
        ImageView img5 = (ImageView) holder.getViewById(R.id.img5);
        ImageView img6 = (ImageView) holder.getViewById(R.id.img6);
        // Six fixed thumbnail slots are filled in order.
        final List<ImageView> ivs = new ArrayList<>();
        ivs.add(img1);
        ivs.add(img2);
        ivs.add(img3);
        ivs.add(img4);
        ivs.add(img5);
        ivs.add(img6);
        final List<String> urlList = getOpportunityImages(item.getContentList());
        if (urlList == null || urlList.size() == 0) {
            llImages.setVisibility(View.GONE);
        } else {
            llImages.setVisibility(View.VISIBLE);
            // With two URLs, slots 0 and 1 show images and slots 2 to 5 become INVISIBLE, keeping
            // their space. Images past the sixth get no thumbnail but are still in urlList for the
            // preview.
            for (int i = 0; i < ivs.size(); i++) {
                if (i < urlList.size()) {
                    ivs.get(i).setVisibility(View.VISIBLE);
                    // A final copy of the loop index is needed for the anonymous click listener.
                    final int imageIndex = i;
                    // Thumbnails load with the memory-only image option.
                    ImageLoader.getInstance().displayImage(UrlConfig.getInstance(mContext)
                                    .getResStore() + urlList.get(i),
                            ivs.get(i), ImageOptionUtils.getOnlyMemoryOption());
                    ivs.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview opens at the index of the tapped image.
                            ImagePreviewDialog dlg = new ImagePreviewDialog(mContext, urlList, imageIndex);
                            dlg.enableSave2Local();
                            dlg.show();
                        }
                    });
                } else {
                    ivs.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }

        //设置跟进人
        LinearLayout llFollowupContent = (LinearLayout) holder.getViewById(R.id.llFollowupContent);
        TextView tvFollowupContent = (TextView) holder.getViewById(R.id.tvFollowupContent);
        // The remark block is hidden when the remark is empty.
        if (StringUtils.isEmptyString(item.getRemark())) {
            llFollowupContent.setVisibility(View.GONE);
        } else {
            llFollowupContent.setVisibility(View.VISIBLE);
            tvFollowupContent.setText(item.getRemark());
        }

        TextView tvBizTime = (TextView) holder.getViewById(R.id.tvBizTime);
        tvBizTime.setText(item.getBizTime());

        TextView tvFollowupPerson = (TextView) holder.getViewById(R.id.tvFollowupPerson);
        tvFollowupPerson.setText("跟踪人  " + item.getFollowPerson());
//       设置完成人
        LinearLayout llFinishPerson = (LinearLayout) holder.getViewById(R.id.llFinishPerson);
        TextView tvFinishPerson = (TextView) holder.getViewById(R.id.tvFinishPerson);
        // The finishing person is shown only for status 2.
        if (item.getStatus() == 2) {
            llFinishPerson.setVisibility(View.VISIBLE);
            tvFinishPerson.setText("完成人  " + item.getFinishPerson());
        } else {
            llFinishPerson.setVisibility(View.GONE);
        }

        ImageView ivPhone = (ImageView) holder.getViewById(R.id.ivPhone);
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call dialog receives the row's logo, plate, phone and customer name.
                UIUtils.showCallDialog(mContext, item.getLogoUrl(),
                        item.getLicensePlate(), item.getPhone(), item.getCustomerName());
            }
        });
        TextView tvGiveUp = (TextView) holder.getViewById(R.id.tvGiveUp);
        TextView tvFinish = (TextView) holder.getViewById(R.id.tvFinish);

        TextView tvFollowup = (TextView) holder.getViewById(R.id.tvFollowup);
        // Give up and finish are offered only while status is 0, and each asks for confirmation
        // first; the button index passed to onConfirm is not read.
        if (item.getStatus() == 0) {
            tvGiveUp.setVisibility(View.VISIBLE);
            tvGiveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示", "确定[放弃]此销售跟踪吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int whichButton) {
                            if (mOnCustomerOpportunityOperationListener != null) {
                                // The position is the one captured when the row was bound.
                                mOnCustomerOpportunityOperationListener.changeStatus(position, 1);
                            }
                        }
                    });
                }
            });
            tvFinish.setVisibility(View.VISIBLE);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.showConfirmDialog(mContext, "提示", "确定[完成]此销售跟踪吗？", "确定", "取消", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int whichButton) {
                            if (mOnCustomerOpportunityOperationListener != null) {
                                mOnCustomerOpportunityOperationListener.changeStatus(position, 2);
                            }
                        }
                    });
                }
            });
        } else {
            tvGiveUp.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
        }

        // Follow-up is offered for every status.
        tvFollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCustomerOpportunityOperationListener != null) {
                    mOnCustomerOpportunityOperationListener.addFollowupContent(position);
                }
            }
        });
    }

    /**
     * Reads the observer list stored by setView under R.id.llVoice and unregisters each one, then
     * clears the tag so a second call does nothing.
     */
    @SuppressWarnings("unchecked")
    private void unregisterVoiceObservers(View llVoice) {
        Object tag = llVoice.getTag(R.id.llVoice);
        if (tag instanceof List) {
            for (PlayerObservable.PlayerObserver observer : (List<PlayerObservable.PlayerObserver>) tag) {
                MyApplication.getInstance().getPlayerObservable().unregisterObserver(observer);
            }
            llVoice.setTag(R.id.llVoice, null);
        }
    }

    /**
     * Text entries (type 1) are each prefixed with a comma and the leading comma is dropped;
     * contents "a" and "b" build ",a,b" and return "a,b". A null or empty list, or one with no
     * text entries, gives "".
     */
    private String getOpportunityTextWord(List<OpportunityContentBean> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() != 0) {
            for (OpportunityContentBean bean : list) {
                if (bean.type == 1) {
                    sb.append(",");
                    sb.append(bean.content);
                }
            }
            if (sb.length() > 0) {
                return sb.toString().substring(1);
            } else {
                return sb.toString();
            }
        }
        return "";
    }

    /**
     * Returns null for a null or empty input, otherwise a list of the voice beans that may be
     * empty, so callers check both.
     */
    private List<OpportunityContentBean> getOpportunityVoiceList(List<OpportunityContentBean> list) {
        List<OpportunityContentBean> voiceList = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (OpportunityContentBean bean : list) {
                if (bean.type == 3) {
                    voiceList.add(bean);
                }
            }
            return voiceList;
        } else {
            return null;
        }
    }

    /**
     * Same contract as getOpportunityVoiceList, but returns the content strings of image beans
     * (type 2).
     */
    private List<String> getOpportunityImages(List<OpportunityContentBean> contents) {
        List<String> list = new ArrayList<>();
        if (contents != null && contents.size() != 0) {
            for (OpportunityContentBean bean : contents) {
                if (bean.type == 2) {
                    list.add(bean.content);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Receives row actions by the position the row was bound with; status changes arrive only
     * after the user confirms.
     */
    public interface OnCustomerOpportunityOperationListener {
        /**
         * @param position
         * @param status   0为跟进中、1为已放弃、2为已完成
         */
        void changeStatus(int position, int status);

        void addFollowupContent(int position);

    }

}
