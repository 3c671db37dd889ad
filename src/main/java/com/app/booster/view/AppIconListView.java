/*
 * Shows a list of AppEntry icons in a GridView. After the grid's layout animation ends, it passes
 * the whole view to the ExplosionField's h method, whose callback notifies an
 * AnimationEndListener. The grid is found in onFinishInflate, so setAppList and the duration
 * methods rely on that having run. setAppList creates the adapter and the ExplosionField, which
 * the animation listener later reads through static accessors. The explosion step is posted
 * through MainThreadHelper after animationDelay milliseconds, and pending tasks under TASK_TAG are
 * cancelled when the view is detached.
 */
package com.app.booster.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.booster.R;

import java.util.List;

import app.support.MainThreadHelper;
import app.support.AppEntry;
import app.support.StringDecoder;

import tyrantgit.explosionfield.ExplosionField;

public class AppIconListView extends LinearLayout {
    /**
     * Tag passed to MainThreadHelper.cancel on detach.
     */
    private static final String TASK_TAG=StringDecoder.decode("");
    private Context context;
    private ExplosionField explosionField;
    private GridView gridView;
    private List<AppEntry> apps;
    private AppIconAdapter adapter;
    private int iconSize;
    /**
     * Milliseconds between the end of the layout animation and the explosion step; 300 by default.
     */
    private long animationDelay=300;
    private AnimationEndListener animationEndListener;
    public AppIconListView(Context context) {
        super(context);
        initView();
    }

    public AppIconListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Static accessors that the inner listener and adapter use to read this view's fields.
     */
    public static Context contextOf(AppIconListView view) {
        return view.context;
    }

    public static int iconSizeOf(AppIconListView view) {
        return view.iconSize;
    }

    public static long animationDelayOf(AppIconListView view) {
        return view.animationDelay;
    }

    public static ExplosionField explosionFieldOf(AppIconListView view) {
        return view.explosionField;
    }

    public static AnimationEndListener endListenerOf(AppIconListView view) {
        return view.animationEndListener;
    }

    private void initView() {
        context = this.getContext();

        // Inflates appicon_layout with this view as its parent, so the grid becomes a child of
        // this layout.
        LayoutInflater.from(this.getContext())
                .inflate(R.layout.appicon_layout, this);

    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }
    public long getAnimationDuration()
    {
        // Relies on the layout having given the grid a layout animation.
        return gridView.getLayoutAnimation().getAnimation().getDuration();
    }
    public void setAnimationDuration(long duration)
    {
        gridView.getLayoutAnimation().getAnimation().setDuration(duration);
    }
    public void setAppList(List<AppEntry> apps) {
        this.apps = apps;
        // The adapter keeps the same list object, so clearItems also empties the caller's list.
        adapter = new AppIconAdapter(this.apps);

        gridView.setAdapter(adapter);
        // The context is cast to Activity, so the view must be hosted by an Activity.
        explosionField = ExplosionField.b((Activity) context);
    }
    public void setAnimationDelay(long delay) {
        animationDelay = delay;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending tasks under TASK_TAG once the view leaves the window.
        MainThreadHelper.cancel(TASK_TAG);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        gridView = findViewById(R.id.appicon_grid);
        // Icon edge length in pixels, used for every grid cell.
        iconSize=getResources().getDimensionPixelOffset(R.dimen.runapp_iconshow_size);
        gridView.setLayoutAnimationListener(new Animation.AnimationListener() {
            private void notifyAnimationEnd() {
                if (endListenerOf(AppIconListView.this) != null)
                    endListenerOf(AppIconListView.this).onAnimationEnd();
            }

            private void explodeIcons() {
                // The callback given to h triggers notifyAnimationEnd, which does nothing when no
                // listener is set.
                explosionFieldOf(AppIconListView.this).h(AppIconListView.this, () -> {
                    notifyAnimationEnd();
                });
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Delays explodeIcons by animationDelay instead of running it at once; the post
                // tag is a decoded string.
                MainThreadHelper.postDelayed(() -> explodeIcons(), StringDecoder.decode(""), animationDelay);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public class AppIconAdapter extends BaseAdapter {
        private List<AppEntry> items;

        public AppIconAdapter(List<AppEntry> items) {
            this.items = items;
        }

        /**
         * Clears the backing list in place and refreshes the grid.
         */
        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Reuses convertView when one is given; a new ImageView gets a square iconSize by
            // iconSize layout.
            if (convertView == null) {
                imageView = new ImageView(contextOf(AppIconListView.this));
                imageView.setLayoutParams(new AbsListView.LayoutParams(iconSizeOf(AppIconListView.this),iconSizeOf(AppIconListView.this)));
            } else
                imageView = (ImageView) convertView;

            imageView.setImageDrawable(items.get(position).icon);
            return imageView;
        }
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
