/*
 * Screen and keyboard helpers: pixel and dp conversion from display density, system bar heights, a
 * minimum-size check, and showing or hiding the soft keyboard through InputMethodManager.
 */
package com.briviren.merchantsmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils {

    /**
     * 屏幕最小尺寸(像素)，小于此尺寸无法正常使用
     */
    private static final int MIN_WIDTH = 480;
    private static final int MIN_HEIGHT = 800;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 11dp gives
        // 16.5 + 0.5 = 17.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Same rounding in reverse: at density 1.5, 25px gives 16.67 + 0.5, which truncates to 17.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name; a result of 0 means it is absent, and the method
        // then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getActionBarHeight(Context context) {
        // Resolves the current theme's actionBarSize attribute, falling back to 0 when the theme
        // lacks it. The array is recycled after use.
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = array.getDimensionPixelSize(0, 0);
        array.recycle();
        return height;
    }

    /**
     * 屏幕是否足够大
     */
    public static boolean canUsedApp(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Sorting the two sides makes the check independent of orientation: a 1280x720 landscape
        // screen is tested as 720 against 480 and 1280 against 800.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        return width >= MIN_WIDTH && height >= MIN_HEIGHT;
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeyBoard(Context context) {
        // Only an Activity has a focused view and window to take a token from, so any other
        // context does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        // Falls back to the decor view so the window token still comes from this activity's
        // window.
        if (view == null) {
            view = ((Activity) context).getWindow().getDecorView();
        }
        closeKeyBoard(context, view);
    }

    public static void closeKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 打开软键盘
     */
    public static void openKeyBoard(Context context, View view) {
        // The view takes focus first, so the input method has a focused target to attach to.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
