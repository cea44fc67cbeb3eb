/*
 * Scales ViewPager pages down as they leave the centre and shifts side pages slightly toward it,
 * giving a card-stack look.
 */
package com.briviren.merchantsmobile.ui.member;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.95f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 1) // [-Infinity,1]
        {
            // Linear from 1.0 at the centre to 0.95 one page away: position 0.5 gives 0.975, and
            // below -1 it keeps shrinking, so -2 gives 0.90.
            float currScale = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(currScale);
            if (position > 0) { // (0,1]
                // 此页在右方，修改其[ translationX ]属性使其向左偏移
                page.setTranslationX(-currScale * 2);
            } else if (position < 0) { // [-Infinity,0)
                // 此页在左方，修改其[ translationX ]属性使其向右偏移
                page.setTranslationX(currScale * 2);
            }
            page.setScaleY(currScale);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
