/*
 * Binds the fragment_organ_hot_news layout, exposing its header image area, channel icon, short
 * and long titles, a status bar spacer, the top containers and a nested binding for the included
 * header top. inflate builds the tree and forwards its root to bind. bind looks each view up by id
 * in a fixed order, keeping the current id so a missing view can be named in the
 * NullPointerException it throws. Only when all eight views are found does it cast the root to
 * LinearLayout and build the object.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

import app.support.StringDecoder;

public final class FragmentOrganHotNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerChannelIcon;

  @NonNull
  public final RelativeLayout headerImage;

  @NonNull
  public final TextView headerLongTitle;

  @NonNull
  public final TextView headerShortTitle;

  @NonNull
  public final LayoutHeaderTopBinding headerTop;

  @NonNull
  public final RelativeLayout headerTopContainer;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final LinearLayout topView;

  /**
   * Private, so instances come only from bind, which passes every argument after its null check.
   */
  private FragmentOrganHotNewsBinding(@NonNull LinearLayout rootView, @NonNull ImageView headerChannelIcon, @NonNull RelativeLayout headerImage, @NonNull TextView headerLongTitle, @NonNull TextView headerShortTitle, @NonNull LayoutHeaderTopBinding headerTop, @NonNull RelativeLayout headerTopContainer, @NonNull View statusBarView, @NonNull LinearLayout topView) {
    this.rootView = rootView;
    this.headerChannelIcon = headerChannelIcon;
    this.headerImage = headerImage;
    this.headerLongTitle = headerLongTitle;
    this.headerShortTitle = headerShortTitle;
    this.headerTop = headerTop;
    this.headerTopContainer = headerTopContainer;
    this.statusBarView = statusBarView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrganHotNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrganHotNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is done by hand below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_organ_hot_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrganHotNewsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup; a break leaves it naming the view that was missing,
    // e.g. a layout without headerTop reports headerTop even if later views are also absent.
    missingId: {
      id = R.id.headerChannelIcon;
      ImageView headerChannelIcon = rootView.findViewById(id);
      if (headerChannelIcon == null) {
        break missingId;
      }

      id = R.id.headerImage;
      RelativeLayout headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.headerLongTitle;
      TextView headerLongTitle = rootView.findViewById(id);
      if (headerLongTitle == null) {
        break missingId;
      }

      id = R.id.headerShortTitle;
      TextView headerShortTitle = rootView.findViewById(id);
      if (headerShortTitle == null) {
        break missingId;
      }

      id = R.id.headerTop;
      View headerTop = rootView.findViewById(id);
      if (headerTop == null) {
        break missingId;
      }
      // The headerTop view is wrapped by LayoutHeaderTopBinding.bind, so the field holds a nested
      // binding rather than the raw view; an exception from that call propagates out of this bind.
      LayoutHeaderTopBinding binding_headerTop = LayoutHeaderTopBinding.bind(headerTop);

      id = R.id.headerTopContainer;
      RelativeLayout headerTopContainer = rootView.findViewById(id);
      if (headerTopContainer == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order; the two RelativeLayouts and the
      // two title TextViews share types, so swapping them would compile but store the wrong views.
      return new FragmentOrganHotNewsBinding((LinearLayout) rootView, headerChannelIcon, headerImage, headerLongTitle, headerShortTitle, binding_headerTop, headerTopContainer, statusBarView, topView);
    }
    // Reached only after a break; the message is the decoded prefix followed by the missing view's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
