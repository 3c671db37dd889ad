/*
 * Binds layout_hot_news_title_bar: a back text, a plain View used as the title background, and a
 * title text. They are held as final fields beside the RelativeLayout root. inflate creates the
 * layout and calls bind. bind looks the three views up by id in that order and fails with
 * NullPointerException naming the first missing one.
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

public final class LayoutHotNewsTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final View titleBackground;

  @NonNull
  public final TextView titleText;

  private LayoutHotNewsTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView backButton, @NonNull View titleBackground, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleBackground = titleBackground;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHotNewsTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's own layout params from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHotNewsTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_hot_news_title_bar, parent, false);
    // When attachToParent is true, parent must be non-null, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHotNewsTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleBackground;
      // Looked up as a plain View, so a view of any type with this id passes the check.
      View titleBackground = rootView.findViewById(id);
      if (titleBackground == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast requires the view passed to bind to be a RelativeLayout.
      return new LayoutHotNewsTitleBarBinding((RelativeLayout) rootView, backButton, titleBackground, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
