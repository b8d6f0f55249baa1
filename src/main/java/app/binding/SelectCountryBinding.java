/*
 * Binds the country selection screen: a LinearLayout root with a search EditText, a countries
 * RecyclerView and an included loading view wrapped by LoadingViewBinding. inflate creates the
 * tree and calls bind. bind resolves the three children in order and stops at the first missing
 * one by throwing a NullPointerException with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class SelectCountryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText countrySearch;

  @NonNull
  public final LoadingViewBinding loadingView;

  @NonNull
  public final RecyclerView countriesList;

  public SelectCountryBinding(@NonNull LinearLayout rootView, @NonNull EditText countrySearch,
      @NonNull LoadingViewBinding loadingView, @NonNull RecyclerView countriesList) {
    this.rootView = rootView;
    this.countrySearch = countrySearch;
    this.loadingView = loadingView;
    this.countriesList = countriesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, the parent is used for layout parameters only. addView
    // happens by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mb_fragment_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCountryBinding bind(@NonNull View rootView) {
    // On the first missing child view, fall through and report its resource name.
    int id;
    missingId: {
      id = R.id.et_country_selection;
      EditText countrySearch = ViewBindings.findChildViewById(rootView, id);
      if (countrySearch == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The included layout is looked up as a plain View. LoadingViewBinding.bind then types its
      // contents and may throw on its own missing children before rv_countries is ever checked.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      id = R.id.rv_countries;
      RecyclerView countriesList = ViewBindings.findChildViewById(rootView, id);
      if (countriesList == null) {
        break missingId;
      }

      return new SelectCountryBinding((LinearLayout) rootView, countrySearch, binding_loadingView,
          countriesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
