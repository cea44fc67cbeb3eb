/*
 * Searches orders by keyword and lists the results in a pull-to-refresh list. The list holds
 * either purchase orders or refund orders, chosen by the "orderType" intent extra. The extra is
 * read in createPresenter, and initialView branches on the field it sets, so the presenter must be
 * created before initialView runs. Searches go to the presenter, which calls back setRefreshing,
 * showOrder, appendOrder and the skip2 methods. Item actions open pay, detail, supplier, logistics
 * or appraise screens, and coming back from them reruns the search from page 0 as decided in
 * onActivityResult.
 */
package com.briviren.merchantsmobile.ui.mall.order.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.mall.MallActivity;
import com.briviren.merchantsmobile.ui.mall.appraise.AppraiseActivity;
import com.briviren.merchantsmobile.ui.mall.logistics.LogisticsInfoActivity;
import com.briviren.merchantsmobile.ui.mall.order.RefundInfoView;
import com.briviren.merchantsmobile.ui.mall.order.TradeSuccessfulActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.OrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.PurchaseOrderAdapter;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderAdapter;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.pay.PayActivity;
import com.briviren.merchantsmobile.ui.mall.supplier.SupplierActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单查询界面
 */
public class OrderSearchActivity extends BaseMvpCompatActivity<OrderSearchContract.Presenter>
    implements OrderSearchContract.View {

  @ViewInject(R.id.btnBack)
  private View btnBack;
  @ViewInject(R.id.ivClear)
  private View ivClear;
  @ViewInject(R.id.ivNoData)
  private ImageView ivNoData;
  @ViewInject(R.id.etSearch)
  private EditText etSearch;
  @ViewInject(R.id.lvResult)
  private PullToRefreshListView lvResult;

  /**
   * Shared with the adapter: showOrder replaces its contents in place and appendOrder extends it.
   * The list object itself is never swapped, so the adapter keeps seeing the current rows.
   */
  private List<OrderBean> mData = new ArrayList<>(0);
  private BaseAdapter mAdapter;
  /**
   * Set only in createPresenter. It decides the adapter type, the detail screen and, through the
   * presenter, which list and confirm calls are made.
   */
  private OrderType mOrderType;

  @Override
  public OrderSearchContract.Presenter createPresenter(Intent intent) {
    // The extra is cast straight to OrderType, so the launching intent must carry an OrderType
    // under this key.
    mOrderType = (OrderType) intent.getSerializableExtra("orderType");
    return new OrderSearchPresenter(this, mOrderType);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    initialView();

    // The starting keyword comes from the launching intent. The cursor is then placed after its
    // last character.
    String keyword = getIntent().getStringExtra("keyword");
    etSearch.setText(keyword);
    etSearch.setSelection(keyword.length());

    // The first search shows the refresh indicator and starts at page 0.
    mPresenter.searchOrder(keyword, true);
  }

  private void initialView() {
    initToolBar();
    // The purchase adapter offers pay, logistics, confirm receipt, comment and buy again. The
    // refund adapter offers only confirm receipt and return info.
    if (OrderType.PURCHASE == mOrderType) {
      mAdapter = new PurchaseOrderAdapter(this, mData, false);
      ((PurchaseOrderAdapter) mAdapter).setOnOrderOperateListener(new PurchaseOrderAdapter.SampleOrderOperateAdapter() {
        @Override public void onPay(final OrderBean bean) {
          // A single order is wrapped in a one-element list so that skip2Pay serves both single
          // and batch payment.
          skip2Pay(Collections.singletonList(bean));
        }

        @Override public void onCheckLogistics(final OrderBean bean) {
          skip2OrderDetail(bean);
        }

        @Override public void onConfirmReceipt(final OrderBean bean) {
          // The presenter call runs only from the dialog's confirm callback, so cancelling the
          // dialog sends nothing.
          UIUtils.showConfirmDialogNewStyle(OrderSearchActivity.this, "请确认收货",
              "订货单号:" + bean.orderNo, "请确认收到所有商品，并检查无误！", new OnConfirmListener() {

                @Override public void onConfirm(int which) {
                  mPresenter.confirmReceipt(bean);
                }
              });
        }

        @Override public void onComment(final OrderBean bean) {
          skip2Comment(bean);
        }

        @Override public void onBuyAgain(final OrderBean bean) {
          // On success the presenter answers with skip2ShoppingCart.
          mPresenter.buyAgain(bean.orderNo);
        }
      });
      ((PurchaseOrderAdapter) mAdapter).setOnItemClickListener(new PurchaseOrderAdapter.OnItemClickListener() {
        @Override public void onHeaderClick(int position, OrderBean bean) {
          skip2SupplierDetail(bean);
        }

        @Override public void onItemClick(int position, OrderBean bean) {
          skip2OrderDetail(bean);
        }
      });
    } else {
      mAdapter = new RefundOrderAdapter(this, mData);
      ((RefundOrderAdapter) mAdapter).setOnOrderOperateListener(new RefundOrderAdapter.SampleOrderOperateAdapter() {
        @Override public void onConfirmReceipt(final OrderBean bean) {
          UIUtils.showConfirmDialogNewStyle(OrderSearchActivity.this, "请确认收到退款",
              "退货单号:" + bean.orderNo, new RefundInfoView(OrderSearchActivity.this, bean.orderNo), "确认收款", "取消",
              new OnConfirmListener() {
                @Override public void onConfirm(int which) {
                  mPresenter.confirmReceipt(bean);
                }
              });
        }

        @Override public void onReturnInfo(OrderBean bean) {
          Intent intent = new Intent(OrderSearchActivity.this, LogisticsInfoActivity.class);
          intent.putExtra("order_id", bean.orderNo);
          // Request code 0 is shared with payment, so a RESULT_OK from the logistics screen also
          // reruns the search.
          startActivityForResult(intent, 0);
        }
      });
      ((RefundOrderAdapter) mAdapter).setOnItemClickListener(new RefundOrderAdapter.OnItemClickListener() {
        @Override public void onHeaderClick(int position, OrderBean bean) {
          skip2SupplierDetail(bean);
        }

        @Override public void onItemClick(int position, OrderBean bean) {
          skip2OrderDetail(bean);
        }
      });
    }
    lvResult.setAdapter(mAdapter);
    // Pull-down restarts from page 0 with a null keyword. Pull-up asks the presenter for the next
    // page.
    lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.searchOrder(null, true);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.loadMore(null);
      }
    });
  }

  private void initToolBar() {
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The clear icon is shown only while the field holds at least one character.
        ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
      }
    });
    etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Search and Done keys start a search, but every editor action is consumed
        // because the method always returns true.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
            || (actionId == EditorInfo.IME_ACTION_DONE)) {
          String s = etSearch.getText().toString();
          // An empty field shows a toast and sends no request. The keyboard stays open in that
          // case.
          if (TextUtils.isEmpty(s)) {
            Prompt.showToast("请输入搜索关键字");
            return true;
          }
          ScreenUtils.closeKeyBoard(OrderSearchActivity.this);
          mPresenter.searchOrder(s, true);
        }
        return true;
      }
    });
    ivClear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Setting null text fires afterTextChanged, which hides the clear icon again.
        etSearch.setText(null);
        etSearch.requestFocus();
        ScreenUtils.openKeyBoard(OrderSearchActivity.this, etSearch);
      }
    });
  }

  /**
   * The presenter calls this with true before a search that shows loading, and with false when any
   * list request finishes or fails.
   */
  @Override public void setRefreshing(final boolean refresh) {
    if (refresh) {
      lvResult.setRefreshing(true, true);
    } else {
      lvResult.onRefreshComplete();
    }
  }

  @Override public void showOrder(final List<OrderBean> orderlist) {
    // The list is replaced rather than merged. The no-data image is shown only when the new page
    // is empty.
    mData.clear();
    mData.addAll(orderlist);
    mAdapter.notifyDataSetChanged();
    ivNoData.setVisibility(orderlist.isEmpty() ? View.VISIBLE : View.GONE);
  }

  @Override public void appendOrder(final List<OrderBean> orderlist) {
    // An empty extra page only shows a toast. Existing rows and the no-data image are left as they
    // are.
    if (orderlist.isEmpty()) {
      Prompt.showToast("已经没有更多数据了");
    } else {
      mData.addAll(orderlist);
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override public void skip2Pay(final List<OrderBean> orderlist) {
    // Builds a comma-joined order number string and a price sum. For example, orders A1 (10.0) and
    // B2 (5.5) give "A1,B2" and 15.5. An empty list gives "" and 0.
    StringBuilder sb = new StringBuilder();
    List<SupplierBean> supplierInfos = new ArrayList<>();
    double totalPrice = 0;
    for (int i = 0; i < orderlist.size(); i++) {
      if (i != 0) {
        sb.append(',');
      }
      OrderBean bean = orderlist.get(i);
      sb.append(bean.orderNo);
      totalPrice += bean.amount;
      SupplierBean supplier = new SupplierBean();
      supplier.supplierId = bean.supplierId;
      supplier.supplierLogoUrl = bean.supplierLogoUrl;
      supplier.supplierName = bean.supplierName;
      supplier.phone = bean.phone;
      // Duplicate suppliers are decided by SupplierBean's equals, so several orders from one
      // supplier add it only once.
      if (!supplierInfos.contains(supplier)) {
        supplierInfos.add(supplier);
      }
    }

    Intent intent = new Intent(this, PayActivity.class);
    intent.putExtra("order_id", sb.toString());
    intent.putExtra("totalPrice", totalPrice);
    intent.putExtra("supplierInfos", (Serializable) supplierInfos);
    startActivityForResult(intent, 0);
  }

  /**
   * The cart bean is not passed on. The mall screen is opened at page index 3 instead.
   */
  @Override public void skip2ShoppingCart(final ShoppingCartBean shoppingCart) {
    Intent intent = new Intent(this, MallActivity.class);
    intent.putExtra("pageIndex", 3);
    startActivity(intent);
  }

  @Override public void skip2TradeSuccessful(final OrderBean order) {
    Intent intent = new Intent(this, TradeSuccessfulActivity.class);
    intent.putExtra("order_id", order.orderNo);
    intent.putExtra("supplierLogo", order.supplierLogoUrl);
    intent.putExtra("supplierName", order.supplierName);
    intent.putExtra("phone", order.phone);
    // Request code 3 triggers a refresh on return whatever the result code is.
    startActivityForResult(intent, 3);
  }

  @Override protected int getLayoutResID() {
    return R.layout.activity_mall_order_search;
  }

  private void skip2OrderDetail(OrderBean bean) {
    Intent intent;
    // The detail screen follows the order type, and both use request code 1.
    if (OrderType.PURCHASE == mOrderType) {
      intent = new Intent(this, OrderDetailActivity.class);
    } else {
      intent = new Intent(this, RefundOrderDetailActivity.class);
    }
    intent.putExtra("order_id", bean.orderNo);
    startActivityForResult(intent, 1);
  }

  private void skip2SupplierDetail(OrderBean bean) {
    Intent intent = new Intent(this, SupplierActivity.class);
    intent.putExtra("supplierId", bean.supplierId);
    startActivity(intent);
  }

  private void skip2Comment(OrderBean bean) {
    Intent intent = new Intent(this, AppraiseActivity.class);
    intent.putExtra("order_id", bean.orderNo);
    intent.putExtra("supplierLogo", bean.supplierLogoUrl);
    intent.putExtra("supplierName", bean.supplierName);
    intent.putExtra("phone", bean.phone);
    startActivityForResult(intent, 2);
  }

  /**
   * Codes 0 (payment or logistics), 1 (detail) and 2 (comment) refresh only on RESULT_OK. Code 3
   * always refreshes. Any other case goes to the superclass.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if ((requestCode == 0) && (resultCode == RESULT_OK)) { //支付完成
      mPresenter.searchOrder(null, true);
    } else if ((requestCode == 1) && (resultCode == RESULT_OK)) {
      mPresenter.searchOrder(null, true);
    } else if ((requestCode == 2) && (resultCode == RESULT_OK)) { //评论完成
      mPresenter.searchOrder(null, true);
    } else if (requestCode == 3) { //返回到交易成功界面
      mPresenter.searchOrder(null, true);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
