/*
 * Shows one image loaded from a web address, a server resource path or a local file. It remembers
 * each path's laid-out size in static maps so that a later view for the same path can measure at
 * once. The constructor starts an asynchronous load, and once that completes onLayout records
 * width and height. From then on onMeasure reuses those sizes instead of measuring normally, until
 * clearCache empties both maps.
 */
package com.briviren.merchantsmobile.ui.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

public class ImageWidget extends AppCompatImageView {

    private static final String TAG = "ImageWidget";
    /**
     * Shared by every instance and keyed by path. A cached size is used only when both maps hold
     * an entry for the path.
     */
    private final static Map<String, Integer> MEASURE_HEIGHT_CACHE = new HashMap<>();
    private final static Map<String, Integer> MEASURE_WIDTH_CACHE = new HashMap<>();
    private String mPath;
    private boolean mIsLoaded;

    public ImageWidget(Context context, String path) {
        super(context);
        this.mPath = path;
        int padding = ScreenUtils.dip2px(getContext(), 4f);
        setPadding(0, padding, 0, padding);
        setAdjustViewBounds(true);
        String imageUrl;
        if (mPath.startsWith("http")) {
            imageUrl = mPath;
        } else if(mPath.startsWith("/res")){
            String resStore = UrlConfig.getInstance(getContext()).getResStore();
            imageUrl = resStore + "/" + mPath;
        }else{
            imageUrl = "file://" + this.mPath;
        }
        ImageLoader.getInstance().displayImage(imageUrl, this, ImageOptionUtils.getBaseOption(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only after this does onLayout cache sizes, so sizes taken before the bitmap
                // arrives are never stored.
                mIsLoaded = true;
            }
        });
    }

    public String getPath() {
        return mPath;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Integer cacheWidth = MEASURE_WIDTH_CACHE.get(mPath);
        Integer cacheHeight = MEASURE_HEIGHT_CACHE.get(mPath);
        // A cache hit skips the measure specs entirely, so a path keeps its first loaded size even
        // if the parent width later changes.
        if(cacheWidth != null && cacheHeight != null){
            setMeasuredDimension(cacheWidth, cacheHeight);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Records the size after every layout once the image is loaded, and the last layout for a
        // path wins.
        if(mIsLoaded){
            MEASURE_HEIGHT_CACHE.put(mPath, getHeight());
            MEASURE_WIDTH_CACHE.put(mPath, getWidth());
        }
    }

    /**
     * Empties both maps together, so no path is left with only one cached dimension.
     */
    public static void clearCache(){
        MEASURE_WIDTH_CACHE.clear();
        MEASURE_HEIGHT_CACHE.clear();
    }
}
