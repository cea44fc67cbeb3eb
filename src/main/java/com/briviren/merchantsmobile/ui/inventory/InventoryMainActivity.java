/*
 * Inventory home screen that shows a grid of six functions and opens the matching activity when
 * one is tapped. The grid's content comes from InventoryMainAdapter, and the tapped position alone
 * picks the target screen. Because of this, the order of the adapter's arrays and the order of the
 * cases below must stay in step.
 */
package com.briviren.merchantsmobile.ui.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.inventory.flow.InventoryFlowActivity;
import com.briviren.merchantsmobile.ui.inventory.in.ChooseVehicleInActivity;
import com.briviren.merchantsmobile.ui.inventory.in.InventoryInActivity;
import com.briviren.merchantsmobile.ui.inventory.out.ChooseVehicleOutActivity;
import com.briviren.merchantsmobile.ui.inventory.search.InventorySearchActivity;
import com.briviren.merchantsmobile.ui.inventory.supplier.SupplierActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class InventoryMainActivity extends BaseCompatActivity {
    @ViewInject(R.id.gvInventory)
    private GridView gvInventory;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_inventory_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject gvInventory field before initialUI uses it.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        gvInventory.setAdapter(new InventoryMainAdapter(this));
        gvInventory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=null;
                // Position is the index into InventoryMainAdapter's arrays. For example, tapping
                // the fourth cell (position 3, "供应商") opens SupplierActivity.
                switch (position){//急件采购 出库 库存采购 供应商 库存流水 查询
                    case 0:
                        intent=new Intent(InventoryMainActivity.this,ChooseVehicleInActivity.class);
                        break;
                    case 1:
                        intent=new Intent(InventoryMainActivity.this,ChooseVehicleOutActivity.class);
                        break;
                    case 2:
                        intent=new Intent(InventoryMainActivity.this,InventoryInActivity.class);
                        break;
                    case 3:
                        intent=new Intent(InventoryMainActivity.this,SupplierActivity.class);
                        break;
                    case 4:
                        intent=new Intent(InventoryMainActivity.this,InventoryFlowActivity.class);
                        break;
                    case 5:
                        //查询
                        intent=new Intent(InventoryMainActivity.this,InventorySearchActivity.class);
                        break;
                }
                // A position outside 0 to 5 leaves intent null, so the tap is ignored.
                if(intent!=null){
                    startActivity(intent);
                }
            }
        });
    }
}
