/*
 * Binds layout_header_top: the back and title texts plus the root. The root is exposed twice, as
 * rootView and as headerTopLayout. inflate builds the layout and calls bind, which finds the two
 * texts by id. If one is not found, bind throws NullPointerException naming the first missing id.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

import app.support.StringDecoder;

public final class LayoutHeaderTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerTopBack;

  @NonNull
  public final RelativeLayout headerTopLayout;

  @NonNull
  public final TextView headerTopTitle;

  private LayoutHeaderTopBinding(@NonNull RelativeLayout rootView, @NonNull TextView headerTopBack, @NonNull RelativeLayout headerTopLayout, @NonNull TextView headerTopTitle) {
    this.rootView = rootView;
    this.headerTopBack = headerTopBack;
    this.headerTopLayout = headerTopLayout;
    this.headerTopTitle = headerTopTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root. The parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.layout_header_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerTopBack;
      TextView headerTopBack = rootView.findViewById(id);
      if (headerTopBack == null) {
        break missingId;
      }

      // headerTopLayout is the root view itself, so it needs no lookup or null check. It is the
      // same object that getRoot returns.
      RelativeLayout headerTopLayout = (RelativeLayout) rootView;

      id = R.id.headerTopTitle;
      TextView headerTopTitle = rootView.findViewById(id);
      if (headerTopTitle == null) {
        break missingId;
      }

      return new LayoutHeaderTopBinding((RelativeLayout) rootView, headerTopBack, headerTopLayout, headerTopTitle);
    }
    // Reached only by a break, with id set to the lookup that failed, either headerTopBack or
    // headerTopTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
