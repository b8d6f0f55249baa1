/*
 * Binds a layout made of three SafeButton views, loading views, text and image views, a constraint
 * Group and two plain Views. inflate builds the tree and calls bind, which walks nineteen ids in
 * order, stops at the first absent one and throws with its resource name. The loading_view entry
 * is turned into a nested LoadingViewBinding, and that binding is stored instead of the raw view.
 * Callers reach that view's children through the loadingView field.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class StartOrSignInBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView beatView;

  @NonNull
  public final SafeButton btExploreContent;

  @NonNull
  public final SafeButton btStart;

  @NonNull
  public final SafeButton btnLogIn;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView ivPlusCompetitions;

  @NonNull
  public final ImageView laLigaSubscriptions;

  @NonNull
  public final LinearLayout layoutLoginText;

  @NonNull
  public final LinearLayout llLoading;

  /**
   * Unlike the other fields this is a binding object, built from the view with id loading_view,
   * not a view itself.
   */
  @NonNull
  public final LoadingViewBinding loadingView;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final LinearLayout logos;

  @NonNull
  public final TextView plusText1;

  @NonNull
  public final TextView plusText2;

  /**
   * A ConstraintLayout Group helper; as such it can apply its visibility to the views it
   * references, and it is found by id like any other descendant.
   */
  @NonNull
  public final Group subscriptions;

  @NonNull
  public final LinearLayout titleSubscriptions;

  /**
   * Typed as plain View, so whatever element carries this id satisfies the lookup; the same holds
   * for the view field below.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final View view;

  @NonNull
  public final ImageView welcomeImage;

  /**
   * Takes the nested LoadingViewBinding, not its root view; bind builds that object before calling
   * here.
   */
  public StartOrSignInBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView beatView,
      @NonNull SafeButton btExploreContent, @NonNull SafeButton btStart,
      @NonNull SafeButton btnLogIn, @NonNull TextView footerText,
      @NonNull ImageView ivPlusCompetitions, @NonNull ImageView laLigaSubscriptions,
      @NonNull LinearLayout layoutLoginText, @NonNull LinearLayout llLoading,
      @NonNull LoadingViewBinding loadingView, @NonNull TextView loginText,
      @NonNull LinearLayout logos, @NonNull TextView plusText1, @NonNull TextView plusText2,
      @NonNull Group subscriptions, @NonNull LinearLayout titleSubscriptions,
      @NonNull View topView, @NonNull View view, @NonNull ImageView welcomeImage) {
    this.rootView = rootView;
    this.beatView = beatView;
    this.btExploreContent = btExploreContent;
    this.btStart = btStart;
    this.btnLogIn = btnLogIn;
    this.footerText = footerText;
    this.ivPlusCompetitions = ivPlusCompetitions;
    this.laLigaSubscriptions = laLigaSubscriptions;
    this.layoutLoginText = layoutLoginText;
    this.llLoading = llLoading;
    this.loadingView = loadingView;
    this.loginText = loginText;
    this.logos = logos;
    this.plusText1 = plusText1;
    this.plusText2 = plusText2;
    this.subscriptions = subscriptions;
    this.titleSubscriptions = titleSubscriptions;
    this.topView = topView;
    this.view = view;
    this.welcomeImage = welcomeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true. It is passed to inflate so the root
   * receives layout params from it even when not attached.
   */
  @NonNull
  public static StartOrSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_fragment_start_or_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a ConstraintLayout root holding all nineteen ids below it; the root cast happens only in
   * the return statement, after every lookup.
   */
  @NonNull
  public static StartOrSignInBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The order of lookups fixes which id is reported: with beat_view and welcome_image both
    // absent, the message names beat_view.
    missingId: {
      id = R.id.beat_view;
      ImageView beatView = ViewBindings.findChildViewById(rootView, id);
      if (beatView == null) {
        break missingId;
      }

      id = R.id.bt_explore_content;
      SafeButton btExploreContent = ViewBindings.findChildViewById(rootView, id);
      if (btExploreContent == null) {
        break missingId;
      }

      id = R.id.bt_start;
      SafeButton btStart = ViewBindings.findChildViewById(rootView, id);
      if (btStart == null) {
        break missingId;
      }

      id = R.id.btn_log_in;
      SafeButton btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.iv_plus_competitions;
      ImageView ivPlusCompetitions = ViewBindings.findChildViewById(rootView, id);
      if (ivPlusCompetitions == null) {
        break missingId;
      }

      id = R.id.laLiga_subscriptions;
      ImageView laLigaSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (laLigaSubscriptions == null) {
        break missingId;
      }

      id = R.id.layout_login_text;
      LinearLayout layoutLoginText = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginText == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Looked up as a plain View; its children are resolved by LoadingViewBinding.bind on the
      // next step.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the nested bind surfaces before
      // later ids are checked. id is reassigned right after, so a later failure reports its own
      // id.
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      id = R.id.login_text;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.logos;
      LinearLayout logos = ViewBindings.findChildViewById(rootView, id);
      if (logos == null) {
        break missingId;
      }

      id = R.id.plus_text_1;
      TextView plusText1 = ViewBindings.findChildViewById(rootView, id);
      if (plusText1 == null) {
        break missingId;
      }

      id = R.id.plus_text_2;
      TextView plusText2 = ViewBindings.findChildViewById(rootView, id);
      if (plusText2 == null) {
        break missingId;
      }

      id = R.id.subscriptions;
      Group subscriptions = ViewBindings.findChildViewById(rootView, id);
      if (subscriptions == null) {
        break missingId;
      }

      id = R.id.title_subscriptions;
      LinearLayout titleSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (titleSubscriptions == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.view;
      // The id named view is looked up like any other; the plain View type accepts whatever
      // element carries it.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.welcome_image;
      ImageView welcomeImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeImage == null) {
        break missingId;
      }

      // binding_loadingView, not the raw loadingView, fills the loadingView field.
      return new StartOrSignInBinding((ConstraintLayout) rootView, beatView, btExploreContent,
          btStart, btnLogIn, footerText, ivPlusCompetitions, laLigaSubscriptions, layoutLoginText,
          llLoading, binding_loadingView, loginText, logos, plusText1, plusText2, subscriptions,
          titleSubscriptions, topView, view, welcomeImage);
    }
    // id holds the last assigned id, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
