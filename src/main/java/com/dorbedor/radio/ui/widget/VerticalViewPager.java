/*
 * A ViewPager that pages vertically. Each touch event has its axes swapped before the superclass
 * sees it and swapped back afterwards. Horizontal scrolling is reported as unavailable, and
 * VerticalPageTransformer lays pages out vertically. The constructor halves three private
 * ViewPager fields by reflection, so less movement and a slower fling turn a page.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * ViewPager上下移动的实现
 */
public class VerticalViewPager extends ViewPager {
    private PageTransformer pageTransformer;
    public VerticalViewPager(Context context) {
        this(context,null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new VerticalPageTransformer());
        // All three fields share one try block, so if one is missing the error is printed and the
        // fields after it are left unchanged.
        try {
            Field mScroller  = ViewPager.class.getDeclaredField("mTouchSlop");
            mScroller.setAccessible(true);
            mScroller.set(this,((Integer)mScroller.get(this))/2);

            Field mScroller2  = ViewPager.class.getDeclaredField("mMinimumVelocity");
            mScroller2.setAccessible(true);
            mScroller2.set(this,((Integer)mScroller2.get(this))/2);

            Field mScroller3  = ViewPager.class.getDeclaredField("mFlingDistance");
            mScroller3.setAccessible(true);
            mScroller3.set(this,((Integer)mScroller3.get(this))/2);

        }  catch (NoSuchFieldException e) {
            e.printStackTrace();
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Mutates the event in place, scaling each axis to the other dimension. Example: 1080×1920 and
     * touch (100, 960) becomes (540, 100·1920/1080 ≈ 177.8); a second call restores (100, 960).
     */
    private MotionEvent swapEventAxes(MotionEvent event){
        float width  = getWidth();
        float height = getHeight();
        event.setLocation(event.getY()/height*width,event.getX()/width*height);
        return event;
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.pageTransformer = transformer;
        super.setPageTransformer(reverseDrawingOrder, transformer);
    }
    @Override
    public boolean canScrollHorizontally(int direction) {
        // The superclass's horizontal motion is vertical here, so no horizontal scroll is offered
        // in either direction.
        return false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapEventAxes(ev));
        swapEventAxes(ev);//return back the value to avoid reuse side-effect
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(swapEventAxes(ev));
        swapEventAxes(ev);//return back the value to avoid reuse side-effect
        return result;
    }
    /**
     *
     * @param num 需要转变的数值
     * @param before 目前区间的最大值
     * @param after 转变后区间的最大值
     * @return 转换后对应的值
     */
    public static int scaleProportionally(int num, int before, int after) {
        float scale = (float) num / before;
        return (int) (after * scale);
    }
}
