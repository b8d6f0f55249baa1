/*
 * Binds a search toolbar whose root is a Toolbar holding a text field, clear, left and microphone
 * icons, and a nested loading view. There is no inflate, so callers pass a root from an enclosing
 * layout. bind resolves the three icons and the field first, then the loading view through
 * LoadingViewBinding, and finally casts the root.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class SearchToolbarBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final ImageView clearSearchButton;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivSearchMicrophone;

  @NonNull
  public final LoadingViewBinding loadingView;

  /**
   * toolbar and rootView refer to one view; bind fills both from the same cast.
   */
  @NonNull
  public final Toolbar toolbar;

  public SearchToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView clearSearchButton,
      @NonNull EditText searchEdittext, @NonNull ImageView ivLeft,
      @NonNull ImageView ivSearchMicrophone, @NonNull LoadingViewBinding loadingView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.clearSearchButton = clearSearchButton;
    this.searchEdittext = searchEdittext;
    this.ivLeft = ivLeft;
    this.ivSearchMicrophone = ivSearchMicrophone;
    this.loadingView = loadingView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.clear_search_button;
      ImageView clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.et_search_edittext;
      EditText searchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_search_microphone;
      ImageView ivSearchMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchMicrophone == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // LoadingViewBinding.bind may throw its own missing-view exception for ids inside the
      // loading view.
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      // The cast comes after every lookup, so a non-Toolbar root with all children present fails
      // here with ClassCastException, not with the missing-id error.
      Toolbar toolbar = (Toolbar) rootView;

      return new SearchToolbarBinding((Toolbar) rootView, clearSearchButton, searchEdittext, ivLeft,
          ivSearchMicrophone, binding_loadingView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with no iv_search_microphone the loading view is never searched, and the
    // message names iv_search_microphone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
