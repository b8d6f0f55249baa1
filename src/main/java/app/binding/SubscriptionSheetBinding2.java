/*
 * Binds the subscription sheet content: a ConstraintLayout root holding a card, a subscribe
 * SafeButton, an image, a cancel image, and title and subtitle texts. inflate builds the tree and
 * passes it to bind, which resolves six children in a fixed order and throws a
 * NullPointerException naming the first absent one. The root is stored both as rootView and as
 * container, so either field reaches the same view.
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

public final class SubscriptionSheetBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView subscriptionCard;

  @NonNull
  public final SafeButton subscribeButton;

  @NonNull
  public final ImageView sheetImage;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout container;

  public SubscriptionSheetBinding2(@NonNull ConstraintLayout rootView,
      @NonNull CardView subscriptionCard, @NonNull SafeButton subscribeButton,
      @NonNull ImageView sheetImage, @NonNull ImageView cancelIcon, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.subscriptionCard = subscriptionCard;
    this.subscribeButton = subscribeButton;
    this.sheetImage = sheetImage;
    this.cancelIcon = cancelIcon;
    this.subtitle = subtitle;
    this.title = title;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionSheetBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent set layout parameters. The manual addView below runs
    // only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.mb_sheet_subscription_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionSheetBinding2 bind(@NonNull View rootView) {
    // On the first missing child view, fall through and report its resource name.
    int id;
    // Each step records its ID in id before the lookup, so a break leaves id on the child that
    // came back null.
    missingId: {
      id = R.id.bottomsheet_subscriptions_cardView;
      CardView subscriptionCard = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCard == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      SafeButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.iv_bottomsheet_subscriptions_image;
      ImageView sheetImage = ViewBindings.findChildViewById(rootView, id);
      if (sheetImage == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      // findChildViewById is generic, so the declared type decides the cast; the view under
      // ll_cancel must be an ImageView or this assignment throws ClassCastException.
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

      // No lookup is needed for the container because it is the root view, and id is left on the
      // title's ID, which was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new SubscriptionSheetBinding2((ConstraintLayout) rootView, subscriptionCard,
          subscribeButton, sheetImage, cancelIcon, subtitle, title, container);
    }
    // This is reachable only through a break; getResourceName turns the numeric ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
