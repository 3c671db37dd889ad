/*
 * Binds the clean animation layout's views to typed fields: inflate attaches the layout straight
 * into a required parent and binds from that parent, while bind looks up three text views and two
 * plain views by id and fails on the first one it cannot find.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

import app.support.StringDecoder;

public final class ViewCleanAnimBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind; after inflate this is the parent itself, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView tvCleanSize;

  @NonNull
  public final AppCompatTextView tvCleanSizeUnit;

  @NonNull
  public final AppCompatTextView tvCleanTip;

  @NonNull
  public final View vAnim;

  @NonNull
  public final View vCenterView;

  private ViewCleanAnimBinding(@NonNull View rootView, @NonNull AppCompatTextView tvCleanSize,
      @NonNull AppCompatTextView tvCleanSizeUnit, @NonNull AppCompatTextView tvCleanTip,
      @NonNull View vAnim, @NonNull View vCenterView) {
    this.rootView = rootView;
    this.tvCleanSize = tvCleanSize;
    this.tvCleanSizeUnit = tvCleanSizeUnit;
    this.tvCleanTip = tvCleanTip;
    this.vAnim = vAnim;
    this.vCenterView = vCenterView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCleanAnimBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is attached into it and bind then searches from
    // it; a null parent is rejected here with the decoded message.
    if (parent == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }
    // With a non-null parent this two-argument inflate attaches the new views to parent, which is
    // why its return value is not kept.
    inflater.inflate(R.layout.view_clean_anim, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCleanAnimBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the first view not found
    // and skips the rest.
    missingId: {
      id = R.id.tv_clean_size;
      AppCompatTextView tvCleanSize = rootView.findViewById(id);
      if (tvCleanSize == null) {
        break missingId;
      }

      id = R.id.tv_clean_size_unit;
      AppCompatTextView tvCleanSizeUnit = rootView.findViewById(id);
      if (tvCleanSizeUnit == null) {
        break missingId;
      }

      id = R.id.tv_clean_tip;
      AppCompatTextView tvCleanTip = rootView.findViewById(id);
      if (tvCleanTip == null) {
        break missingId;
      }

      id = R.id.v_anim;
      View vAnim = rootView.findViewById(id);
      if (vAnim == null) {
        break missingId;
      }

      id = R.id.v_center_view;
      View vCenterView = rootView.findViewById(id);
      if (vCenterView == null) {
        break missingId;
      }

      return new ViewCleanAnimBinding(rootView, tvCleanSize, tvCleanSizeUnit, tvCleanTip, vAnim,
          vCenterView);
    }
    // Reached only through a break; the missing view's resource name is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
