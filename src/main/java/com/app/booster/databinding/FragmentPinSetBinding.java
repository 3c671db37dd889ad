/*
 * Binds the views of the fragment_pin_set layout. inflate builds the layout and hands its root to
 * bind. bind looks up the error text, the indicator dots, the PIN pad and the title by id, and
 * keeps them as final fields beside the LinearLayout root. If any of the four ids is missing from
 * the layout, bind throws instead of returning a binding with a null field.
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
import com.app.booster.module.locker.pinview.IndicatorDots;
import com.app.booster.module.locker.pinview.PinLockView;

import app.support.StringDecoder;

public final class FragmentPinSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final IndicatorDots indicatorDots;

  @NonNull
  public final PinLockView pinLockView;

  @NonNull
  public final TextView titleView;

  private FragmentPinSetBinding(@NonNull LinearLayout rootView, @NonNull TextView errorView, @NonNull IndicatorDots indicatorDots, @NonNull PinLockView pinLockView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.indicatorDots = indicatorDots;
    this.pinLockView = pinLockView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only supplies layout params and the returned view
    // is always the layout root. Attaching is done by hand just below, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_pin_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinSetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left at the first view that is not found. id then still holds that
    // view's id, which is turned into its resource name for the exception message.
    missingId: {
      id = R.id.error_view;
      TextView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.indicator_dots;
      IndicatorDots indicatorDots = rootView.findViewById(id);
      if (indicatorDots == null) {
        break missingId;
      }

      id = R.id.pin_lock_view;
      PinLockView pinLockView = rootView.findViewById(id);
      if (pinLockView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is this layout's LinearLayout root; any other type
      // throws ClassCastException.
      return new FragmentPinSetBinding((LinearLayout) rootView, errorView, indicatorDots, pinLockView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
