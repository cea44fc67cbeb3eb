/*
 * Shows the detail of one goods item whose id is taken from the "uid" intent extra in
 * createPresenter and handed to WegoodsDetailPresenter. When the presenter delivers a
 * GoodsDetailBean, showGoodsDetail fills the image banner, the Base64 HTML description in a
 * WebView, the prices, the shelve button and the latest appraisal, and keeps the bean in
 * mGoodsDetail. The call and share clicks do nothing until that bean exists. The shelve button
 * asks the presenter to shelve the goods, and goodsShelvesOnSuccess then greys the button and
 * opens a confirmation dialog. Sharing opens one reused ShareDialog that sends the link to WeChat
 * chat, WeChat timeline or QQ, and QQ outcomes are shown as toasts.
 */
package com.briviren.merchantsmobile.ui.wemall.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.helper.ShareCompat;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.dialog.ShareDialog;
import com.briviren.merchantsmobile.ui.common.dialog.ShelveOnDialog;
import com.briviren.merchantsmobile.ui.common.view.BannerView;
import com.briviren.merchantsmobile.ui.wemall.appraise.WeAppaiseActivity;
import com.briviren.merchantsmobile.utils.Base64;
import com.briviren.merchantsmobile.utils.HtmlUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class WegoodsDetailActivity extends BaseMvpCompatActivity<WegoodsDetailContact.Presenter>
        implements WegoodsDetailContact.View {

    @ViewInject(R.id.vBanner)
    private BannerView vBanner;

    @ViewInject(R.id.wvGoodsDes)
    private WebView wvGoodsDes;

    @ViewInject(R.id.tvGoodsName)
    private TextView tvGoodsName;

    @ViewInject(R.id.tvRebateAmount)
    private TextView tvRebateAmount;

    /**
     * 售价
     */
    @ViewInject(R.id.tvSalePrice)
    private TextView tvSalePrice;

    @ViewInject(R.id.tvShelvesOn)
    private TextView tvShelvesOn;

    @ViewInject(R.id.tvAppraisePercentage)
    private TextView tvAppraisePercentage;

    @ViewInject(R.id.llAppraise)
    private LinearLayout llAppraise;

    @ViewInject(R.id.ivPlate)
    private ImageView ivPlate;

    @ViewInject(R.id.tvPlate)
    private TextView tvPlate;

    @ViewInject(R.id.tvDate)
    private TextView tvDate;

    @ViewInject(R.id.tvAppraiseContent)
    private TextView tvAppraiseContent;

    @ViewInject(R.id.tvRemark)
    private TextView tvRemark;


    /**
     * Null until the first showGoodsDetail; click handlers check it before use.
     */
    private GoodsDetailBean mGoodsDetail;
    /**
     * Built on the first share click and reused afterwards.
     */
    private ShareDialog mShareDialog;

    /**
     * Set in createPresenter and reused as the "uid" extra when opening the appraisal list.
     */
    private String mGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initialUI, because initWebViewSettings uses the injected
        // WebView.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        initWebViewSettings();
    }

    /**
     * Enables JavaScript and network images, and sends every link the page tries to open to an
     * external ACTION_VIEW intent instead of loading it in place.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        wvGoodsDes.getSettings().setJavaScriptEnabled(true);
        wvGoodsDes.getSettings().setBlockNetworkImage(false);
        wvGoodsDes.getSettings().setDefaultTextEncodingName("UTF -8");
        wvGoodsDes.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.stopLoading();
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Returning true tells the WebView the navigation was handled, so it stays on the
                // description.
                return true;
            }
        });

        // From API 21, mixed content is allowed, so http resources inside an https page still
        // load.
        if (Build.VERSION.SDK_INT >= 21) {
            wvGoodsDes.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public WegoodsDetailContact.Presenter createPresenter(Intent intent) {
        // The id is read from the activity's own intent and stored before the presenter is built
        // with it.
        mGoodsId=  getIntent().getStringExtra("uid");
        return new WegoodsDetailPresenter(this, mGoodsId);
    }

    @Override
    public void showGoodsDetail(final GoodsDetailBean goodsDetail) {
        // Stored so later clicks on call, share and banner images can use this detail.
        mGoodsDetail = goodsDetail;
        vBanner.setCustomerDotRes(R.drawable.icon_banner_dot_normal, R.drawable.icon_banner_dot_selected_red);
        vBanner.initBanner(goodsDetail.smallImgUrlList, getSupportFragmentManager(), ImageView.ScaleType.FIT_XY);
        vBanner.setOnBannerClickedListener(new BannerView.OnBannerClickedListener() {
            @Override
            public void onBannerClicked(int position) {
                // The clicked banner index is reused as the index into the large-image list for
                // the preview.
                ImagePreviewDialog dialog = new ImagePreviewDialog(WegoodsDetailActivity.this, mGoodsDetail.bigImgUrlList, position);
                dialog.enableSave2Local();
                dialog.show();
            }
        });

        tvGoodsName.setText(goodsDetail.goodsName);
        // Unlike the list adapter, these amounts are shown as delivered, without DigitUtils
        // formatting.
        tvRebateAmount.setText("返利￥" + goodsDetail.rebateAmount);
        tvSalePrice.setText("售价￥" + goodsDetail.salePrice);
        if (!TextUtils.isEmpty(goodsDetail.goodsDes)) {
            try {
                // goodsDes holds Base64 text that decodes to UTF-8 HTML, which is adapted by
                // HtmlUtils.fitHtml before loading; any decode or load exception is printed and
                // leaves the description blank.
                String base64 = new String(Base64.decode(goodsDetail.goodsDes), "UTF-8");
                wvGoodsDes.loadData(HtmlUtils.fitHtml(this, base64), "text/html; charset=UTF-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Status 0 gives an enabled red "上架" button; every other status shows a grey, disabled
        // "已上架".
        if (goodsDetail.status == 0) {
            tvShelvesOn.setText("上架");
            tvShelvesOn.setBackgroundColor(getResources().getColor(R.color.colorRedText));
            tvShelvesOn.setEnabled(true);
        } else {
            tvShelvesOn.setText("已上架");
            tvShelvesOn.setBackgroundColor(getResources().getColor(R.color.antiquegray));
            tvShelvesOn.setEnabled(false);
        }
        
        // Default text, overwritten by whichever branch below runs; e.g. soldCount 12 and
        // goodAppraisePercentage 98 give "已售12，98%好评".
        tvAppraisePercentage.setText("已售" + goodsDetail.soldCount + "，" + goodsDetail.goodAppraisePercentage + "%好评");

        if (goodsDetail.appraise != null) {
            tvAppraisePercentage.setText("已售" + goodsDetail.soldCount + "，" + goodsDetail.goodAppraisePercentage + "%好评");
            llAppraise.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(goodsDetail.appraise.getLogoUrl(), ivPlate);
            tvPlate.setText(goodsDetail.appraise.getLicensePlate());
            tvDate.setText(goodsDetail.appraise.getAppraiseTime());
            // Type 2 maps to "一般", type 3 to "差评", and any other type keeps "好评"; the tag is
            // prefixed in brackets to the content.
            String tag = "好评";
            if (goodsDetail.appraise.getType() == 2){
                tag = "一般";
            } else if (goodsDetail.appraise.getType() == 3){
                tag = "差评";
            }
            tvAppraiseContent.setText("[" + tag + "]"+ goodsDetail.appraise.getAppraiseContent());
        } else {
            // Without an appraisal the block is hidden and the sales line reads like "已售12，未评价".
            tvAppraisePercentage.setText("已售" + goodsDetail.soldCount + "，未评价");
            llAppraise.setVisibility(View.GONE);
            // Makes the sales line ignore taps so it no longer opens the appraisal list.
            tvAppraisePercentage.setClickable(false);
        }
    }

    @Override
    public void goodsShelvesOnSuccess() {
        tvShelvesOn.setText("已上架");
        tvShelvesOn.setBackgroundColor(getResources().getColor(R.color.antiquegray));
        tvShelvesOn.setEnabled(false);

        showGoodsShelvesOnSuccessDialog();
    }

    private void showGoodsShelvesOnSuccessDialog() {
        new ShelveOnDialog(this).show();
    }

    @OnClick({2131296890, 2131297056, 2131297466, 2131297888, 2131297422, 2131296700})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llCall:
                if (mGoodsDetail == null) {
                    return;
                }
                PhoneNumberUtils.callPhone(this, mGoodsDetail.shopPhone);
                break;
            case R.id.llShare:
                if (mGoodsDetail == null) {
                    return;
                }
                showShareDialog();
                break;
            case R.id.tvAppraisePercentage:
                Intent intent = new Intent(this, WeAppaiseActivity.class);
                intent.putExtra("uid", mGoodsId);
                startActivity(intent);
                break;
            case R.id.tvShelvesOn:
                // The presenter already holds the goods id, so nothing is passed here.
                mPresenter.goodsShelvesOn();
                break;
        }
    }

    private void showShareDialog() {
        // Uses the first small image, or null when the list is null or empty; the title and the
        // description are both the goods name.
        final String imgUrl = (mGoodsDetail.smallImgUrlList == null || mGoodsDetail.smallImgUrlList.isEmpty()) ? null : mGoodsDetail.smallImgUrlList.get(0);
        final String title = mGoodsDetail.goodsName;
        final String description = mGoodsDetail.goodsName;
        if (mShareDialog == null) {
            // The listener captures imgUrl, title and description from the first call only, while
            // shareUrl is read from mGoodsDetail at each click.
            mShareDialog = new ShareDialog(this, new ShareDialog.OnShareClickListener() {
                @Override
                public void onWxSessionClick() {
                    ShareCompat.shareUrlToWx(WegoodsDetailActivity.this, mGoodsDetail.shareUrl, title, description, imgUrl, false);
                }

                @Override
                public void onWxTimelineClick() {
                    ShareCompat.shareUrlToWx(WegoodsDetailActivity.this, mGoodsDetail.shareUrl, title, description, imgUrl, true);
                }

                @Override
                public void onQQSessionClick() {
                    ShareCompat.shareUrlToQQ(WegoodsDetailActivity.this, mGoodsDetail.shareUrl, title, description, imgUrl, mIUiListener);
                }

            });
        }
        mShareDialog.show();
    }


    /**
     * Passed only to the QQ share; it reports completion, error and cancel as long toasts.
     */
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(WegoodsDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(WegoodsDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(WegoodsDetailActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wegoods_detail;
    }
}
