/*
 * Finds the views of the activity_lock_set layout and keeps them in final fields, so callers reach
 * the header, the lock container and the switch-type text without calling findViewById themselves.
 * Callers either inflate the layout, which hands the new root to bind, or call bind on a view tree
 * they already have. bind checks each view in turn and throws if one is missing, so a returned
 * object has every field set.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

import app.support.StringDecoder;

public final class ActivityLockSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutLockHeaderBinding headerBar;

  @NonNull
  public final FrameLayout lockLockView;

  @NonNull
  public final TextView tvSwitchType;

  /**
   * The constructor is private, so instances come only from bind, which passes a value for every
   * argument only after checking each one against null.
   */
  private ActivityLockSetBinding(@NonNull LinearLayout rootView, @NonNull LayoutLockHeaderBinding headerBar, @NonNull FrameLayout lockLockView, @NonNull TextView tvSwitchType) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.lockLockView = lockLockView;
    this.tvSwitchType = tvSwitchType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater apply the parent's layout params to the root, while
    // false stops it from attaching; attaching is done by hand below, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_lock_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockSetBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so leaving the block early lets the code
    // below name the first view that was not found.
    missingId: {
      id = R.id.header_bar;
      View headerBar = rootView.findViewById(id);
      if (headerBar == null) {
        break missingId;
      }
      LayoutLockHeaderBinding binding_headerBar = LayoutLockHeaderBinding.bind(headerBar);

      id = R.id.lock_lock_view;
      FrameLayout lockLockView = rootView.findViewById(id);
      if (lockLockView == null) {
        break missingId;
      }

      id = R.id.tv_switch_type;
      TextView tvSwitchType = rootView.findViewById(id);
      if (tvSwitchType == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root view throws
      // ClassCastException here.
      return new ActivityLockSetBinding((LinearLayout) rootView, binding_headerBar, lockLockView, tvSwitchType);
    }
    // getResourceName turns the failing id into its resource name, which is appended to the
    // decoded message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
