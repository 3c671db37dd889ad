package com.app.booster.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A fragment that loads lazily: its content is set up once the view exists, its data the first
 * time the page becomes visible to the user, and it hears each time it shows or hides.
 * Subclasses name these hooks differently, so each hook's default calls the next of its kind:
 * <ul>
 * <li>set up (view created): setupContent → initView → applyViewState</li>
 * <li>first time visible: onLazyLoad → loadData → lazyLoad → onPageShow</li>
 * <li>each time visible: onPageVisible → onVisible → onUserVisible</li>
 * <li>hidden again: onLazyPause</li>
 * </ul>
 * A subclass overrides one name of a kind and calls super, so the chain runs once.
 */
public class BaseLayFragment extends BaseFragment {
    private boolean viewReady;
    private boolean loaded;
    private boolean visible;
    private boolean pageResumed;

    /** The page name: by default the page tag. */
    @Override
    public String getPageName() {
        return getPageTag();
    }

    /** By default the page id. */
    public String getPageTag() {
        return getPageId();
    }

    /** By default the class name. */
    public String getPageId() {
        return getClass().getSimpleName();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        setupContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        pageResumed = false;
        loaded = false;
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageResumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        pageResumed = false;
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    /** True while the page is shown to the user. */
    public boolean isPageVisible() {
        return visible;
    }

    /** True once the first-visible load has run. */
    public boolean isLoaded() {
        return loaded;
    }

    private void updateVisibility() {
        boolean nowVisible = viewReady && pageResumed && !isHidden() && getUserVisibleHint();
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible) {
            if (!loaded) {
                loaded = true;
                onLazyLoad();
            }
            onPageVisible();
        } else {
            onLazyPause();
        }
    }

    // ---- set up, once the view exists ----

    public void setupContent() {
        initView();
    }

    public void initView() {
        applyViewState();
    }

    public void applyViewState() {
    }

    // ---- the first time the page is visible ----

    public void onLazyLoad() {
        loadData();
    }

    public void loadData() {
        lazyLoad();
    }

    public void lazyLoad() {
        onPageShow();
    }

    public void onPageShow() {
    }

    // ---- each time the page becomes visible ----

    public void onPageVisible() {
        onVisible();
    }

    public void onVisible() {
        onUserVisible();
    }

    public void onUserVisible() {
    }

    // ---- the page is hidden again ----

    public void onLazyPause() {
    }

    /** The back key: true when the page used it. */
    public boolean handleBackPressed() {
        return false;
    }
}
