/*
 * Binds the layout_boost_title_bar views: the back image, the title text and the ignore-list text,
 * kept as final fields beside the RelativeLayout root. inflate builds the layout and passes its
 * root to bind. bind finds each view by id in that order and throws NullPointerException naming
 * the first id it cannot find.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

import app.support.StringDecoder;

public final class LayoutBoostTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView ignoreListBtn;

  private LayoutBoostTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn, @NonNull TextView titleText, @NonNull TextView ignoreListBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.titleText = titleText;
    this.ignoreListBtn = ignoreListBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBoostTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBoostTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the next step, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_boost_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBoostTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the missing view. For example,
    // with no ignore_list_btn in the layout, the message ends with that id's resource name.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.ignore_list_btn;
      TextView ignoreListBtn = rootView.findViewById(id);
      if (ignoreListBtn == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout requires bind to be given this layout's root view.
      return new LayoutBoostTitleBarBinding((RelativeLayout) rootView, backBtn, titleText, ignoreListBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
