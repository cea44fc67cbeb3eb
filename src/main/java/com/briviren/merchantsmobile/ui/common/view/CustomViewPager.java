/*
 * A ViewPager whose height comes from a per-page table rather than from its children. addHeight
 * records a height for a page index. resetHeight selects the current page and applies its height
 * to the layout params, and onMeasure forces that height exactly.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class CustomViewPager extends ViewPager {
    private int currentPage;
    private Map<Integer, Integer> map = new HashMap<>(2);

    public CustomViewPager(Context context) {
        this(context,null);
    }

    public CustomViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height=0;
        if(map.size()>0&&map.containsKey(currentPage)){
            height=map.get(currentPage);
        }
        // A page with no recorded height measures as 0 pixels tall. Example: after addHeight(1,
        // 300) and resetHeight(1), the pager is measured at exactly 300.
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    public void resetHeight(int current){
        currentPage=current;
        ViewGroup.MarginLayoutParams layoutParams= (MarginLayoutParams) getLayoutParams();
        // An unknown page only updates currentPage; the layout params stay unchanged.
        if(map.size()>0&&map.containsKey(currentPage)){
            if(layoutParams==null){
                layoutParams=new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,map.get(current));
            }else{
                layoutParams.height=map.get(current);
            }
            setLayoutParams(layoutParams);
        }
    }

    public void addHeight(int page,int height){
        map.put(page,height);
    }
}
