/*
 * Binds the fragment_new_list layout, exposing the refresh layout, recycler view, loading and
 * empty-state views and a tip text as public final fields, and carries a mutable presenter
 * reference alongside them. inflate builds the views and passes the root to bind; bind looks the
 * six children up in order and throws a NullPointerException naming the first missing one. The
 * presenter is not touched by bind or inflate: it stays null until a caller stores one with
 * setPresenter.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.support.NewsListPresenter;
import app.support.StringDecoder;

public final class FragmentNewListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyDataIvViewNewsListFragment;

  @NonNull
  public final LottieAnimationView loadingAnimView;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView refreshTipView;

  /**
   * The only mutable field of this class; it is null on every new binding and changes only through
   * setPresenter.
   */
  @Nullable
  private NewsListPresenter presenter;

  /**
   * Private, so instances come only from bind; the presenter is not a parameter and is set
   * afterwards.
   */
  private FragmentNewListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyDataIvViewNewsListFragment, @NonNull LottieAnimationView loadingAnimView, @NonNull RelativeLayout loadingView, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView refreshTipView) {
    this.rootView = rootView;
    this.emptyDataIvViewNewsListFragment = emptyDataIvViewNewsListFragment;
    this.loadingAnimView = loadingAnimView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.refreshTipView = refreshTipView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; the root is attached below when requested, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewListBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that a break leaves it naming the missing view.
    missingId: {
      id = R.id.emptyDataIvViewNewsListFragment;
      TextView emptyDataIvViewNewsListFragment = rootView.findViewById(id);
      if (emptyDataIvViewNewsListFragment == null) {
        break missingId;
      }

      id = R.id.loadingAnimView;
      // The found view must be a LottieAnimationView, or the typed assignment throws
      // ClassCastException.
      LottieAnimationView loadingAnimView = rootView.findViewById(id);
      if (loadingAnimView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      RelativeLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refreshTipView;
      TextView refreshTipView = rootView.findViewById(id);
      if (refreshTipView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all lookups
      // succeed.
      return new FragmentNewListBinding((FrameLayout) rootView, emptyDataIvViewNewsListFragment, loadingAnimView, loadingView, recyclerView, refreshLayout, refreshTipView);
    }
    // The missing id's resource name is appended to the decoded prefix for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }

  /**
   * Replaces any earlier presenter; passing null clears it.
   */
  public void setPresenter(@Nullable NewsListPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Returns whatever setPresenter last stored, or null if it was never called or was given null.
   */
  @Nullable
  public NewsListPresenter getPresenter() {
    return presenter;
  }
}
