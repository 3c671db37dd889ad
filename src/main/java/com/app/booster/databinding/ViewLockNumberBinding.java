/*
 * Binds the numeric lock keypad layout, whose root is a NumberInputView, to typed fields for ten
 * digit buttons and two image buttons. The inflate methods create the layout without attaching it,
 * add it to a parent only on request and hand the root to bind. bind looks up each button by id in
 * a fixed order and builds the binding only when all twelve are found. The first missing one ends
 * the search and raises a NullPointerException naming it.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.app.booster.module.locker.view.NumberInputView;
import com.google.android.material.button.MaterialButton;

import app.support.StringDecoder;

public final class ViewLockNumberBinding implements ViewBinding {
  @NonNull
  private final NumberInputView rootView;

  @NonNull
  public final MaterialButton button0;

  @NonNull
  public final MaterialButton button1;

  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final MaterialButton button3;

  @NonNull
  public final MaterialButton button4;

  @NonNull
  public final MaterialButton button5;

  @NonNull
  public final MaterialButton button6;

  @NonNull
  public final MaterialButton button7;

  @NonNull
  public final MaterialButton button8;

  @NonNull
  public final MaterialButton button9;

  @NonNull
  public final ImageButton buttonLeft;

  @NonNull
  public final ImageButton buttonRight;

  /**
   * Same object as rootView, since bind casts the root into both fields.
   */
  @NonNull
  public final NumberInputView numberInputView;

  private ViewLockNumberBinding(@NonNull NumberInputView rootView,
      @NonNull MaterialButton button0, @NonNull MaterialButton button1,
      @NonNull MaterialButton button2, @NonNull MaterialButton button3,
      @NonNull MaterialButton button4, @NonNull MaterialButton button5,
      @NonNull MaterialButton button6, @NonNull MaterialButton button7,
      @NonNull MaterialButton button8, @NonNull MaterialButton button9,
      @NonNull ImageButton buttonLeft, @NonNull ImageButton buttonRight,
      @NonNull NumberInputView numberInputView) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.numberInputView = numberInputView;
  }

  @Override
  @NonNull
  public NumberInputView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLockNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the keypad is returned detached and the caller must place it in
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLockNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false a non-null parent only supplies layout parameters for the root;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.view_lock_number, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLockNumberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from digit 0 to 9, then left and right, and id is set before each search. For
    // example, if numlock_b3 is absent, buttons 0 to 2 are found, the block exits with id holding
    // numlock_b3, and that name is reported.
    missingId: {
      id = R.id.numlock_b0;
      MaterialButton button0 = rootView.findViewById(id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.numlock_b1;
      MaterialButton button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.numlock_b2;
      MaterialButton button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.numlock_b3;
      MaterialButton button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.numlock_b4;
      MaterialButton button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.numlock_b5;
      MaterialButton button5 = rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.numlock_b6;
      MaterialButton button6 = rootView.findViewById(id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.numlock_b7;
      MaterialButton button7 = rootView.findViewById(id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.numlock_b8;
      MaterialButton button8 = rootView.findViewById(id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.numlock_b9;
      MaterialButton button9 = rootView.findViewById(id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.numlock_bLeft;
      ImageButton buttonLeft = rootView.findViewById(id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.numlock_bRight;
      ImageButton buttonRight = rootView.findViewById(id);
      if (buttonRight == null) {
        break missingId;
      }

      // The root itself must be a NumberInputView; any other root type makes this cast throw
      // ClassCastException instead of the NullPointerException used for missing views.
      NumberInputView numberInputView = (NumberInputView) rootView;

      return new ViewLockNumberBinding((NumberInputView) rootView, button0, button1, button2,
          button3, button4, button5, button6, button7, button8, button9, buttonLeft, buttonRight,
          numberInputView);
    }
    // getResourceName turns the failed id into its resource name, which is appended to the decoded
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
