/*
 * Collects twelve views of the activity_mem_boost layout into public final fields: three custom
 * view types, several frame layouts and text views, and a nested binding for the title bar.
 * inflate creates the view tree from the layout and forwards its root to bind, and bind may also
 * be called directly on an existing tree. bind looks the views up in a fixed order, keeping the
 * current id so that the first missing one can be named in the thrown exception. Only when all
 * twelve are found does it build the object, with the root cast to LinearLayout.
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
import com.app.booster.view.BoostAnimView;
import com.app.booster.view.CleanAppsView;
import com.app.booster.view.RippleScanView;

import app.support.StringDecoder;

public final class ActivityMemBoostBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, which is the view a caller passes to
   * setContentView or returns from a fragment.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BoostAnimView boostAnimView;

  @NonNull
  public final FrameLayout boostLayout;

  @NonNull
  public final CleanAppsView cleanAppsView;

  @NonNull
  public final TextView closeCountText;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FrameLayout memResultContainer;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final TextView percentUnitText;

  @NonNull
  public final FrameLayout resultLayout;

  @NonNull
  public final RippleScanView scanAnimView;

  @NonNull
  public final FrameLayout scanLayout;

  @NonNull
  public final LayoutBoostTitleBarBinding titleBar;

  /**
   * Private, so the only way to get an instance is bind, which supplies every argument after a
   * successful null check.
   */
  private ActivityMemBoostBinding(@NonNull LinearLayout rootView, @NonNull BoostAnimView boostAnimView, @NonNull FrameLayout boostLayout, @NonNull CleanAppsView cleanAppsView, @NonNull TextView closeCountText, @NonNull FrameLayout contentLayout, @NonNull FrameLayout memResultContainer, @NonNull TextView percentText, @NonNull TextView percentUnitText, @NonNull FrameLayout resultLayout, @NonNull RippleScanView scanAnimView, @NonNull FrameLayout scanLayout, @NonNull LayoutBoostTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.boostAnimView = boostAnimView;
    this.boostLayout = boostLayout;
    this.cleanAppsView = cleanAppsView;
    this.closeCountText = closeCountText;
    this.contentLayout = contentLayout;
    this.memResultContainer = memResultContainer;
    this.percentText = percentText;
    this.percentUnitText = percentUnitText;
    this.resultLayout = resultLayout;
    this.scanAnimView = scanAnimView;
    this.scanLayout = scanLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemBoostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemBoostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent still gives the inflater layout params to use, while false keeps it from
    // attaching; the root is added below only when attachToParent is true, so that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_mem_boost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemBoostBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order of the fields; if several views are missing, only the first in this
    // order appears in the exception, e.g. a layout lacking both percentText and scanLayout
    // reports percentText.
    missingId: {
      id = R.id.boostAnimView;
      // findViewById searches rootView and its descendants; the result is cast to the declared
      // type on assignment, so a view with this id but another class throws ClassCastException
      // instead of the missing-view exception.
      BoostAnimView boostAnimView = rootView.findViewById(id);
      if (boostAnimView == null) {
        break missingId;
      }

      id = R.id.boostLayout;
      FrameLayout boostLayout = rootView.findViewById(id);
      if (boostLayout == null) {
        break missingId;
      }

      id = R.id.cleanAppsView;
      CleanAppsView cleanAppsView = rootView.findViewById(id);
      if (cleanAppsView == null) {
        break missingId;
      }

      id = R.id.closeCountText;
      TextView closeCountText = rootView.findViewById(id);
      if (closeCountText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.memResultContainer;
      FrameLayout memResultContainer = rootView.findViewById(id);
      if (memResultContainer == null) {
        break missingId;
      }

      id = R.id.percentText;
      TextView percentText = rootView.findViewById(id);
      if (percentText == null) {
        break missingId;
      }

      id = R.id.percentUnitText;
      TextView percentUnitText = rootView.findViewById(id);
      if (percentUnitText == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      FrameLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.scanAnimView;
      RippleScanView scanAnimView = rootView.findViewById(id);
      if (scanAnimView == null) {
        break missingId;
      }

      id = R.id.scanLayout;
      FrameLayout scanLayout = rootView.findViewById(id);
      if (scanLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // The raw view is kept in titleBar_ so that the local titleBar can hold the
      // LayoutBoostTitleBarBinding made from it.
      View titleBar_ = rootView.findViewById(id);
      if (titleBar_ == null) {
        break missingId;
      }
      LayoutBoostTitleBarBinding titleBar = LayoutBoostTitleBarBinding.bind(titleBar_);

      // Arguments must stay in the constructor's parameter order; several share a type, such as
      // the five FrameLayouts, so swapping two would still compile but store the wrong views.
      return new ActivityMemBoostBinding((LinearLayout) rootView, boostAnimView, boostLayout, cleanAppsView, closeCountText, contentLayout, memResultContainer, percentText, percentUnitText, resultLayout, scanAnimView, scanLayout, titleBar);
    }
    // id still names the lookup that failed, so the message ends with that view's resource name
    // after the decoded prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
