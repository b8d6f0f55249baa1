/*
 * Binds the shared loading overlay, either by inflating mb_loading_view or from an include's root.
 * bind requires loading_indicator under the root and throws a NullPointerException naming it
 * otherwise. The root doubles as loadingView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

/**
 * The shared loading overlay (mb_loading_view): its root is loadingView, the spinner inside is
 * loadingIndicator. Included by many screens and bound from the include's root.
 */
public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ProgressBar loadingIndicator;

  public LoadingViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loadingView,
      @NonNull ProgressBar loadingIndicator) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind gets the overlay's own root. With
    // attachToParent true, a null parent would fail at addView.
    View root = inflater.inflate(R.layout.mb_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    int id = R.id.loading_indicator;
    ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
    if (loadingIndicator == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // loadingView is the root itself, so rootView and loadingView refer to one FrameLayout. Hiding
    // either hides the spinner too.
    FrameLayout loadingView = (FrameLayout) rootView;
    return new LoadingViewBinding((FrameLayout) rootView, loadingView, loadingIndicator);
  }
}
