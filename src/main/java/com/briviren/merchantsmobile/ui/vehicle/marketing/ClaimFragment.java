/*
 * Shows a list of entries, each with a plate, a logo and a set of project items that sales staff
 * can claim, and sends claim, cancel-claim and claim-all requests for them. onCreateView creates
 * the HttpSender and fetches the list, and the parsed response replaces mList and feeds
 * MarketingClaimAdapter. The adapter's buttons call back into this fragment through
 * OnMarketingListener with an entry position and an item index, which the request methods use to
 * look up ids in mList. After a successful request the fragment asks MarketingActivity to refresh
 * its statistics and then reloads the list, so mActivity must already be set by onAttach.
 */
package com.briviren.merchantsmobile.ui.vehicle.marketing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.marketing.MarketingClaimBean;
import com.briviren.merchantsmobile.bean.marketing.MarketingClaimItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseFragment;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.listener.OnMarketingListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClaimFragment extends BaseFragment  implements  OnMarketingListener{

	/**
	 * Created on the first successful load; later loads, including those after each claim request,
	 * refill it with set().
	 */
	private MarketingClaimAdapter mAdapter;
	private ListView lvClaim;
	/**
	 * Cast in onAttach, so a host that is not a MarketingActivity throws ClassCastException there.
	 */
	private MarketingActivity mActivity;
	private HttpSender httpSender;
	/**
	 * Latest parsed list; the positions the adapter passes back index into it, so it must match
	 * the rows currently shown.
	 */
	private List<MarketingClaimBean> mList;
	
	public ClaimFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MarketingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_claim, container, false);
		lvClaim = (ListView) view.findViewById(R.id.lvClaim);
		httpSender = new HttpSender(getActivity());
		initClaimData();
		return view;
	}

	/**
	 * Posts an empty parameter set to the claim-list URL and parses the reply as a JsonBean whose
	 * user object is a list of MarketingClaimBean.
	 */
	private void initClaimData() {
		RequestParams params = new RequestParams();
		httpSender.sendPost(UrlConfig.getInstance(getActivity()).getUrlGetSalesClaimList(), params, new HttpCallback() {

			@Override
			public void onSuccess(String responseString) {
				JsonBean json = Global.gson.fromJson(responseString, new TypeToken<JsonBean<List<MarketingClaimBean>>>(){}.getType());
				// The cast is unchecked on the raw JsonBean; the TypeToken above is what tells
				// Gson to build the user object as that list.
				mList = (List<MarketingClaimBean>) json.getUserObject();

				// The adapter is built only once, with this fragment wired in as its listener so
				// the row buttons can reach the request methods.
				if (mAdapter == null) {
					mAdapter = new MarketingClaimAdapter(mList, getActivity(), R.layout.item_marketing_claim);
					mAdapter.setmOnMarketingListener(ClaimFragment.this);
	            	lvClaim.setAdapter(mAdapter);
				}
				else
					mAdapter.set(mList);
			}

			@Override
			public void onFailure(int statusCode, HttpException error, String msg) {
				Prompt.showToast(msg);
			}

			@Override
			public void onRequestAgain() {
				// A retry reissues the same list request.
				initClaimData();
			}
		});
	}
	
	/**
	 * Binds one entry per row and rebuilds the row's item sub-views from scratch on every bind.
	 */
	public static class MarketingClaimAdapter extends EAdapter<MarketingClaimBean> {

		private OnMarketingListener mOnMarketingListener;
		
		public MarketingClaimAdapter(List<MarketingClaimBean> list, Context mContext, int resource) {
			super(list, mContext, resource);
		}
		
		public OnMarketingListener getmOnMarketingListener() {
			return mOnMarketingListener;
		}

		public void setmOnMarketingListener(OnMarketingListener mOnMarketingListener) {
			this.mOnMarketingListener = mOnMarketingListener;
		}

		@Override
		public void setView(EViewHolder holder, MarketingClaimBean item,
				final int position, View convertView, ViewGroup parent) {
			ImageView ivIcon = (ImageView) holder.getViewById(R.id.ivIcon);
			TextView tvVehiclePlate = (TextView) holder.getViewById(R.id.tvVehiclePlate);
			final TextView tvAllClaim = (TextView) holder.getViewById(R.id.tvAllClaim);
			
			tvVehiclePlate.setText(item.getCarno());
	        ImageLoader.getInstance().displayImage(item.getLogo_url(), ivIcon);
	        // Claim-all reacts only when a listener is set and
	        // AuthorityHelper.authMarketingClaim() allows it; the listener is checked again when
	        // the dialog is confirmed.
	        tvAllClaim.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (null != mOnMarketingListener) {
						if(AuthorityHelper.authMarketingClaim()==false)
							return;

					UIUtils.showConfirmDialog(mContext, "一键认领", "确定认领该车下所有的项目吗？", new OnConfirmListener(){

							@Override
							public void onConfirm(int which) {
								if (mOnMarketingListener != null)
									mOnMarketingListener.claimAll(position);								
							}
							
						});
					}
				}
				
			});

	        LinearLayout llProject = (LinearLayout) holder.getViewById(R.id.llProject);
	        // The container may still hold item views from an earlier bind of this row view, so it
	        // is emptied before the items are added again.
	        llProject.removeAllViews();
            if (item.getItems() != null && !item.getItems().isEmpty()) {
                // Set true when at least one item is unclaimed, and that decides whether claim-all
                // is enabled: items [claimed, unclaimed] enable it, while [claimed, claimed]
                // disable it.
                boolean bAllClaimed = false;
            	for (int i = 0; i < item.getItems().size(); i++) {
            		final View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_marketing_claim_item, parent, false);
            		TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            		TextView tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            		TextView tvProjectContent = (TextView) itemView.findViewById(R.id.tvProjectContent);
            		final TextView tvClaim = (TextView) itemView.findViewById(R.id.tvClaim);
            		// The loop index is stored as the view id so the click handlers can pass the
            		// item's index within this entry back to the listener.
            		itemView.setId(i);
            		tvClaim.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(AuthorityHelper.authMarketingClaim()==false)
								return;

							// The button's current text picks the action: "取消认领" means this user
							// holds the claim and a cancel is sent, and any other text sends a new
							// claim.
							if ("取消认领".equals(tvClaim.getText())) {
                                UIUtils.showConfirmDialog(mContext, "取消认领", "确定取消认领该项目吗？", new OnConfirmListener() {

                                    @Override
                                    public void onConfirm(int which) {
                                        if (mOnMarketingListener != null)
                                            mOnMarketingListener.cancleClaim(position, itemView.getId());
                                    }
                                });
                            } else {
                                UIUtils.showConfirmDialog(mContext, "营销认领", "确定认领该项目吗？", new OnConfirmListener() {

                                    @Override
                                    public void onConfirm(int which) {
                                        if (mOnMarketingListener != null)
                                            mOnMarketingListener.onClaim(position, itemView.getId());
                                    }
                                });
                            }
						}
					});
            		
            		MarketingClaimItemBean itemBean = item.getItems().get(i);

					// 该项目有营销人员已认领
					if (itemBean.isClaimed()) {
						if (itemBean.getSalesMan() != null && itemBean.getSalesMan().length() > 0)
							tvName.setText(itemBean.getSalesMan());
						else
							tvName.setText("未知");
						if (itemBean.getSalesTime() != null && itemBean.getSalesTime().length() > 0)
							tvTime.setText(itemBean.getSalesTime());
						else
							tvTime.setText("");
						tvProjectContent.setText(itemBean.getItemName());
						// 如果当前登录的用户就是该项目的认领营销人员
						if (SPUtils.getStringFromSP("userId", "").equals(itemBean.getSalesManId())) {
							tvClaim.setText("取消认领");
							tvClaim.setEnabled(true);	
						} else {
							tvClaim.setText("已认领");
							tvClaim.setEnabled(false);
						}
					} else {
						// An unclaimed item is claimable and also enables claim-all for the whole
						// entry.
						bAllClaimed = true;
						tvClaim.setEnabled(true);
						tvClaim.setText("认领");
						tvName.setText("暂未记录营销人员");
						tvTime.setText("");
						tvProjectContent.setText(itemBean.getItemName());
					}
            		llProject.addView(itemView);
            	}
            	if (bAllClaimed)
            		tvAllClaim.setEnabled(true);
            	else
            		tvAllClaim.setEnabled(false);
            }
            else
            	tvAllClaim.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onClaim(int parentPos, int childPos) {
		requestClaim(parentPos, childPos);
	}
	
	/**
	 * Reads the entry's orderId and the item's itemId by position from mList, so mList must still
	 * be the list the adapter showed when the button was clicked.
	 */
	private void requestClaim(final int parentPos, final int childPos) {
		MarketingClaimBean marketingClaimBean = mList.get(parentPos);
		MarketingClaimItemBean itemBean = marketingClaimBean.getItems().get(childPos);
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", marketingClaimBean.getOrderId());
		params.addBodyParameter("itemId", itemBean.getItemId());
		httpSender.sendPost(UrlConfig.getInstance(getActivity()).getUrlCompleteSaleMark(), params, new HttpCallback() {

			@Override
			public void onSuccess(String responseString) {
				Prompt.showToast("认领成功");
				//刷新营销统计
				mActivity.refreshStatistics();
				initClaimData();
			}

			@Override
			public void onFailure(int statusCode, HttpException error, String msg) {
				Prompt.showToast(msg);
			}

			@Override
			public void onRequestAgain() {
				// A retry resends the claim for the same positions and looks them up again in
				// mList.
				requestClaim(parentPos, childPos);
			}
		});
	}

	@Override
	public void cancleClaim(int parentPos, int childPos) {
		requestCancelClaim(parentPos, childPos);
	}
	
	/**
	 * Sends the same orderId and itemId pair as requestClaim, but to the cancel URL, and reloads
	 * after success in the same way.
	 */
	private void requestCancelClaim(final int parentPos, final int childPos) {
		MarketingClaimBean marketingClaimBean = mList.get(parentPos);
		MarketingClaimItemBean itemBean = marketingClaimBean.getItems().get(childPos);
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", marketingClaimBean.getOrderId());
		params.addBodyParameter("itemId", itemBean.getItemId());
		httpSender.sendPost(UrlConfig.getInstance(getActivity()).getUrlCancelSaleMark(), params, new HttpCallback() {

			@Override
			public void onSuccess(String responseString) {
				Prompt.showToast("取消认领成功");

				//刷新营销统计
				mActivity.refreshStatistics();
				initClaimData();
			}

			@Override
			public void onFailure(int statusCode, HttpException error, String msg) {
				Prompt.showToast(msg);
			}

			@Override
			public void onRequestAgain() {
				requestCancelClaim(parentPos, childPos);
			}
		});
	}

	@Override
	public void claimAll(int parentPos) {
		requestClaimAll(parentPos);
	}
	
	/**
	 * Builds a comma-separated itemIds string from every item of the entry, claimed or not, and
	 * sends it only if at least one item is unclaimed. For example, ids 3 (claimed) and 7
	 * (unclaimed) build ",3,7" and send "3,7".
	 */
	private void requestClaimAll(final int parentPos) {
		List<MarketingClaimItemBean> list = mList.get(parentPos).getItems();
		// A missing or empty item list ends here with a toast, before any id string is built.
		if (list == null || list.size() == 0) {
			Prompt.showToast("该车没有项目可认领！");
			return;
		}

		boolean bNoNeed = true;
		StringBuffer strbuf = new StringBuffer();
		for (MarketingClaimItemBean itemBean : list) {
			if (!itemBean.isClaimed()) {
				bNoNeed = false;
			}
            // Each id is prefixed with a comma and substring(1) below strips the leading one; the
            // list is non-empty here, so there is always a comma to strip.
            strbuf.append(",");
            strbuf.append(itemBean.getItemId());
		}
		if (bNoNeed) {
			Prompt.showToast("该车所有的项目都已认领！");
			return;
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("itemIds", strbuf.substring(1));
		httpSender.sendPost(UrlConfig.getInstance(getActivity()).getUrlCompleteAllSale(), params, new HttpCallback() {

			@Override
			public void onSuccess(String responseString) {
				Prompt.showToast("一键认领成功！");
				//刷新营销统计
				mActivity.refreshStatistics();
				initClaimData();
			}

			@Override
			public void onFailure(int statusCode, HttpException error, String msg) {
				Prompt.showToast(msg);
			}

			@Override
			public void onRequestAgain() {
				requestClaimAll(parentPos);
			}
		});
	}
	

}
