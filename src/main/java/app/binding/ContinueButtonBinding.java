/*
 * Wraps an inflated continue button, a SafeButton root with a text label child, in typed
 * references. There is no inflate method, so the caller supplies the view from an enclosing
 * layout. bind requires the root to be a SafeButton and throws, naming tv_continue_button, if the
 * label is missing.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class ContinueButtonBinding implements ViewBinding {
  @NonNull
  public final SafeButton rootView;

  /**
   * continueButton is the same object as rootView; bind casts the root rather than searching for
   * it.
   */
  @NonNull
  public final SafeButton continueButton;

  @NonNull
  public final TextView tvContinueButton;

  public ContinueButtonBinding(@NonNull SafeButton rootView, @NonNull SafeButton continueButton,
      @NonNull TextView tvContinueButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.tvContinueButton = tvContinueButton;
  }

  @Override
  @NonNull
  public SafeButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinueButtonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // A root that is not a SafeButton fails here with ClassCastException, before any id lookup
      // runs.
      SafeButton continueButton = (SafeButton) rootView;

      id = R.id.tv_continue_button;
      TextView tvContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueButton == null) {
        break missingId;
      }

      return new ContinueButtonBinding((SafeButton) rootView, continueButton, tvContinueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
