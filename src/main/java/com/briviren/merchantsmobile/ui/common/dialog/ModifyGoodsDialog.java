/*
 * A dialog for creating, editing or deleting one goods item, where the title text given to setData
 * sets the mode. "新建项目" clears the fields and hides delete, and "修改项目" shows delete and lets the
 * group be changed. setData writes into views that are found in onCreate, so the dialog must be
 * created before it is called. On confirm, the entered name, price and chosen group are copied
 * into the item bean and passed to the listener's create or modify callback, again chosen by the
 * title text. The group picker is a GoodsGroupDialog built on first use, and its choice updates
 * mGroupId and the shown group name.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;

import java.util.List;

/**
 * 新增修改商品的页面
 * 
 */
public class ModifyGoodsDialog extends Dialog implements View.OnClickListener{
	
    /**
     * Create and modify receive the bean filled from the form; delete receives whatever bean
     * setData last stored, which is null when the groupId overload was used.
     */
    public interface OnModifyGoodsListener{
		public void createGoods(ProjectItemBean project);
		public void modifyGoods(ProjectItemBean project);
		public void deleteGoods(ProjectItemBean goods);
    }
    
    private Context mContext;
    private OnModifyGoodsListener mOnModifyGoodsListener;
    private List<GoodsGroupBean> mGroupList;
    private TextView tvTitle;
    private LinearLayout llGroup;
    private TextView tvGroupName;
    private TextView tvDeleteGoods;
    private Button btnConfirm;
    private Button btnCancel;
    private GoodsGroupDialog goodsGroupDialog;
    private EditText etGoodsName;
    private EditText etPrice;
    private ProjectItemBean mProjectBean;
    /**
     * Group id saved with the item; set by setData and replaced whenever a group is picked in the
     * picker.
     */
    private String mGroupId;
	

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btnCancel:
			this.dismiss();
			break;
		case R.id.btnConfirm:
			String price = etPrice.getText().toString();
			String goodsName = etGoodsName.getText().toString();
			// Both fields must be non-empty; text made only of spaces still passes this check.
			if("".equals(goodsName)){
				Prompt.showToast("商品名称不能为空");
				return;
			}
			if("".equals(price)){
				Prompt.showToast("商品价格不能为空");
				return;
			}
			if(mOnModifyGoodsListener!=null){
				// In create mode no bean was passed, so a new one is built; in modify mode the
				// caller's bean is edited in place, so its fields change before the callback runs.
				if(null == mProjectBean){
					mProjectBean = new ProjectItemBean();
				}
				mProjectBean.setGroupName(tvGroupName.getText().toString());
				mProjectBean.setGroupId(mGroupId);
				mProjectBean.setName(goodsName);
				mProjectBean.setPrice(price);
				// Full price is set equal to the entered price, so an item saved here has no
				// separate original price.
				mProjectBean.setFullPrice(price);
				// The mode is read back from the title text, so with any other title nothing is
				// reported but the dialog still closes.
				if("新建项目".equals(tvTitle.getText().toString())){
					mOnModifyGoodsListener.createGoods(mProjectBean);
				}else if("修改项目".equals(tvTitle.getText().toString())){
					mOnModifyGoodsListener.modifyGoods(mProjectBean);
				}
			}
			this.dismiss();
			break;
		case R.id.llGroup://点击类别
			// The group can be changed only in modify mode; in create mode it stays as given by
			// the groupId passed to setData.
			if("新建项目".equals(tvTitle.getText().toString())){
				Prompt.showToast("新建项目时，类别不可修改");
			}else if("修改项目".equals(tvTitle.getText().toString())){
				showGoodsGroupDialog();
			}
			break;
		case R.id.tvDeleteGoods://点击删除商品
			if(null != mOnModifyGoodsListener){
				// Deletion waits for confirmation; the listener call and dismiss run only inside
				// onConfirm, and declining leaves this dialog open.
				UIUtils.showConfirmDialog(mContext, "提示", "确认删除该项目吗？","确定","取消",new OnConfirmListener() {
					@Override
					public void onConfirm(int which) {
						mOnModifyGoodsListener.deleteGoods(mProjectBean);
						ModifyGoodsDialog.this.dismiss();
					}
				});
			}
			break;
		}
    }
    
    public void setData(String title,ProjectItemBean project){
    	setData(title, project,null);
    }
    
    public void setData(String title,String groupId){
    	setData(title,null,groupId);
    }

	private void setData(String title,ProjectItemBean project,String groupId) {
		tvTitle.setText(title);
		// Create mode also clears text left over from an earlier use of the same dialog instance;
		// any other title changes neither delete visibility nor fields.
		if("新建项目".equals(title)){
			tvDeleteGoods.setVisibility(View.GONE);
			etGoodsName.setText("");
			etPrice.setText("");
		}else if("修改项目".equals(title)){
			tvDeleteGoods.setVisibility(View.VISIBLE);
		}
		mProjectBean = project;
		this.mGroupId = groupId;
		if(null !=mProjectBean){
			// The item's own group id takes priority over the groupId argument.
			this.mGroupId = mProjectBean.getGroupId();//优先选择商品的分类
			tvGroupName.setText(project.getGroupName());
			etGoodsName.setText(project.getName());
			etPrice.setText(project.getPrice());
		}
		// The displayed name is looked up by id in mGroupList, e.g. id "7" shows the name of the
		// group whose id is "7"; if no group matches, the text already shown stays.
		if(!StringUtils.isEmptyString(this.mGroupId)){
			for(GoodsGroupBean group : mGroupList){
				if(mGroupId.equals(group.getGroupId())){
					tvGroupName.setText(group.getGroupName());
					break;
				}
			}
		}
	}

	public void setOnModifyGoodsListener(OnModifyGoodsListener mOnModifyGoodsListener) {
		this.mOnModifyGoodsListener = mOnModifyGoodsListener;
	}

	/**
	 * The group list is kept as given and used both for name lookup in setData and as the picker's
	 * contents.
	 */
	public ModifyGoodsDialog(Context context,List<GoodsGroupBean> groupList) {
		super(context, R.style.bg_province);
		this.mContext = context;
		this.mGroupList = groupList;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_modify_goods);
		initialUI();
	}
	
	private void initialUI() {
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		llGroup = (LinearLayout)findViewById(R.id.llGroup);
		llGroup.setOnClickListener(this);
		tvGroupName = (TextView)findViewById(R.id.tvGroupName);
		tvDeleteGoods = (TextView)findViewById(R.id.tvDeleteGoods);
		tvDeleteGoods.setOnClickListener(this);
		
		btnConfirm = (Button)findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		
		etGoodsName = (EditText)findViewById(R.id.etGoodsName);
		etPrice = (EditText)findViewById(R.id.etPrice);
		etPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				UIUtils.save2Decimals(s, etPrice);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private void showGoodsGroupDialog() {
		// Built once and reused on later clicks; its callback writes straight into this dialog's
		// fields.
		if(goodsGroupDialog == null){
			goodsGroupDialog = new GoodsGroupDialog(mContext);
			goodsGroupDialog.setAutoScreen(false);
			goodsGroupDialog.setOnGoodsGroupListener(new GoodsGroupDialog.OnGoodsGroupListener() {
				@Override
				public void chooseGoodsGroup(GoodsGroupBean goodsGroup) {
					tvGroupName.setText(goodsGroup.getGroupName());
					mGroupId = goodsGroup.getGroupId();
				}
			});
		}
		goodsGroupDialog.show();
		// The list and current id are passed on every opening, after show(), so the picker
		// reflects the latest mGroupId from setData or the last pick.
		goodsGroupDialog.setList(mGroupList,mGroupId);
	}
}
