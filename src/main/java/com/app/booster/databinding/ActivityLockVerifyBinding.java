/*
 * Binds the activity_lock_verify layout: bind finds the forget-password and tip texts, the two
 * frame containers and the included title bar, and stores them in public final fields beside a
 * private root. inflate builds the view tree from the layout and passes its root to bind, so both
 * paths run the same checks. Lookups run in a fixed order and stop at the first absent view, which
 * makes bind throw a NullPointerException rather than return a partly filled object.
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

public final class ActivityLockVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final LayoutLockTitleBarBinding headerBar;

  @NonNull
  public final FrameLayout lockArea;

  @NonNull
  public final FrameLayout lockLockView;

  @NonNull
  public final TextView tipText;

  private ActivityLockVerifyBinding(@NonNull LinearLayout rootView, @NonNull TextView forgetPassword, @NonNull LayoutLockTitleBarBinding headerBar, @NonNull FrameLayout lockArea, @NonNull FrameLayout lockLockView, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.forgetPassword = forgetPassword;
    this.headerBar = headerBar;
    this.lockArea = lockArea;
    this.lockLockView = lockLockView;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can apply its layout params; false keeps the
    // inflater from attaching, and the root is added below when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_lock_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockVerifyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for every failure: each null result breaks out, and
    // only a full set of views reaches the return inside it.
    missingId: {
      id = R.id.forget_password;
      TextView forgetPassword = rootView.findViewById(id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.header_bar;
      View headerBar = rootView.findViewById(id);
      if (headerBar == null) {
        break missingId;
      }
      // The header_bar view is handed to LayoutLockTitleBarBinding.bind, so headerBar holds a
      // nested binding rather than the raw view, and any exception from that call propagates out
      // of this bind.
      LayoutLockTitleBarBinding binding_headerBar = LayoutLockTitleBarBinding.bind(headerBar);

      id = R.id.lock_area;
      FrameLayout lockArea = rootView.findViewById(id);
      if (lockArea == null) {
        break missingId;
      }

      id = R.id.lock_lock_view;
      FrameLayout lockLockView = rootView.findViewById(id);
      if (lockLockView == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though every
      // child view was found.
      return new ActivityLockVerifyBinding((LinearLayout) rootView, forgetPassword, binding_headerBar, lockArea, lockLockView, tipText);
    }
    // Reached only after a break, when id names the view that was missing; getResourceName gives
    // its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
