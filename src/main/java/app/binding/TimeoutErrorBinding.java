/*
 * Binds mb_timeout_error: a sheet with title, image, close icon and continue button under a
 * ConstraintLayout root. It matches PurchasesPausedSheetBinding except that it has no subtitle.
 * inflate creates the tree, optionally adds it to parent, and calls bind. bind checks five child
 * ids in order and throws, naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class TimeoutErrorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton btnContinue;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView sheetTitle;

  @NonNull
  public final ImageView minimizedClose;

  /**
   * container is the root itself, kept as a second reference.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvContinueButton;

  public TimeoutErrorBinding(@NonNull ConstraintLayout rootView, @NonNull SafeButton btnContinue,
      @NonNull ImageView imageView, @NonNull TextView sheetTitle,
      @NonNull ImageView minimizedClose, @NonNull ConstraintLayout container,
      @NonNull TextView tvContinueButton) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imageView = imageView;
    this.sheetTitle = sheetTitle;
    this.minimizedClose = minimizedClose;
    this.container = container;
    this.tvContinueButton = tvContinueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so that parent, when given, only supplies layout params until addView
    // runs.
    View root = inflater.inflate(R.layout.mb_timeout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoutErrorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_continue;
      // A view with this id that is not a SafeButton makes the assignment throw ClassCastException
      // instead of the missing-view error.
      SafeButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mb_sheet_title;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      id = R.id.minimized_close;
      ImageView minimizedClose = ViewBindings.findChildViewById(rootView, id);
      if (minimizedClose == null) {
        break missingId;
      }

      // The root needs no null check; a root that is not a ConstraintLayout fails this cast.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_continue_button;
      // Searched across the whole subtree, so the label may sit inside btn_continue.
      TextView tvContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueButton == null) {
        break missingId;
      }

      return new TimeoutErrorBinding((ConstraintLayout) rootView, btnContinue, imageView,
          sheetTitle, minimizedClose, container, tvContinueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if minimized_close is absent, the message names it and tv_continue_button is
    // never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
