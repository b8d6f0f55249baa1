/*
 * Binds the recommended-subscription dialog layout, a ConstraintLayout with two buttons, a
 * discount image and four texts, to typed, non-null fields. inflate creates the layout and calls
 * bind. bind resolves all seven children by id in a fixed order, and only when every one is found
 * does it cast the root and build the instance. Otherwise it throws with the resource name of the
 * first id it could not find.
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

public final class RecommendedSubscriptionDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton btnOnlyOne;

  @NonNull
  public final SafeButton btnRecommended;

  @NonNull
  public final ImageView imgDiscount;

  @NonNull
  public final TextView tvBtnOnlyOne;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvMoreCompetition;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Parameters follow the field order, but five of them share TextView or SafeButton types, so
   * each argument must match its parameter by meaning, not just by type.
   */
  public RecommendedSubscriptionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton btnOnlyOne, @NonNull SafeButton btnRecommended,
      @NonNull ImageView imgDiscount, @NonNull TextView tvBtnOnlyOne, @NonNull TextView tvButton,
      @NonNull TextView tvMoreCompetition, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.btnOnlyOne = btnOnlyOne;
    this.btnRecommended = btnRecommended;
    this.imgDiscount = imgDiscount;
    this.tvBtnOnlyOne = tvBtnOnlyOne;
    this.tvButton = tvButton;
    this.tvMoreCompetition = tvMoreCompetition;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root for bind while still taking layout params from
    // a non-null parent, and attaching happens by hand only when requested.
    View root = inflater.inflate(R.layout.mb_dialog_recommended_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedSubscriptionDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break jumps past the constructor to the throw below, and id then holds the id of the
    // view that was not found.
    missingId: {
      id = R.id.btn_only_one;
      SafeButton btnOnlyOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOnlyOne == null) {
        break missingId;
      }

      id = R.id.btn_recommended;
      SafeButton btnRecommended = ViewBindings.findChildViewById(rootView, id);
      if (btnRecommended == null) {
        break missingId;
      }

      id = R.id.img_discount;
      ImageView imgDiscount = ViewBindings.findChildViewById(rootView, id);
      if (imgDiscount == null) {
        break missingId;
      }

      id = R.id.tv_btn_only_one;
      TextView tvBtnOnlyOne = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnOnlyOne == null) {
        break missingId;
      }

      // tvButton is read from the tv_button id, while the other button text, tvBtnOnlyOne, has an
      // id tied to its button.
      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_more_competition;
      TextView tvMoreCompetition = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreCompetition == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // No alias of the root is kept, and this cast is the only check of the root's type; it runs
      // only after all seven lookups succeed.
      return new RecommendedSubscriptionDialogBinding((ConstraintLayout) rootView, btnOnlyOne,
          btnRecommended, imgDiscount, tvBtnOnlyOne, tvButton, tvMoreCompetition, tvSubtitle);
    }
    // Converts the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
