/*
 * Binds the search screen. An app bar with a search toolbar, two RecyclerViews for autocomplete
 * suggestions and search results, and an empty-state block with image, title and description all
 * sit inside a FrameLayout root. inflate builds R.layout.fragment_search and passes the root to
 * bind. bind resolves each required child by id, wraps the included toolbar in
 * SearchToolbarBinding, and throws a NullPointerException naming the first id it cannot find. The
 * root also serves as the content field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import es.zenvivex.laligatv.R;

public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Same view as rootView; bind passes the root FrameLayout for both.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView emptyDescription;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ImageView emptyViewImage;

  @NonNull
  public final RecyclerView rvAutocompleteResults;

  @NonNull
  public final RecyclerView rvSearchContent;

  @NonNull
  public final LinearLayout searchEmptyView;

  @NonNull
  public final SearchToolbarBinding toolbar;

  public SearchFragmentBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView emptyDescription, @NonNull TextView emptyTitle,
      @NonNull ImageView emptyViewImage, @NonNull RecyclerView rvAutocompleteResults,
      @NonNull RecyclerView rvSearchContent, @NonNull LinearLayout searchEmptyView,
      @NonNull FrameLayout content, @NonNull SearchToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyDescription = emptyDescription;
    this.emptyTitle = emptyTitle;
    this.emptyViewImage = emptyViewImage;
    this.rvAutocompleteResults = rvAutocompleteResults;
    this.rvSearchContent = rvSearchContent;
    this.searchEmptyView = searchEmptyView;
    this.content = content;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply; a true attachToParent needs a
    // non-null parent, since the view is added by hand.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order: app bar, empty texts and image, both lists, empty view,
    // toolbar. id holds the last id tried, so the first absent view is the one named.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.empty_desc;
      TextView emptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyDescription == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.empty_view_image;
      ImageView emptyViewImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewImage == null) {
        break missingId;
      }

      id = R.id.rv_autocomplet_results;
      RecyclerView rvAutocompleteResults = ViewBindings.findChildViewById(rootView, id);
      if (rvAutocompleteResults == null) {
        break missingId;
      }

      id = R.id.rv_search_content;
      RecyclerView rvSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchContent == null) {
        break missingId;
      }

      id = R.id.search_empty_view;
      // findChildViewById returns the type of the variable it is assigned to, so a view of another
      // class under this id throws ClassCastException rather than breaking out.
      LinearLayout searchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyView == null) {
        break missingId;
      }

      // Taken from the root with no lookup; it fails only if the root is not a FrameLayout.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      SearchToolbarBinding binding_toolbar = SearchToolbarBinding.bind(toolbar);

      // content is passed twice, as the root and as the content field, so both refer to one view.
      return new SearchFragmentBinding(content, appBar, emptyDescription, emptyTitle,
          emptyViewImage, rvAutocompleteResults, rvSearchContent, searchEmptyView, content,
          binding_toolbar);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
