/*
 * Binds the fragment_ibu_hot_news layout, whose root is a CoordinatorLayout, and exposes 26 views
 * as public final fields: the app bar and tab layout, a ViewPager, header and result-card
 * containers, ad containers, text views and a nested binding for the included title bar. inflate
 * builds the tree and forwards its root to bind. bind looks up 25 of the views by id in a fixed
 * order, takes rootLayout from the root itself, and then calls the private constructor. A missing
 * view ends the lookups and raises a NullPointerException naming that view, so a returned binding
 * holds no null field.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.support.StringDecoder;

public final class FragmentIbuHotNewsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object as the public rootLayout field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView backView;

  @NonNull
  public final FrameLayout cardAdView;

  @NonNull
  public final TextView closeMenu;

  @NonNull
  public final LinearLayout collapsedTitleBar;

  @NonNull
  public final LinearLayout collapsingHeader;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout headerContent;

  @NonNull
  public final RelativeLayout headerTopContainer;

  @NonNull
  public final LinearLayout lockHeader;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final AutoRefreshAdView nativeAdContainer;

  @NonNull
  public final LinearLayout resultCard;

  /**
   * resultCardFooter is typed as plain View, as are statusBarView and tabTopSpace, so only View
   * methods are available on them without a cast.
   */
  @NonNull
  public final View resultCardFooter;

  @NonNull
  public final LinearLayout resultHeader;

  @NonNull
  public final TextView resultTitle;

  /**
   * rootLayout refers to the same CoordinatorLayout that getRoot returns, since bind sets both
   * from the root view passed in.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View tabTopSpace;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final LayoutHotNewsTitleBarBinding titleBar;

  @NonNull
  public final LinearLayout titleBarContent;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView weekText;

  /**
   * Private, so instances come only from bind, which fills all 27 parameters after its checks
   * pass.
   */
  private FragmentIbuHotNewsBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout adContainer, @NonNull AppBarLayout appBarLayout, @NonNull TextView backView, @NonNull FrameLayout cardAdView, @NonNull TextView closeMenu, @NonNull LinearLayout collapsedTitleBar, @NonNull LinearLayout collapsingHeader, @NonNull TextView dateText, @NonNull LinearLayout headerContent, @NonNull RelativeLayout headerTopContainer, @NonNull LinearLayout lockHeader, @NonNull TextView moreButton, @NonNull AutoRefreshAdView nativeAdContainer, @NonNull LinearLayout resultCard, @NonNull View resultCardFooter, @NonNull LinearLayout resultHeader, @NonNull TextView resultTitle, @NonNull CoordinatorLayout rootLayout, @NonNull View statusBarView, @NonNull TabLayout tabLayout, @NonNull View tabTopSpace, @NonNull TextView timeText, @NonNull LayoutHotNewsTitleBarBinding titleBar, @NonNull LinearLayout titleBarContent, @NonNull ViewPager viewPager, @NonNull TextView weekText) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appBarLayout = appBarLayout;
    this.backView = backView;
    this.cardAdView = cardAdView;
    this.closeMenu = closeMenu;
    this.collapsedTitleBar = collapsedTitleBar;
    this.collapsingHeader = collapsingHeader;
    this.dateText = dateText;
    this.headerContent = headerContent;
    this.headerTopContainer = headerTopContainer;
    this.lockHeader = lockHeader;
    this.moreButton = moreButton;
    this.nativeAdContainer = nativeAdContainer;
    this.resultCard = resultCard;
    this.resultCardFooter = resultCardFooter;
    this.resultHeader = resultHeader;
    this.resultTitle = resultTitle;
    this.rootLayout = rootLayout;
    this.statusBarView = statusBarView;
    this.tabLayout = tabLayout;
    this.tabTopSpace = tabTopSpace;
    this.timeText = timeText;
    this.titleBar = titleBar;
    this.titleBarContent = titleBarContent;
    this.viewPager = viewPager;
    this.weekText = weekText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIbuHotNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIbuHotNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the root is attached by hand below when
    // attachToParent is true, which therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ibu_hot_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIbuHotNewsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the code after the block can tell which resource was
    // missing when a break leaves early.
    missingId: {
      id = R.id.adContainer;
      // A view found under this id but of another class makes the typed assignment throw
      // ClassCastException, not the missing-view exception below.
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.backView;
      TextView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.cardAdView;
      FrameLayout cardAdView = rootView.findViewById(id);
      if (cardAdView == null) {
        break missingId;
      }

      id = R.id.closeMenu;
      TextView closeMenu = rootView.findViewById(id);
      if (closeMenu == null) {
        break missingId;
      }

      id = R.id.collapsedTitleBar;
      LinearLayout collapsedTitleBar = rootView.findViewById(id);
      if (collapsedTitleBar == null) {
        break missingId;
      }

      id = R.id.collapsingHeader;
      LinearLayout collapsingHeader = rootView.findViewById(id);
      if (collapsingHeader == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.headerContent;
      LinearLayout headerContent = rootView.findViewById(id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.headerTopContainer;
      RelativeLayout headerTopContainer = rootView.findViewById(id);
      if (headerTopContainer == null) {
        break missingId;
      }

      id = R.id.lockHeader;
      LinearLayout lockHeader = rootView.findViewById(id);
      if (lockHeader == null) {
        break missingId;
      }

      id = R.id.moreButton;
      TextView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.nativeAdContainer;
      // nativeAdContainer must be an AutoRefreshAdView in the layout for this assignment to
      // succeed.
      AutoRefreshAdView nativeAdContainer = rootView.findViewById(id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.resultCard;
      LinearLayout resultCard = rootView.findViewById(id);
      if (resultCard == null) {
        break missingId;
      }

      id = R.id.resultCardFooter;
      View resultCardFooter = rootView.findViewById(id);
      if (resultCardFooter == null) {
        break missingId;
      }

      id = R.id.resultHeader;
      LinearLayout resultHeader = rootView.findViewById(id);
      if (resultHeader == null) {
        break missingId;
      }

      id = R.id.resultTitle;
      TextView resultTitle = rootView.findViewById(id);
      if (resultTitle == null) {
        break missingId;
      }

      // rootLayout is not looked up: it is the root cast to CoordinatorLayout, so id is not
      // updated here and a wrong root type throws ClassCastException rather than the missing-view
      // exception.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.statusBarView;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabTopSpace;
      View tabTopSpace = rootView.findViewById(id);
      if (tabTopSpace == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar view is wrapped by LayoutHotNewsTitleBarBinding.bind, so the titleBar field
      // holds a nested binding rather than the raw view; any exception from that call propagates
      // out of this bind.
      LayoutHotNewsTitleBarBinding binding_titleBar = LayoutHotNewsTitleBarBinding.bind(titleBar);

      id = R.id.titleBarContent;
      LinearLayout titleBarContent = rootView.findViewById(id);
      if (titleBarContent == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.weekText;
      TextView weekText = rootView.findViewById(id);
      if (weekText == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order; many share a type, such as the
      // TextViews and LinearLayouts, so swapping two would still compile but bind the wrong views.
      return new FragmentIbuHotNewsBinding((CoordinatorLayout) rootView, adContainer, appBarLayout, backView, cardAdView, closeMenu, collapsedTitleBar, collapsingHeader, dateText, headerContent, headerTopContainer, lockHeader, moreButton, nativeAdContainer, resultCard, resultCardFooter, resultHeader, resultTitle, rootLayout, statusBarView, tabLayout, tabTopSpace, timeText, binding_titleBar, titleBarContent, viewPager, weekText);
    }
    // Reached only through a break; the message is the decoded prefix followed by the resource
    // name of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
