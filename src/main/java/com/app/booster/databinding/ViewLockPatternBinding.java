/*
 * Binds the pattern lock layout, a LinearLayout holding a PatternView and a title TextView, to
 * typed fields. The inflate methods build the layout detached, add it to the parent only on
 * request and pass it to bind, which checks both children by id and throws on the first missing
 * one.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.app.booster.module.locker.view.PatternView;

import app.support.StringDecoder;

public final class ViewLockPatternBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PatternView patternView;

  @NonNull
  public final TextView tvTitle;

  private ViewLockPatternBinding(@NonNull LinearLayout rootView, @NonNull PatternView patternView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.patternView = patternView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLockPatternBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLockPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_lock_pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLockPatternBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.patternView;
      PatternView patternView = rootView.findViewById(id);
      if (patternView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type throws ClassCastException even
      // when both children exist.
      return new ViewLockPatternBinding((LinearLayout) rootView, patternView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
