/*
 * Binds the views of the already-subscribed sheet layout to typed, non-null fields, so callers
 * reach them without repeated lookups. Callers either call inflate, which inflates the layout and
 * hands its new root to bind, or call bind on a view tree they already hold, and both paths end in
 * the one constructor. bind looks up each required child by id in a fixed order and throws at the
 * first one it cannot find, so a returned instance has every field set.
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

public final class AlreadySubscribedSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton btnManageSubscription;

  @NonNull
  public final SafeButton btnReturn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView mbSheetBody;

  @NonNull
  public final TextView mbSheetTitle;

  @NonNull
  public final ImageView minimizedClose;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind fills both from one cast of the
   * root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvReturnButton;

  /**
   * Stores the views as given and does no lookups or checks, so code that calls it directly must
   * supply the matching views itself.
   */
  public AlreadySubscribedSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton btnManageSubscription, @NonNull SafeButton btnReturn,
      @NonNull ImageView imageView, @NonNull TextView mbSheetBody, @NonNull TextView mbSheetTitle,
      @NonNull ImageView minimizedClose, @NonNull ConstraintLayout root,
      @NonNull TextView tvReturnButton) {
    this.rootView = rootView;
    this.btnManageSubscription = btnManageSubscription;
    this.btnReturn = btnReturn;
    this.imageView = imageView;
    this.mbSheetBody = mbSheetBody;
    this.mbSheetTitle = mbSheetTitle;
    this.minimizedClose = minimizedClose;
    this.root = root;
    this.tvReturnButton = tvReturnButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlreadySubscribedSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets a non-null parent supply layout params, and it returns the
    // layout's own root rather than the parent, which is the view bind needs; the view is then
    // added by hand only when asked.
    View root = inflater.inflate(R.layout.mb_sheet_already_subscribed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlreadySubscribedSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the constructor and lands on the throw below, with
    // id still holding the id of the view that was not found; if btn_return is absent, for
    // example, the message names btn_return.
    missingId: {
      id = R.id.btn_manage_subscription;
      SafeButton btnManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnManageSubscription == null) {
        break missingId;
      }

      id = R.id.btn_return;
      SafeButton btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mb_sheet_body;
      TextView mbSheetBody = ViewBindings.findChildViewById(rootView, id);
      if (mbSheetBody == null) {
        break missingId;
      }

      id = R.id.mb_sheet_title;
      TextView mbSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (mbSheetTitle == null) {
        break missingId;
      }

      id = R.id.minimized_close;
      ImageView minimizedClose = ViewBindings.findChildViewById(rootView, id);
      if (minimizedClose == null) {
        break missingId;
      }

      // The root is taken by a cast rather than a child lookup, and a root of any other type makes
      // this cast throw ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_return_button;
      TextView tvReturnButton = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnButton == null) {
        break missingId;
      }

      return new AlreadySubscribedSheetBinding((ConstraintLayout) rootView, btnManageSubscription,
          btnReturn, imageView, mbSheetBody, mbSheetTitle, minimizedClose, root, tvReturnButton);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
