/*
 * Builds Universal Image Loader display options. Each profile pairs a placeholder choice with a
 * cache policy, and a new options object is returned on every call.
 */
package com.briviren.merchantsmobile.utils;

import android.graphics.Bitmap;

import com.briviren.merchantsmobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * ImageLoader的显示配置
 */
public class ImageOptionUtils {

    /**
     * 全局默认配置
     */
    public static DisplayImageOptions getCustomOption() {
        // No placeholder images are set. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888
        // and has no transparency.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions getBaseOption() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions getHeaderOption() {
        // Uses the avatar placeholder and sets no scale type, so the library's default scaling
        // applies.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_header)
                .showImageForEmptyUri(R.drawable.icon_default_header)
                .showImageOnFail(R.drawable.icon_default_header)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 只缓存在内存中
     */
    public static DisplayImageOptions getOnlyMemoryOption() {
        // Nothing is written to disk, and no image is set for an empty URI.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
