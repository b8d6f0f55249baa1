/*
 * Holds references to the views of the team selection layout: a back image, a subscribe button, a
 * step image, the team RecyclerView and four text labels. inflate builds the tree from the layout
 * and delegates to bind. bind looks up the eight required descendants in a fixed order and throws,
 * naming the first missing id, before any binding object exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class SelectTeamBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as ImageView, so the element with id btn_back must be an ImageView or a subclass; any
   * other type fails with ClassCastException at the lookup.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final SafeButton btnSubscribe;

  @NonNull
  public final ImageView imgStep;

  @NonNull
  public final RecyclerView rvTeams;

  @NonNull
  public final TextView titleTeams;

  @NonNull
  public final TextView tvChoosePay;

  @NonNull
  public final TextView tvChoosePlan;

  @NonNull
  public final TextView tvFinish;

  /**
   * No validation happens here; call bind rather than this constructor to get the null checks.
   */
  public SelectTeamBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull SafeButton btnSubscribe, @NonNull ImageView imgStep, @NonNull RecyclerView rvTeams,
      @NonNull TextView titleTeams, @NonNull TextView tvChoosePay, @NonNull TextView tvChoosePlan,
      @NonNull TextView tvFinish) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubscribe = btnSubscribe;
    this.imgStep = imgStep;
    this.rvTeams = rvTeams;
    this.titleTeams = titleTeams;
    this.tvChoosePay = tvChoosePay;
    this.tvChoosePlan = tvChoosePlan;
    this.tvFinish = tvFinish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attach set to false and adding afterwards lets parent supply layout params
   * either way; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static SelectTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_fragment_select_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only for a ConstraintLayout root. The cast in the return statement runs after all
   * eight lookups, so a missing view is reported before a wrong root type.
   */
  @NonNull
  public static SelectTeamBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // If tv_finish is the only absent id, the first seven lookups pass, id ends as R.id.tv_finish
    // and the exception names it.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      SafeButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.img_step;
      ImageView imgStep = ViewBindings.findChildViewById(rootView, id);
      if (imgStep == null) {
        break missingId;
      }

      id = R.id.rv_teams;
      RecyclerView rvTeams = ViewBindings.findChildViewById(rootView, id);
      if (rvTeams == null) {
        break missingId;
      }

      id = R.id.title_teams;
      TextView titleTeams = ViewBindings.findChildViewById(rootView, id);
      if (titleTeams == null) {
        break missingId;
      }

      id = R.id.tv_choose_pay;
      TextView tvChoosePay = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePay == null) {
        break missingId;
      }

      id = R.id.tv_choose_plan;
      TextView tvChoosePlan = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePlan == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      return new SelectTeamBinding((ConstraintLayout) rootView, btnBack, btnSubscribe, imgStep,
          rvTeams, titleTeams, tvChoosePay, tvChoosePlan, tvFinish);
    }
    // id still holds the failing lookup's id here, because the break skips every later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
