/*
 * Shows the user's saved delivery addresses and lets them add, edit, delete or mark one as
 * default; when opened with a "currentChecked" extra it also acts as a picker that returns the
 * chosen address. The presenter loads the list and calls showConsignee, which refills mData, the
 * same list the adapter reads, and then redraws. Row buttons reach this activity through the
 * adapter's listener, which hands deletes and default changes to the presenter. Picking works by
 * setting RESULT_OK with the "consignee" extra on the launching intent and finishing.
 */
package com.briviren.merchantsmobile.ui.mall.consignee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ConsigneeActivity extends BaseMvpCompatActivity<ConsigneeContract.Presenter>
        implements ConsigneeContract.View {

    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.lvConsignee)
    private ListView lvConsignee;
    private ConsigneeAdapter mConsigneeAdapter;
    /**
     * Passed by reference to the adapter, so it must be cleared and refilled in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<ConsigneeBean> mData = new ArrayList<>(0);
    /**
     * The fid of the address already selected by the caller; null means the screen only manages
     * addresses and row taps do nothing.
     */
    private String mCurrentCheckedItem;

    @Override
    public ConsigneeContract.Presenter createPresenter(Intent intent) {
        // Read here because createPresenter gets the launching intent; the field must be set
        // before any list arrives in showConsignee.
        mCurrentCheckedItem = intent.getStringExtra("currentChecked");
        return new ConsigneePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolbar();
        mConsigneeAdapter = new ConsigneeAdapter(this, mData);
        mConsigneeAdapter.setConsigneeListener(new ConsigneeAdapter.ConsigneeListener() {
            @Override
            public void onEdit(ConsigneeBean bean) {
                skip2EditConsignee(bean);
            }

            @Override
            public void onDelete(final ConsigneeBean consignee) {
                // The currently selected address is blocked from deletion with a toast; when no
                // selection was passed in, equals against null is false and any address may be
                // deleted.
                if (consignee.fid.equals(mCurrentCheckedItem)) {
                    Prompt.showToast("被选地址不能删除");
                    return;
                }
                UIUtils.showConfirmDialogNewStyle(ConsigneeActivity.this,
                        "提示", "确定要删除该收货地址吗？", "", new OnConfirmListener() {
                            @Override
                            public void onConfirm(int which) {
                                // Runs only after the user confirms the dialog; the presenter
                                // deletes on the server and then reloads the whole list.
                                mPresenter.deleteConsignee(consignee);
                            }
                        });
            }

            @Override
            public void setDefault(ConsigneeBean bean) {
                mPresenter.setDefault(bean);
            }
        });
        lvConsignee.setAdapter(mConsigneeAdapter);
        lvConsignee.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Outside picker mode a tap is ignored, so the screen stays open for editing.
            if (mCurrentCheckedItem == null) {
                return;
            }
            ConsigneeBean item = (ConsigneeBean) parent.getAdapter().getItem(position);
            // The chosen address travels back in the launching intent under "consignee", and
            // finish hands it to the caller.
            setResult(RESULT_OK, getIntent().putExtra("consignee", item));
            finish();
        }
    };

    private void initToolbar() {
        tvTitle.setText("收货地址");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void showConsignee(List<ConsigneeBean> consigneeBeen) {
        mData.clear();
        mData.addAll(consigneeBeen);
        // In picker mode the previously chosen fid is looked up again by position, e.g. fid found
        // at index 2 puts the check mark on row 2.
        if (mCurrentCheckedItem != null) {
            for (int i = 0; i < consigneeBeen.size(); i++) {
                ConsigneeBean bean = consigneeBeen.get(i);
                if (bean.fid.equals(mCurrentCheckedItem)) {
                    mConsigneeAdapter.setCurrentChecked(i);
                    // Pre-sets the result with the freshly loaded bean, so leaving with Back still
                    // returns the selected address with its latest data.
                    setResult(RESULT_OK, getIntent().putExtra("consignee", bean));
                    break;
                }
            }
        }
        // Without this the ListView would keep drawing the old rows, since mData was changed
        // directly.
        mConsigneeAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btnRight)
    public void skip2AddConsignee(View v) {
        Intent intent = new Intent(this, AddConsigneeActivity.class);
        // With no saved addresses, the first one added is flagged by "forceDefault" so the add
        // screen treats it as the default.
        if (mConsigneeAdapter.getCount() == 0) {
            intent.putExtra("forceDefault", true);
        }
        startActivity(intent);
    }

    /**
     * Reuses the add screen in edit mode by passing the existing address under "consignee".
     */
    public void skip2EditConsignee(ConsigneeBean consignee) {
        Intent intent = new Intent(this, AddConsigneeActivity.class);
        intent.putExtra("consignee", consignee);
        startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_consignee;
    }

}
