/*
 * Binds the fragment_lock_pattern_verify layout, whose FrameLayout root holds a single
 * PatternView. inflate builds the views from the layout and passes the root to bind; bind finds
 * the pattern view by id and throws a NullPointerException naming it when it is absent.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.app.booster.module.locker.view.PatternView;

import app.support.StringDecoder;

public final class FragmentLockPatternVerifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PatternView patternView;

  private FragmentLockPatternVerifyBinding(@NonNull FrameLayout rootView, @NonNull PatternView patternView) {
    this.rootView = rootView;
    this.patternView = patternView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockPatternVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockPatternVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives layout params to the inflater; attaching happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lock_pattern_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockPatternVerifyBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the labeled block still gives a single failure exit, where id names the view
    // that was not found.
    missingId: {
      id = R.id.pattern_view;
      PatternView patternView = rootView.findViewById(id);
      if (patternView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentLockPatternVerifyBinding((FrameLayout) rootView, patternView);
    }
    // The exception message is the decoded prefix followed by the resource name of pattern_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
