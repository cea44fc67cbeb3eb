/*
 * Lets the user search project items by keyword and change how many of each are chosen. It starts
 * from the JSON list in the "choosedProject" extra and returns the new choice with result code 1
 * when back is pressed. Chosen items live in three maps keyed by goods id: proMap holds ordinary
 * items and search results, customMap holds custom lines, and tcMap holds lines taken from
 * packages. The adapter calls add, minus, delete and modifyPrice, and each ends with refreshUI.
 * getShowList merges the maps into one row per shown goods id, and getChoosedList flattens them
 * into the result.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CheckOrderDataBean;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.helper.AnimationHelper;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnOrderProjectChooseListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 项目管理（搜索标准价目）：OrderProjectNewActivity 带 choosedProject 进入，返回时以 code 1 带回
 * choosedProject、totalPrice、totalCount，同 ProjectSearchResultActivity
 */
public class ProjectSearchResultNewActivity extends BaseCompatActivity implements OnOrderProjectChooseListener {

	@ViewInject(R.id.etSeatch)
	private EditText etSeatch;
	@ViewInject(R.id.ivClear)
	private ImageView ivClear;
	@ViewInject(R.id.lvProjects)
	private ListView lvProjects;
	@ViewInject(R.id.llEmpty)
	private ViewGroup llEmpty;
	@ViewInject(R.id.tvChoosedCount)
	private TextView tvChoosedCount;
	@ViewInject(R.id.ivProject)
	private ImageView ivProject;
	@ViewInject(R.id.tvTotalPrice)
	private TextView tvTotalPrice;
	/**
	 * Starts with no rows. Rows come only from getShowList after a search, or become an empty list
	 * when the search box is cleared.
	 */
	private ProjectSearchResultAdapter mAdapter;
	private SaleOrderManager mSaleOrderManager = SaleOrderManagerImpl.getInstance();
	/**
	 * Collects the unit-list and search requests so onDestroy can cancel them together.
	 */
	private CompositeSubscription mSubscription = new CompositeSubscription();
	//当前展示的商品集合
	private Set<String> goodsIdShowList = new HashSet<String>();
	//记录所有选购的正常项目汇总
	private Map<String, ProjectItemBean> proMap = new HashMap<String, ProjectItemBean>();
	//自定义项目，key为商品goodsId
	private Map<String, List<ProjectItemBean>> customMap = new HashMap<String, List<ProjectItemBean>>();
	//记录所有套餐中选购的项目
	private Map<String, List<ProjectItemBean>> tcMap = new HashMap<String, List<ProjectItemBean>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("项目管理");
		// The text watcher set up here uses mAdapter, which initialData creates right after.
		initialUI();
		initialData();
	}

	private void initialUI() {
		etSeatch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int delCount, int addCount) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					ivClear.setVisibility(View.VISIBLE);
				} else {
					ivClear.setVisibility(View.GONE);
					// Clearing the text empties the list, but goodsIdShowList and every chosen
					// count stay as they were.
					mAdapter.set(new ArrayList<ProjectItemBean>());
				}
			}
		});
		etSeatch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A search runs on the keyboard's send or search action or on an Enter key event.
				// Blank text starts no search, but the event is still consumed.
				if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
					|| (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
					String content = etSeatch.getText().toString();
					if (content.length() > 0) {
						ScreenUtils.closeKeyBoard(ProjectSearchResultNewActivity.this, etSeatch);
						requestSearch(content);
					}
					return true;
				}
				return false;
			}
		});
	}

	private void initialData() {
		mAdapter = new ProjectSearchResultAdapter(null, this, R.layout.item_project_search);
		mAdapter.setOrderProjectChooseListner(this);
		lvProjects.setAdapter(mAdapter);
		// The extra holds a JSON array of ProjectItemBean. When the extra is missing, Gson returns
		// null and all maps stay empty.
		List<ProjectItemBean> items = Global.gson.fromJson(getIntent().getStringExtra("choosedProject"), new TypeToken<List<ProjectItemBean>>(){}.getType());
		if (items != null) {
			for (ProjectItemBean projectItemBean : items) {
				// Custom items are grouped per goods id in customMap, one entry per custom line.
				if (projectItemBean.isCustom()) {
					if (customMap.get(projectItemBean.getGoodsId()) == null) {
						customMap.put(projectItemBean.getGoodsId(), new ArrayList<ProjectItemBean>());
					}
					customMap.get(projectItemBean.getGoodsId()).add(projectItemBean);
				} else if ("套餐".equals(projectItemBean.getParentGroupName())) {
					if (tcMap.get(projectItemBean.getGoodsId()) == null) {
						tcMap.put(projectItemBean.getGoodsId(), new ArrayList<ProjectItemBean>());
					}
					tcMap.get(projectItemBean.getGoodsId()).add(projectItemBean);
					try {
						ProjectItemBean clone = projectItemBean.clone();
						clone.setChoosedCount(0.);
						projectItemBean = clone;
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					if (proMap.get(projectItemBean.getGoodsId()) == null) {
						proMap.put(projectItemBean.getGoodsId(), projectItemBean);
					}
				} else {
					// An ordinary item replaces any earlier proMap entry for the same goods id, so
					// the last one in the list wins.
					proMap.put(projectItemBean.getGoodsId(), projectItemBean);
				}
			}
		}
		// The totals reflect the incoming choice before any search is made.
		calculateProjectInfo();
		requestUnitList();
	}

	private void requestUnitList() {
		Subscription subscription = mSaleOrderManager.getUnitList()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<UnitBean>>() {
					@Override
					public void call(List<UnitBean> list) {
						mAdapter.setUnitList(list);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						Prompt.showToast(e.getMessage());
					}
				});
		mSubscription.add(subscription);
	}

	/** 统计已选项目（正常、套餐、自定义）的总数量和总金额 */
	private void calculateProjectInfo() {
		// proMap entries skip custom items and add a price only when they are not marked as
		// package. tcMap and customMap lines add both their count and price times count. Example:
		// an ordinary item at "10" with count 2 plus a package line at "5" with count 1 gives
		// count 3 and price 25. Each price must parse as a number.
		double totalCount = 0;
		double totalPrice = 0;
		for (ProjectItemBean projectItemBean : proMap.values()) {
			if (projectItemBean.isCustom()) {
				continue;
			}
			totalCount += projectItemBean.getChoosedCount();
			if (!projectItemBean.isTaocan()) {
				totalPrice += Double.parseDouble(projectItemBean.getPrice()) * projectItemBean.getChoosedCount();
			}
		}
		List<List<ProjectItemBean>> lists = new ArrayList<>(tcMap.values());
		lists.addAll(customMap.values());
		for (List<ProjectItemBean> projectItemBeans : lists) {
			for (ProjectItemBean projectItemBean : projectItemBeans) {
				totalCount += projectItemBean.getChoosedCount();
				totalPrice += Double.parseDouble(projectItemBean.getPrice()) * projectItemBean.getChoosedCount();
			}
		}
		if (totalCount == 0) {
			tvChoosedCount.setVisibility(View.GONE);
			tvChoosedCount.setText("");
		} else {
			tvChoosedCount.setVisibility(View.VISIBLE);
			// A count within 0.001 of a whole number shows without decimals, so 3.0 shows as "3",
			// while 2.5 goes through DigitUtils.fixDouble.
			if (Math.abs(totalCount - (long) totalCount) < 0.001) {
				tvChoosedCount.setText(String.valueOf((int) totalCount));
			} else {
				tvChoosedCount.setText(DigitUtils.fixDouble(totalCount));
			}
		}
		// This text, including the ￥ prefix, is what onBackPressed returns as totalPrice.
		tvTotalPrice.setText("￥" + DigitUtils.fixDouble(totalPrice));
	}

	protected void requestSearch(final String key) {
		showLoading();
		Subscription subscription = mSaleOrderManager.searchOrderProject(key)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<ProjectItemBean>>() {
					@Override
					public void call(List<ProjectItemBean> list) {
						hideLoading();
						if (list != null) {
							// A new result list replaces the shown goods ids. Order numbers start
							// at 1, follow the server's order, and later sort the rows in
							// getShowList.
							goodsIdShowList.clear();
							int index = 0;
							for (ProjectItemBean projectItemBean : list) {
								goodsIdShowList.add(projectItemBean.getGoodsId());
								projectItemBean.setOrder(++index);
								// 已选的数量和价格保留到新的搜索结果上
								ProjectItemBean old = proMap.get(projectItemBean.getGoodsId());
								if (old != null && old.getChoosedCount() > 0 && !"套餐".equals(old.getParentGroupName())) {
									projectItemBean.setChoosedCount(old.getChoosedCount());
									projectItemBean.setPrice(old.getPrice());
								}
								// Each result replaces the proMap entry for its goods id. Chosen
								// goods from earlier searches stay in proMap even when they are no
								// longer shown.
								proMap.put(projectItemBean.getGoodsId(), projectItemBean);
							}
						}
						// When the result is null, goodsIdShowList is not cleared, so the earlier
						// rows are rebuilt with the current counts. An empty result gives an empty
						// list and shows llEmpty.
						List<ProjectItemBean> showList = getShowList();
						mAdapter.set(showList);
						lvProjects.setVisibility(showList.isEmpty() ? View.GONE : View.VISIBLE);
						llEmpty.setVisibility(showList.isEmpty() ? View.VISIBLE : View.GONE);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						hideLoading();
						Prompt.showToast(e.getMessage());
					}
				});
		mSubscription.add(subscription);
	}

	/**
	 * Setting empty text fires the watcher, which hides ivClear and empties the list.
	 */
	@OnClick({R.id.ivClear})
	public void onClick(View v) {
		etSeatch.setText("");
	}

	/**
	 * Called for a row's plus action. Returns false only when a custom item's price differs from a
	 * chosen custom line with the same name; otherwise it updates the matching map and refreshes.
	 */
	@Override
	public boolean add(ProjectItemBean projectItem) {
		ScreenUtils.closeKeyBoard(this);
		if(projectItem.isCustom()) {
			List<ProjectItemBean> list = customMap.get(projectItem.getGoodsId());
			if (list==null) {
				list = new ArrayList<ProjectItemBean>();
			}
			// The first custom line for a goods id always goes in with count 1.
			if (list.size()==0) {
				projectItem.setChoosedCount(1);
				list.add(projectItem);
				customMap.put(projectItem.getGoodsId(), list);
			} else {
				boolean isCNameP = false;
				// list2Data collects the name+price keys already present and, from lines with a
				// positive count, the price for each custom name. Example: a chosen line "Wash" at
				// "30" blocks adding "Wash" at "35".
				CheckOrderDataBean check = list2Data(list);
				Set<String> keySet = check.getKeySet();
				Map<String, String> customMap2 = check.getCustomMap();
				if(customMap2 != null && customMap2.get(projectItem.getCustomName()) != null 
					&& Double.parseDouble(projectItem.getPrice()) 
						!= Double.parseDouble(customMap2.get(projectItem.getCustomName()))) {
					Prompt.showToast("该商品价格与已添加的自定义商品不一致！");
					return false;
				}
				// isCNameP is true when this exact name and price already exist in the list. In
				// that case, lines that do not match are skipped until the matching line is
				// reached.
				if(keySet != null && keySet.contains(projectItem.getCustomName() + projectItem.getPrice())) 
					isCNameP = true;
				// The first line that matches name and price has its count raised, unless the item
				// forbids changing quantity and that line is already at 1. Otherwise, when the
				// source is not 1 and no line has this name and price, the item is appended with
				// count 1. With source 1 and no match, nothing is added.
				for (ProjectItemBean item : list) {
					if (projectItem.getCustomName().equals(item.getCustomName()) 
						&& projectItem.getPrice().equals(item.getPrice())) {
						if(!projectItem.isModifyQty() && 1 == item.getChoosedCount()) 
							Prompt.showToast("该项目一单只能做一次！");
						else
							item.setChoosedCount(item.getChoosedCount()+1);
						customMap.put(projectItem.getGoodsId(), list);
						break;
					} else if(projectItem.getSource()==1 || isCNameP){
						continue;
					} else {
						projectItem.setChoosedCount(1);
						list.add(projectItem);
						customMap.put(projectItem.getGoodsId(), list);
						break;
					}
				}
			}
		} else if(projectItem.isTaocan()) {
			// A package item raises the tcMap line that has the same times-card number; lines
			// without a card number are skipped.
			List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
			if (list!=null && list.size() > 0) {
				for (ProjectItemBean projectItemBean : list) {
					if (StringUtils.isEmptyString(projectItemBean.getTimesCardNo())) {
						continue;
					}
					if (projectItemBean.getTimesCardNo().equals(projectItem.getTimesCardNo())) {
						projectItemBean.setChoosedCount(projectItemBean.getChoosedCount()+1);
						break;
					}
				}
				tcMap.put(projectItem.getGoodsId(), list);
			}
		} else {
			for (Entry<String,ProjectItemBean> project : proMap.entrySet()) {
				if(project.getValue().isCustom()) {
					continue;
				}
				if (projectItem.getGoodsId().equals(project.getValue().getGoodsId())) {
					// getShowList adds package counts into each shown row, so they are subtracted
					// here. Example: a row showing 3, of which 2 come from packages, makes the
					// ordinary count 3+1−2=2.
					if(projectItem.isChaibao()) {
						double d = 0d;
						List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
						if (list!=null) {
							for (ProjectItemBean projectItemBean : list) {
								d += projectItemBean.getChoosedCount();
							}
						}
						project.getValue().setChoosedCount(projectItem.getChoosedCount()+1-d);
					} else {
						project.getValue().setChoosedCount(project.getValue().getChoosedCount()+1);
					}
					// Once marked non-package, the entry is priced by calculateProjectInfo and
					// returned by getChoosedList.
					project.getValue().setTaocan(false);
					proMap.put(project.getKey(), project.getValue());
				}
			}
		}
		refreshUI();
		return true;
	}
	/**
	 * Only named custom lines are counted. The map keeps, for each name, the price of the last
	 * line with a positive count.
	 */
	private CheckOrderDataBean list2Data(List<ProjectItemBean> list) {
		if(list == null || list.size() == 0) 
			return new CheckOrderDataBean();
		Set<String> keySet = new HashSet<>();
		Map<String, String> customMap = new HashMap<>();
		for (ProjectItemBean item : list) {
			if(item.isCustom() && item.getCustomName() != null) {
				keySet.add(item.getCustomName() + item.getPrice());
				if(item.getChoosedCount() > 0) customMap.put(item.getCustomName(), item.getPrice());
			}
		}
		CheckOrderDataBean ret = new CheckOrderDataBean();
		ret.setKeySet(keySet);
		ret.setCustomMap(customMap);
		return ret;
	}

	@Override
	public void minus(ProjectItemBean projectItem) {
		ScreenUtils.closeKeyBoard(this);
		// A custom item lowers the first line with the same name and price by one. The custom list
		// for that goods id must exist.
		if(projectItem.isCustom()) {
			List<ProjectItemBean> list = customMap.get(projectItem.getGoodsId());
			for (ProjectItemBean item : list) {
				if(projectItem.getCustomName().equals(item.getCustomName()) && projectItem.getPrice().equals(item.getPrice())) {
					item.setChoosedCount(item.getChoosedCount()-1);
					break;
				}
			}
			customMap.put(projectItem.getGoodsId(), list);
		} else if(!projectItem.isTaocan()) {
			// For an ordinary item with source 0, the proMap count drops first. Only when that
			// count is already 0 does the decrement fall to the first package line with a positive
			// count. Example: ordinary 1 and package 2 become ordinary 0, then package 1.
			if(projectItem.getSource()==0) {
				boolean b = false;
				for (Entry<String,ProjectItemBean> project : proMap.entrySet()) {
					if (projectItem.getGoodsId().equals(project.getValue().getGoodsId())) {
						if(project.getValue().getChoosedCount()>0) {
							project.getValue().setChoosedCount(project.getValue().getChoosedCount()-1);
							b = true;
							proMap.put(project.getKey(), project.getValue());
						}
						break;
					}
				}
				if(!b) {
					List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
					if (list!=null && list.size() > 0) {
						for (ProjectItemBean projectItemBean : list) {
							if (projectItemBean.getChoosedCount() > 0) {
								projectItemBean.setChoosedCount(projectItemBean.getChoosedCount()-1);
								// A package line at zero is removed; the loop stops after one line
								// is decremented, so it never iterates over the modified list.
								if(projectItemBean.getChoosedCount() < 0.001) {
									list.remove(projectItemBean);
								}
								break;
							}
						}
						tcMap.put(projectItem.getGoodsId(), list);
					}
				}
			} else {
				for (Entry<String,ProjectItemBean> project : proMap.entrySet()) {
					if (projectItem.getGoodsId().equals(project.getValue().getGoodsId())) {
						project.getValue().setChoosedCount(project.getValue().getChoosedCount()-1);
						proMap.put(project.getKey(), project.getValue());
						break;
					}
				}
			}
		} else {
			List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
			if (list!=null && list.size() > 0) {
				for (ProjectItemBean projectItemBean : list) {
					if (StringUtils.isEmptyString(projectItemBean.getTimesCardNo())) {
						continue;
					}
					if (projectItemBean.getTimesCardNo().equals(projectItem.getTimesCardNo())) {
						projectItemBean.setChoosedCount(projectItemBean.getChoosedCount()-1);
						break;
					}
				}
				tcMap.put(projectItem.getGoodsId(), list);
			}
		}
		refreshUI();
	}
	
	/**
	 * A non-package item zeroes every custom line of its goods and its proMap entry, and leaves
	 * that goods' tcMap lines as they are. A package item zeroes only the line with the matching
	 * times-card number.
	 */
	@Override
	public void delete(ProjectItemBean projectItem) {
		ScreenUtils.closeKeyBoard(this);
		if(!projectItem.isTaocan()) {
			if (projectItem.isCustom() && customMap.get(projectItem.getGoodsId()) != null) {
				for (ProjectItemBean item : customMap.get(projectItem.getGoodsId())) {
					item.setChoosedCount(0);
				}
			}
			for (Entry<String,ProjectItemBean> project : proMap.entrySet()) {
				if (projectItem.getGoodsId().equals(project.getValue().getGoodsId())) {
					project.getValue().setChoosedCount(0);
					proMap.put(project.getKey(), project.getValue());
					break;
				}
			}
		} else {
			List<ProjectItemBean> list = tcMap.get(projectItem.getGoodsId());
			if (list!=null && list.size() > 0) {
				for (ProjectItemBean projectItemBean : list) {
					if (StringUtils.isEmptyString(projectItemBean.getTimesCardNo())) {
						continue;
					}
					if (projectItemBean.getTimesCardNo().equals(projectItem.getTimesCardNo())) {
						projectItemBean.setChoosedCount(0);
						break;
					}
				}
				tcMap.put(projectItem.getGoodsId(), list);
			}
		}
		refreshUI();
	}
	/**
	 * Only the proMap entry takes the new price; custom and package lines keep their own prices.
	 */
	@Override
	public void modifyPrice(ProjectItemBean projectItem) {
		if (projectItem == null) return;
		for (Entry<String, ProjectItemBean> project : proMap.entrySet()) {
			if (projectItem.getGoodsId().equals(project.getValue().getGoodsId())) {
				project.getValue().setPrice(projectItem.getPrice());
				break;
			}
		}
		refreshUI();
	}

	@Override
	public void addOrModifyStandardGoods(int type, ProjectItemBean projectItem) {}
	@Override
	public void addQuickGoods(int type) {}
	@Override
	public void modifyQuickGoods(int type, String price) {}

	/**刷新已选数量、总金额和搜索列表*/
	private void refreshUI() {
		calculateProjectInfo();
		// While the box is empty the list stays cleared, but the totals above still update.
		if ("".equals(etSeatch.getText().toString())) return;
		if (goodsIdShowList.size() > 0) {
			mAdapter.set(getShowList());
		}
	}
	/** 清空已选的全部项目 */
	@Override
	public void clearAll() {
		// The totals are reset directly, which gives the same result as recalculating because
		// every count below becomes 0. Entries stay in the maps, so getChoosedList returns nothing
		// until counts rise again.
		tvChoosedCount.setVisibility(View.GONE);
		tvChoosedCount.setText("");
		tvTotalPrice.setText("￥0.00");
		for(Entry<String, ProjectItemBean> project : proMap.entrySet()) {
			project.getValue().setChoosedCount(0);
		}
		for(Entry<String, List<ProjectItemBean>> projectList : customMap.entrySet()) {
			for (ProjectItemBean project : projectList.getValue()) {
				project.setChoosedCount(0);
			}
		}
		for(Entry<String, List<ProjectItemBean>> projectList : tcMap.entrySet()) {
			for (ProjectItemBean project : projectList.getValue()) {
				project.setChoosedCount(0);
			}
		}
		if("".equals(etSeatch.getText().toString())) return;
		if (goodsIdShowList.size()>0) {
			mAdapter.set(getShowList());
		}
	}
	/** 获取所有选中的项目，包括套餐中的*/
	private List<ProjectItemBean> getChoosedList() {
		List<ProjectItemBean> list = new ArrayList<ProjectItemBean>();
		for (Entry<String,ProjectItemBean> key : proMap.entrySet()) {
			// proMap entries still marked as package are skipped because their lines come from
			// tcMap below, and so are custom entries without a name. Only positive counts are
			// returned: ordinary entries first, then custom lines, then package lines.
			if((key.getValue().isCustom() && key.getValue().getCustomName()==null) || key.getValue().isTaocan()) {
				continue;
			}
			if (key.getValue().getChoosedCount()>0) {
				list.add(key.getValue());
			}
		}
		for(Entry<String,List<ProjectItemBean>> projectList : customMap.entrySet()) {
			List<ProjectItemBean> items = projectList.getValue();
			if (items==null || items.size()==0) {
				continue;
			}
			for (ProjectItemBean projectItemBean : items) {
				if (projectItemBean.getChoosedCount()<=0) {
					continue;
				}
				list.add(projectItemBean);
			}
		}
		for(Entry<String,List<ProjectItemBean>> projectList : tcMap.entrySet()) {
			List<ProjectItemBean> items = projectList.getValue();
			if (items==null || items.size()==0) {
				continue;
			}
			for (ProjectItemBean projectItemBean : items) {
				if (projectItemBean.getChoosedCount()<=0) {
					continue;
				}
				list.add(projectItemBean);
			}
		}
		return list;
	}
	/** 获取所有寻得的项目，用来在列表中展示*/
	private List<ProjectItemBean> getShowList() {
		// Sums the counts per goods id for custom lines and for package lines, then builds a clone
		// of each shown proMap entry carrying that sum. A custom total replaces the entry's own
		// count, and a package total is added on top. Cloning leaves proMap unchanged unless the
		// clone fails and the entry itself is used.
		Map<String, Double> customCntMap = new HashMap<String, Double>();
		for(Entry<String, List<ProjectItemBean>> projectList : customMap.entrySet()) {
			List<ProjectItemBean> list = projectList.getValue();
			if (list==null || list.size()==0) {
				continue;
			}
			double cnt = 0.;
			for (ProjectItemBean project : list) {
				cnt += project.getChoosedCount();
			}
			customCntMap.put(projectList.getKey(), cnt);
		}
		Map<String, Double> tcCntMap = new HashMap<String, Double>();
		for(Entry<String, List<ProjectItemBean>> projectList : tcMap.entrySet()) {
			List<ProjectItemBean> list = projectList.getValue();
			if (list==null || list.size()==0) {
				continue;
			}
			double cnt = 0.;
			for (ProjectItemBean project : list) {
				cnt += project.getChoosedCount();
			}
			tcCntMap.put(projectList.getKey(), cnt);
		}
		List<ProjectItemBean> list = new ArrayList<ProjectItemBean>();
		for (Entry<String,ProjectItemBean> key : proMap.entrySet()) {
			if (goodsIdShowList.contains(key.getKey())) {
				ProjectItemBean projectItemBean;
				try {
					projectItemBean = key.getValue().clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
					projectItemBean = key.getValue();
				}
				if (customCntMap.get(projectItemBean.getGoodsId())!=null) {
					projectItemBean.setChoosedCount(customCntMap.get(projectItemBean.getGoodsId()));
				}
				if (tcCntMap.get(projectItemBean.getGoodsId())!=null) {
					projectItemBean.setChoosedCount(projectItemBean.getChoosedCount()+tcCntMap.get(projectItemBean.getGoodsId()));
				}
				list.add(projectItemBean);
			}
		}
		// Sorting by the order numbers from requestSearch restores the server's result order,
		// which the HashMap does not keep.
		Collections.sort(list, new Comparator<ProjectItemBean>() {
			@Override
			public int compare(ProjectItemBean lhs, ProjectItemBean rhs) {
				return lhs.getOrder()-rhs.getOrder();
			}
		});
		return list;
	}
	/**
	 * Reuses the launching intent as the result and adds the chosen list as JSON and both texts as
	 * shown. totalCount is "" when nothing is chosen, and totalPrice keeps the ￥ prefix.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		intent.putExtra("choosedProject", Global.gson.toJson(getChoosedList()));
		intent.putExtra("totalPrice", tvTotalPrice.getText().toString());
		intent.putExtra("totalCount", tvChoosedCount.getText().toString());
		setResult(1, intent);
		super.onBackPressed();
	}

	@Override
	public void onHolderClick(Drawable holder, int[] startLocation) {
		AnimationHelper.getInstance(this).doAnim(ivProject, holder, startLocation);
	}

	@Override
	protected void onDestroy() {
		mSubscription.unsubscribe();
		super.onDestroy();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_project_search_result_new;
	}
}
