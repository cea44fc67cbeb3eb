/*
 * Full-screen pager showing one image location per page, with an "n/total" counter and a back
 * button. The constructor takes the list and a zero-based start index. onCreate inflates the
 * layout, fills the @ViewInject fields, then initialView sets up the adapter, the page listener
 * and the start page. Each page loads through Universal Image Loader with memory-only options.
 * Once a page has loaded, a long press can open a SaveToLocalDialog that is shared by all pages
 * and closed together with this dialog.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.ui.common.adapter.SimplePageAdapter;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ImageUtil;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ImagePreviewDialog extends Dialog {


    @ViewInject(R.id.tvProcess)
    private TextView tvProcess;
    @ViewInject(R.id.btnBack)
    private ImageView btnBack;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;


    /**
     * The list is held by reference, and both getCount and the counter read its size each time.
     */
    private List<String> mImageUrls;
    /**
     * Zero-based; the counter shows it plus one.
     */
    private int mCurrentItem;

    /**
     * 默认不允许保存图片到本地
     */
    private boolean mEnableSave2Local;
    /**
     * Created on the first long press that saving allows, then reused.
     */
    private SaveToLocalDialog mSaveToLocalDialog;

    public ImagePreviewDialog(@NonNull Context context, List<String> imageUrls, int currentItem) {
        super(context, R.style.AppCompatTheme_Dialog);
        this.mImageUrls = imageUrls;
        this.mCurrentItem = currentItem;
    }

    /**
     * 允许保存到本地
     */
    public void enableSave2Local() {
        // The flag is read at long-press time, so it also affects pages that have already loaded.
        this.mEnableSave2Local = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_image_preview, null, false);

        setContentView(rootView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        // Must follow setContentView and come before initialView, which uses the three injected
        // views.
        ViewUtils.inject(this, rootView);

        initialView();

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.seriesPopupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    private void initialView() {
        id_page_vp.setAdapter(new SimplePageAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled page views are reused as they are; only new ones get match-parent
                // layout params.
                if (convertView == null) {
                    convertView = new ImageView(getContext());
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                String currentImageUrl = mImageUrls.get(position);
                if (currentImageUrl.startsWith("/res")) {
                    currentImageUrl = UrlConfig.getInstance(getContext()).getResStore() + currentImageUrl;
                } else if (!currentImageUrl.startsWith("http")) {
                    currentImageUrl = "file:///" + currentImageUrl;
                }
                ImageLoader.getInstance().displayImage(currentImageUrl, (ImageView) convertView, ImageOptionUtils.getOnlyMemoryOption(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        // The long-press handler is attached only after loading completes, so a
                        // page still loading or failed offers no save. The handler captures that
                        // page's bitmap.
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // Returning false when saving is off leaves the long press
                                // unconsumed.
                                if (mEnableSave2Local) {
                                    if (mSaveToLocalDialog == null) {
                                        mSaveToLocalDialog = new SaveToLocalDialog(getContext());
                                    }
                                    // The shared dialog's listener is replaced on every long
                                    // press, so a save always writes the bitmap of the page
                                    // pressed last.
                                    mSaveToLocalDialog.setOnSave2LocalListener(new SaveToLocalDialog.OnSave2LocalListener() {
                                        @Override
                                        public void save2Local() {
                                            String path = ImageUtil.saveImageToGallery(getContext(), loadedImage);
                                            // A null path from saveImageToGallery is reported as a
                                            // failure; otherwise the toast shows the saved path.
                                            Prompt.showToast(path == null ? "图片保存失败" : "图片保存成功，路径：" + path);
                                        }
                                    });
                                    mSaveToLocalDialog.show();
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                });


                return convertView;
            }

            @Override
            public int getCount() {
                return mImageUrls.size();
            }
        });

        id_page_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: the first of three pages gives position 0 and shows "1/3".
                tvProcess.setText(String.format("%d/%d", position + 1, mImageUrls.size()));
            }
        });
        id_page_vp.setCurrentItem(mCurrentItem);
        // The counter is also set directly, so it is right even if no page-change callback fires
        // for the start page; it uses mCurrentItem as given.
        tvProcess.setText(String.format("%d/%d", mCurrentItem + 1, mImageUrls.size()));


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        // The nested save dialog is closed first so it does not stay on screen after this one.
        if (mSaveToLocalDialog != null && mSaveToLocalDialog.isShowing()) {
            mSaveToLocalDialog.dismiss();
        }
        super.dismiss();
    }
}
