/*
 * Shows a dialog describing one shop promotion type. The constructor fills two lookup tables that
 * map a type number from 1 to 5 to an icon and a title, and it stores the description bean. When
 * the dialog is created, initialUI fills the layout from those tables and from the bean's
 * activity, method and attention texts. Tapping the acknowledge text starts PublishEventActivity
 * with the title, description and activity id, then dismisses the dialog.
 */
package com.briviren.merchantsmobile.ui.crmnew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.ShopRecommentDescBean;
import com.briviren.merchantsmobile.ui.crmnew.event.PublishEventActivity;

public class ShopActivityDescDialog extends Dialog {
    private Context mContext;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvMethod;
    private TextView tvAttention;
    private TextView tvKnow;
    private ShopRecommentDescBean mDescBean;
    /**
     * The constructor fills keys 1 to 5. Types 1 and 2 share one icon, and so do types 3 and 4.
     */
    private SparseArray<Integer> iconMap = new SparseArray<>();
    private SparseArray<String> titleMap = new SparseArray<>();
    private int mType;

    public ShopActivityDescDialog(Context context, int type, ShopRecommentDescBean descBean) {
        super(context, R.style.bg_province);
        iconMap.put(1, R.drawable.promotions_1);
        iconMap.put(2, R.drawable.promotions_1);
        iconMap.put(3, R.drawable.promotions_2);
        iconMap.put(4, R.drawable.promotions_2);
        iconMap.put(5, R.drawable.promotions_3);

        titleMap.put(1, "会员集客");
        titleMap.put(2, "高消费客户集客");
        titleMap.put(3, "保养客户引流");
        titleMap.put(4, "美容客户引流");
        titleMap.put(5, "激活流失客户");
        mContext = context;
        mType = type;
        mDescBean = descBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_activity_desc);
        initialUI();
    }

    private void initialUI() {
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        // mType must be a key of iconMap. For any other value, get returns null, and unboxing that
        // for setImageResource throws.
        ivIcon.setImageResource(iconMap.get(mType));

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(titleMap.get(mType));

        tvDesc = (TextView) findViewById(R.id.tvDesc);
        tvDesc.setText(mDescBean.getActvitiyDesc());

        tvMethod = (TextView) findViewById(R.id.tvMethod);
        tvMethod.setText(mDescBean.getMethodDesc());

        tvAttention = (TextView) findViewById(R.id.tvAttention);
        tvAttention.setText(mDescBean.getAttentionDesc());

        tvKnow = (TextView) findViewById(R.id.tvKnow);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the same title the dialog shows, so the publish screen opens on
                // the chosen promotion. The promotion's id goes under the key fid.
                Intent intent = new Intent(mContext, PublishEventActivity.class);
                intent.putExtra("title", titleMap.get(mType));
                intent.putExtra("description", mDescBean.getActvitiyDesc());
                intent.putExtra("fid", mDescBean.getActvitiyId());
                mContext.startActivity(intent);

                // The dialog is dismissed only after the publish activity has been requested, so
                // the mContext it captured is still in use up to that point.
                dismiss();
            }
        });
    }
}
