/*
 * Binds the guest subscription bottom sheet: a card with an image, a title and a subtitle, log-in
 * and subscribe buttons of type SafeButton, and a cancel icon, all under a ConstraintLayout root.
 * inflate builds R.layout.mb_sheet_guest_subscription and hands the root to bind. bind resolves
 * all seven children by id in order and builds the instance, or throws a NullPointerException
 * naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class SubscriptionsSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView subscriptionsCard;

  @NonNull
  public final SafeButton loginButton;

  @NonNull
  public final SafeButton subscribeButton;

  @NonNull
  public final ImageView subscriptionsImage;

  /**
   * Bound from the ll_cancel id and cast to ImageView by bind, so the view behind that id must be
   * an ImageView.
   */
  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public SubscriptionsSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView subscriptionsCard, @NonNull SafeButton loginButton,
      @NonNull SafeButton subscribeButton, @NonNull ImageView subscriptionsImage,
      @NonNull ImageView cancelIcon, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.subscriptionsCard = subscriptionsCard;
    this.loginButton = loginButton;
    this.subscribeButton = subscribeButton;
    this.subscriptionsImage = subscriptionsImage;
    this.cancelIcon = cancelIcon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply; a true attachToParent adds the view
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.mb_sheet_guest_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionsSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run card, log-in button, subscribe button, image, cancel icon, subtitle, title. id
    // keeps the last id tried, so the first missing one is reported.
    missingId: {
      id = R.id.bottomsheet_subscriptions_cardView;
      CardView subscriptionsCard = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsCard == null) {
        break missingId;
      }

      id = R.id.btn_log_in;
      // The lookup casts to SafeButton, so both button ids must point at views of that class or
      // the assignment throws ClassCastException.
      SafeButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      SafeButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.iv_bottomsheet_subscriptions_image;
      ImageView subscriptionsImage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsImage == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.sheetdialog_subscriptions_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.sheetdialog_subscriptions_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // after all children were found.
      return new SubscriptionsSheetBinding((ConstraintLayout) rootView, subscriptionsCard,
          loginButton, subscribeButton, subscriptionsImage, cancelIcon, subtitle, title);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
