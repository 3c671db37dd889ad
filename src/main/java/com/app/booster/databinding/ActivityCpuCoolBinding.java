package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

import app.support.StringDecoder;

public final class ActivityCpuCoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LottieAnimationView coolAnimView;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final FrameLayout resultContainer;

  @NonNull
  public final FrameLayout resultLayout;

  @NonNull
  public final LottieAnimationView scanAnimView;

  @NonNull
  public final LayoutCoolTitleBarBinding titleBar;

  @NonNull
  public final TextView tvTip;

  private ActivityCpuCoolBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer, @NonNull LottieAnimationView coolAnimView, @NonNull ImageView ivAppIcon, @NonNull FrameLayout resultContainer, @NonNull FrameLayout resultLayout, @NonNull LottieAnimationView scanAnimView, @NonNull LayoutCoolTitleBarBinding titleBar, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.coolAnimView = coolAnimView;
    this.ivAppIcon = ivAppIcon;
    this.resultContainer = resultContainer;
    this.resultLayout = resultLayout;
    this.scanAnimView = scanAnimView;
    this.titleBar = titleBar;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCpuCoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCpuCoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cpu_cool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCpuCoolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.coolAnimView;
      LottieAnimationView coolAnimView = rootView.findViewById(id);
      if (coolAnimView == null) {
        break missingId;
      }

      id = R.id.ivAppIcon;
      ImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.result_container;
      FrameLayout resultContainer = rootView.findViewById(id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      FrameLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.scanAnimView;
      LottieAnimationView scanAnimView = rootView.findViewById(id);
      if (scanAnimView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar_ = rootView.findViewById(id);
      if (titleBar_ == null) {
        break missingId;
      }
      LayoutCoolTitleBarBinding titleBar = LayoutCoolTitleBarBinding.bind(titleBar_);

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      return new ActivityCpuCoolBinding((LinearLayout) rootView, adContainer, coolAnimView, ivAppIcon, resultContainer, resultLayout, scanAnimView, titleBar, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
