/*
 * Binds nineteen views of the mb_fragment_your_subscription layout to typed final fields. They are
 * a LinearLayout root, a manage button, a logo, texts for name, product, period, status,
 * expiration, free trial and payment information, and a label TextView plus a ConstraintLayout
 * container for each of competition, group and team, with an extra value TextView for competition
 * and team. inflate builds the layout and passes its root to bind. bind checks eighteen children
 * in a fixed order and throws at the first absent one, so a returned instance has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class WellaRaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SafeButton btnManageSubscription;

  @NonNull
  public final TextView expirationDate;

  @NonNull
  public final TextView freeTrialText;

  @NonNull
  public final ImageView ivPlatformLogo;

  /**
   * Filled from R.id.ll_expiration_renewal_your_subscription, so the field name and the resource
   * ID do not share a spelling.
   */
  @NonNull
  public final LinearLayout llExpirationRenewalWellaRa;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView subscriptionCompetition;

  @NonNull
  public final TextView subscriptionCompetitionLabel;

  /**
   * Found by its own ID. The competition label and value texts are also looked up from rootView
   * rather than from inside this container, so their placement in the tree does not affect the
   * lookup.
   */
  @NonNull
  public final ConstraintLayout subscriptionCompetitionLayout;

  /**
   * The group section has only this label and its container. Unlike competition and team, it has
   * no value TextView.
   */
  @NonNull
  public final TextView subscriptionGroupLabel;

  @NonNull
  public final ConstraintLayout subscriptionGroupLayout;

  @NonNull
  public final TextView subscriptionName;

  @NonNull
  public final TextView subscriptionPeriod;

  @NonNull
  public final TextView subscriptionProduct;

  @NonNull
  public final TextView subscriptionTeam;

  @NonNull
  public final TextView subscriptionTeamLabel;

  @NonNull
  public final ConstraintLayout subscriptionTeamLayout;

  @NonNull
  public final TextView tvPaymentInformation;

  public WellaRaBinding(@NonNull LinearLayout rootView,
      @NonNull SafeButton btnManageSubscription, @NonNull TextView expirationDate,
      @NonNull TextView freeTrialText, @NonNull ImageView ivPlatformLogo,
      @NonNull LinearLayout llExpirationRenewalWellaRa, @NonNull TextView status,
      @NonNull TextView subscriptionCompetition, @NonNull TextView subscriptionCompetitionLabel,
      @NonNull ConstraintLayout subscriptionCompetitionLayout,
      @NonNull TextView subscriptionGroupLabel, @NonNull ConstraintLayout subscriptionGroupLayout,
      @NonNull TextView subscriptionName, @NonNull TextView subscriptionPeriod,
      @NonNull TextView subscriptionProduct, @NonNull TextView subscriptionTeam,
      @NonNull TextView subscriptionTeamLabel, @NonNull ConstraintLayout subscriptionTeamLayout,
      @NonNull TextView tvPaymentInformation) {
    this.rootView = rootView;
    this.btnManageSubscription = btnManageSubscription;
    this.expirationDate = expirationDate;
    this.freeTrialText = freeTrialText;
    this.ivPlatformLogo = ivPlatformLogo;
    this.llExpirationRenewalWellaRa = llExpirationRenewalWellaRa;
    this.status = status;
    this.subscriptionCompetition = subscriptionCompetition;
    this.subscriptionCompetitionLabel = subscriptionCompetitionLabel;
    this.subscriptionCompetitionLayout = subscriptionCompetitionLayout;
    this.subscriptionGroupLabel = subscriptionGroupLabel;
    this.subscriptionGroupLayout = subscriptionGroupLayout;
    this.subscriptionName = subscriptionName;
    this.subscriptionPeriod = subscriptionPeriod;
    this.subscriptionProduct = subscriptionProduct;
    this.subscriptionTeam = subscriptionTeam;
    this.subscriptionTeamLabel = subscriptionTeamLabel;
    this.subscriptionTeamLayout = subscriptionTeamLayout;
    this.tvPaymentInformation = tvPaymentInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast and stored. No lookup happens here.
    return rootView;
  }

  @NonNull
  public static WellaRaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only lends layout parameters. The view is added afterwards
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.mb_fragment_your_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellaRaBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the eighteen lookups, so a break from any of them carries
    // the failing ID to the error code after the block.
    missingId: {
      id = R.id.btn_manage_subscription;
      SafeButton btnManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnManageSubscription == null) {
        break missingId;
      }

      id = R.id.expiration_date;
      TextView expirationDate = ViewBindings.findChildViewById(rootView, id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.free_trial_text;
      TextView freeTrialText = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialText == null) {
        break missingId;
      }

      id = R.id.iv_platform_logo;
      ImageView ivPlatformLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPlatformLogo == null) {
        break missingId;
      }

      id = R.id.ll_expiration_renewal_your_subscription;
      LinearLayout llExpirationRenewalWellaRa = ViewBindings.findChildViewById(rootView, id);
      if (llExpirationRenewalWellaRa == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subscription_competition;
      TextView subscriptionCompetition = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCompetition == null) {
        break missingId;
      }

      id = R.id.subscription_competition_label;
      TextView subscriptionCompetitionLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCompetitionLabel == null) {
        break missingId;
      }

      id = R.id.subscription_competition_layout;
      // Layout containers are checked in the same sequence as the texts. For example,
      // subscription_competition_layout is only looked up after both competition texts were found.
      ConstraintLayout subscriptionCompetitionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCompetitionLayout == null) {
        break missingId;
      }

      id = R.id.subscription_group_label;
      TextView subscriptionGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionGroupLabel == null) {
        break missingId;
      }

      id = R.id.subscription_group_layout;
      ConstraintLayout subscriptionGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionGroupLayout == null) {
        break missingId;
      }

      id = R.id.subscription_name;
      TextView subscriptionName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionName == null) {
        break missingId;
      }

      id = R.id.subscription_period;
      TextView subscriptionPeriod = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPeriod == null) {
        break missingId;
      }

      id = R.id.subscription_product;
      TextView subscriptionProduct = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProduct == null) {
        break missingId;
      }

      id = R.id.subscription_team;
      TextView subscriptionTeam = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTeam == null) {
        break missingId;
      }

      id = R.id.subscription_team_label;
      TextView subscriptionTeamLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTeamLabel == null) {
        break missingId;
      }

      id = R.id.subscription_team_layout;
      ConstraintLayout subscriptionTeamLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTeamLayout == null) {
        break missingId;
      }

      id = R.id.tv_payment_information;
      TextView tvPaymentInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentInformation == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed. A missing child is
      // therefore reported before any ClassCastException from a root of another type.
      return new WellaRaBinding((LinearLayout) rootView, btnManageSubscription,
          expirationDate, freeTrialText, ivPlatformLogo, llExpirationRenewalWellaRa,
          status, subscriptionCompetition, subscriptionCompetitionLabel,
          subscriptionCompetitionLayout, subscriptionGroupLabel, subscriptionGroupLayout,
          subscriptionName, subscriptionPeriod, subscriptionProduct, subscriptionTeam,
          subscriptionTeamLabel, subscriptionTeamLayout, tvPaymentInformation);
    }
    // Example: if subscription_group_label is absent, id was last set to
    // R.id.subscription_group_label. Later IDs such as subscription_team are never checked, so
    // their absence shows up only on a call where every earlier view exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
