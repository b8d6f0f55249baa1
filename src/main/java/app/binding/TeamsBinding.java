/*
 * Holds typed references for a LinearLayout root with a continue button, a loading view and a
 * RecyclerView of teams. bind has no inflate partner, so the root comes from elsewhere. It
 * resolves ll_continue_button, loading_view and rv_teams in that order, wrapping the first two in
 * nested bindings.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class TeamsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from the child with id ll_continue_button, which ContinueButtonBinding.bind requires to
   * be a SafeButton.
   */
  @NonNull
  public final ContinueButtonBinding continueButton;

  @NonNull
  public final LoadingViewBinding loadingView;

  @NonNull
  public final RecyclerView teams;

  public TeamsBinding(@NonNull LinearLayout rootView, @NonNull ContinueButtonBinding continueButton,
      @NonNull LoadingViewBinding loadingView, @NonNull RecyclerView teams) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.loadingView = loadingView;
    this.teams = teams;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.ll_continue_button;
      View llContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (llContinueButton == null) {
        break missingId;
      }
      // The nested binds run in sequence, so an error inside the button stops bind before
      // loading_view or rv_teams are looked up.
      ContinueButtonBinding continueButton = ContinueButtonBinding.bind(llContinueButton);

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      id = R.id.rv_teams;
      RecyclerView teams = ViewBindings.findChildViewById(rootView, id);
      if (teams == null) {
        break missingId;
      }

      // The root cast happens only after all three children resolve.
      return new TeamsBinding((LinearLayout) rootView, continueButton, binding_loadingView, teams);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
