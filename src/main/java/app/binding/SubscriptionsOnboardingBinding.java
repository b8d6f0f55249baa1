/*
 * Gives typed access to a LinearLayout-rooted view tree holding an image and two text views. Only
 * bind is provided, so the caller must already have an inflated tree and pass its root. bind looks
 * up three children in order and returns a binding, or throws naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class SubscriptionsOnboardingBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView subscriptionsImage;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public SubscriptionsOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView subscriptionsImage, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.subscriptionsImage = subscriptionsImage;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionsOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    // A null lookup breaks to the throw with id still set, so the first absent view in this order
    // is reported.
    missingId: {
      id = R.id.iv_subscriptions_image;
      ImageView subscriptionsImage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsImage == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_subscriptions_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_subscriptions_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups found their views, so no field is null.
      return new SubscriptionsOnboardingBinding((LinearLayout) rootView, subscriptionsImage,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
