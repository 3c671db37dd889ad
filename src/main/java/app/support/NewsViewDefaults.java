/*
 * Shared implementation a NewsView can delegate onRequestStart to; it logs the view's placement id
 * at debug level.
 */
package app.support;

import android.util.Log;

/**
 * NewsListPresenter.NewsView 的默认实现
 */
public class NewsViewDefaults {
    private static final String TAG = "NewsView";

    public static void onRequestStart(NewsListPresenter.NewsView view) {
        Log.d(TAG, "request start: " + view.getPlacementId());
    }
}
