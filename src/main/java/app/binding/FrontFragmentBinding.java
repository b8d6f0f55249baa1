/*
 * Binds the front screen layout: an app bar, two RecyclerViews, a toolbar, an empty-state header
 * and a loading overlay inside a FrameLayout root. inflate builds R.layout.mb_fragment_front and
 * delegates to bind. bind resolves every required child by id in a fixed order and wraps the
 * included toolbar, header and loading views in their own bindings. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import es.zenvivex.laligatv.R;

public final class FrontFragmentBinding implements ViewBinding {
  /**
   * Same object as contentLayout; bind passes the root FrameLayout for both.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final HeaderImageBinding emptyView;

  @NonNull
  public final RecyclerView rvPagination;

  @NonNull
  public final RecyclerView rvSchedules;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final LoadingViewBinding loadingOverlay;

  public FrontFragmentBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull HeaderImageBinding emptyView, @NonNull LoadingViewBinding loadingOverlay,
      @NonNull FrameLayout contentLayout, @NonNull RecyclerView rvPagination,
      @NonNull RecyclerView rvSchedules, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyView = emptyView;
    this.loadingOverlay = loadingOverlay;
    this.contentLayout = contentLayout;
    this.rvPagination = rvPagination;
    this.rvSchedules = rvSchedules;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrontFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply. A true attachToParent adds the view
    // by hand and so needs a non-null parent.
    View root = inflater.inflate(R.layout.mb_fragment_front, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrontFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run app bar, empty view, loading overlay, pagination list, schedules list,
    // toolbar. id always holds the last id tried, which is the one reported when a lookup breaks
    // out.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.container_empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      HeaderImageBinding binding_emptyView = HeaderImageBinding.bind(emptyView);

      id = R.id.loading_layout;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      LoadingViewBinding binding_loadingOverlay = LoadingViewBinding.bind(loadingOverlay);

      // Not looked up by id, because the root itself serves as the content layout. This cast
      // cannot fail on a missing view, only on a root that is not a FrameLayout.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = R.id.rv_pagination;
      RecyclerView rvPagination = ViewBindings.findChildViewById(rootView, id);
      if (rvPagination == null) {
        break missingId;
      }

      id = R.id.rv_schedules;
      RecyclerView rvSchedules = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedules == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // contentLayout is passed twice, as the root that getRoot returns and as the content field,
      // so both fields refer to one view.
      return new FrontFragmentBinding(contentLayout, appBar, binding_emptyView,
          binding_loadingOverlay, contentLayout, rvPagination, rvSchedules, binding_toolbarLayout);
    }
    // Resolves the failing id to its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
