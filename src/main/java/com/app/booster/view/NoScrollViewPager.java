/*
 * ViewPager whose swiping can be switched off with setScrollable. While it is disabled, both touch
 * interception and touch handling return false, so a swipe neither starts a page drag nor is
 * consumed. Child views still receive the gestures. Page changes made from code are unaffected
 * because only touch handling is overridden.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.support.Logger;
import app.support.StringDecoder;

public class NoScrollViewPager extends ViewPager
{
    /**
     * It starts as true, so the pager behaves like a plain ViewPager until setScrollable(false) is
     * called.
     */
    private boolean scrollEnabled = true;

    private final static String TAG = StringDecoder.decode("");

    public NoScrollViewPager(@NonNull Context context)
    {
        // Delegates with null attributes to the two-argument constructor.
        this(context, null);
    }

    // 禁止Viewpager滑动
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        Logger.debug(TAG, StringDecoder.decode("") + scrollEnabled);
        // Not intercepting leaves the gesture with the child views.
        if (!scrollEnabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        Logger.debug(TAG, StringDecoder.decode("") + scrollEnabled);
        // Returning false marks the event as unhandled, so it goes back up to the parent.
        if (!scrollEnabled)
            return false;
        return super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable)
    {
        // The new value takes effect from the next touch event, and no redraw is needed.
        this.scrollEnabled = scrollable;
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }
}
