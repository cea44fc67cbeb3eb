/*
 * Singleton that flies an image from a start point to the centre of a target view. It adds a
 * transparent FrameLayout over the activity's decor view, puts a 64x64 ImageView there, and runs a
 * rotation plus a translation on it. A counter tracks animations that are running at the same
 * time. When the last one ends, the overlay is cleared through a Handler message. isClean marks
 * that a clear is pending, and doAnim reads it to decide whether to empty the layer first.
 */
package com.briviren.merchantsmobile.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AnimationHelper {
    /**
     * Static and replaced on every getInstance call, even when the singleton already exists.
     */
    private static Activity mActivity;
    /**
     * Created lazily by doAnim with whichever activity is current at that time. It is reused until
     * finishAnimation sets it to null.
     */
    private FrameLayout animation_viewGroup;
    private static AnimationHelper mHelper;
    // 持续时间
    private int AnimationDuration = 500;
    /**
     * Set true when the last animation ends and reset by the handler once the layer has been
     * emptied.
     */
    private boolean isClean = false;
    private int number = 0;//执行动画的个数

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Failures here are ignored, so isClean is still reset afterwards.
                try {
                    animation_viewGroup.removeAllViews();
                } catch (Exception e) {
                }
                isClean = false;
            }
        }
    };

    private AnimationHelper() {
    }

    /**
     * @param act 所在Activity
     * @return AnimationHelper
     */
    public static AnimationHelper getInstance(Activity act) {
        mActivity = act;
        if (mHelper == null) {
            mHelper = new AnimationHelper();
        }
        return mHelper;
    }

    /**
     * 开始添加动画
     */
    public void doAnim(View view, Drawable drawable, int[] directyToShopping) {
        if (animation_viewGroup == null) {
            animation_viewGroup = createAnimLayout();
        }
        // When a clear is pending, the layer is emptied right away before the new ball is added.
        // The finally block leaves isClean true afterwards, so later calls keep taking this branch
        // until the handler message resets it.
        if (!isClean) {
            setAnim(view, drawable, directyToShopping);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(view, drawable, directyToShopping);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = true;
            }
        }
    }

    /**
     * @return 创建动画层
     */
    private FrameLayout createAnimLayout() {
        // The decor view is the window's top-level view, so the overlay covers the whole window.
        ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(mActivity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @param vg       动画层
     * @param view     要显示的动画View
     * @param location 坐标
     * @return 将View添加动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        vg.addView(view);
        // The size is a fixed 64 by 64 pixels whatever the drawable's size. The margins place the
        // ball's top-left corner at the given window coordinates.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(64, 64);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }

    private void setAnim(View ridePoint, Drawable drawable, int[] startLocation) {
        final ImageView ball = new ImageView(mActivity);
        ball.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, ball, startLocation);
        view.setAlpha(1f);

        // 终点坐标
        int[] endLocation = new int[2];
        // Window coordinates, the same coordinate space the start location is expected to use.
        ridePoint.getLocationInWindow(endLocation);

        // 对准目标View的中心
        endLocation[0] += ridePoint.getWidth() / 2 - drawable.getIntrinsicWidth() / 2;
        endLocation[1] += ridePoint.getHeight() / 2 - drawable.getIntrinsicHeight() / 2;

        // 计算位移
        int endX = endLocation[0] - startLocation[0];// 动画位移的X坐标
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        TranslateAnimation translateAnimation = new TranslateAnimation(0, endX, 0, endY);

        // Two full turns around the ball's own centre, over the same duration as the move.
        RotateAnimation rotate = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(AnimationDuration);

        translateAnimation.setDuration(AnimationDuration);
        // setFillAfter keeps the ball at its end position until the overlay is cleared.
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(rotate);
        set.addAnimation(translateAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Counts animations that overlap, so the layer is cleared only when none is left
                // running.
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                number--;
                if (number == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }
            }
        });

        view.startAnimation(set);
    }

    /**
     * Empties the layer immediately. isClean always ends up false afterwards. If the layer was
     * never created, the failed call is caught and printed.
     */
    public void clearMemory() {
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
    }

    /**
     * Only drops the reference, and the old layer stays attached to its decor view. The next
     * doAnim builds a new layer on the current activity.
     */
    public void finishAnimation() {
        if (animation_viewGroup != null) {
            animation_viewGroup = null;
        }
    }

}
