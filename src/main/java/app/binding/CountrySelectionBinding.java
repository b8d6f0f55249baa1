/*
 * Binds a country selection screen with a LinearLayout root to two titles, a country list, a
 * separator, and two nested bindings for an included continue button and loading view. bind takes
 * a view tree the caller has already inflated and resolves each child in order. It wraps the two
 * included elements in their own binding classes and throws naming the first absent ID.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;


public final class CountrySelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView chooseSportsSubTitle;

  @NonNull
  public final TextView chooseSportsTitle;

  /**
   * Wraps the view found under ll_continue_button, so the continue button's children are reached
   * through ContinueButtonBinding.
   */
  @NonNull
  public final ContinueButtonBinding llContinueButton;

  @NonNull
  public final LoadingViewBinding loadingView;

  @NonNull
  public final RecyclerView rvCountries;

  @NonNull
  public final View separatorButton;

  public CountrySelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chooseSportsSubTitle, @NonNull TextView chooseSportsTitle,
      @NonNull ContinueButtonBinding llContinueButton, @NonNull LoadingViewBinding loadingView,
      @NonNull RecyclerView rvCountries, @NonNull View separatorButton) {
    this.rootView = rootView;
    this.chooseSportsSubTitle = chooseSportsSubTitle;
    this.chooseSportsTitle = chooseSportsTitle;
    this.llContinueButton = llContinueButton;
    this.loadingView = loadingView;
    this.rvCountries = rvCountries;
    this.separatorButton = separatorButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountrySelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chooseSportsSubTitle;
      TextView chooseSportsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseSportsSubTitle == null) {
        break missingId;
      }

      id = R.id.chooseSportsTitle;
      TextView chooseSportsTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseSportsTitle == null) {
        break missingId;
      }

      id = R.id.ll_continue_button;
      View llContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (llContinueButton == null) {
        break missingId;
      }
      // The included view is bound immediately after it is found, and a failure in a later lookup
      // still reports that later ID.
      ContinueButtonBinding binding_llContinueButton = ContinueButtonBinding.bind(llContinueButton);

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      id = R.id.rv_countries;
      RecyclerView rvCountries = ViewBindings.findChildViewById(rootView, id);
      if (rvCountries == null) {
        break missingId;
      }

      id = R.id.separator_button;
      View separatorButton = ViewBindings.findChildViewById(rootView, id);
      if (separatorButton == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all six lookups pass, and any other root type throws
      // ClassCastException.
      return new CountrySelectionBinding((LinearLayout) rootView, chooseSportsSubTitle,
          chooseSportsTitle, binding_llContinueButton, binding_loadingView, rvCountries,
          separatorButton);
    }
    // For example, if rv_countries is absent, id equals R.id.rv_countries and the message ends
    // with id/rv_countries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
