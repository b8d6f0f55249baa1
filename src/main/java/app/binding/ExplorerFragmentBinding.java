/*
 * Binds R.layout.fragment_explorer, which holds an app bar, a sports container, a sports
 * RecyclerView and two included layouts wrapped in LoadingViewBinding and ToolbarBinding. inflate
 * passes the new root to bind. bind resolves ids in order, builds each nested binding as soon as
 * its view is found, and throws, naming the first missing id. rootLayout and rootView hold the
 * same FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import es.zenvivex.laligatv.R;

public final class ExplorerFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout llSportsContainer;

  @NonNull
  public final LoadingViewBinding loadingView;

  /**
   * Same object as rootView. It comes from casting the root, not from an id lookup, so it can
   * never be the reported missing view.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final RecyclerView rvSports;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  public ExplorerFragmentBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout llSportsContainer, @NonNull LoadingViewBinding loadingView,
      @NonNull FrameLayout rootLayout, @NonNull RecyclerView rvSports,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.llSportsContainer = llSportsContainer;
    this.loadingView = loadingView;
    this.rootLayout = rootLayout;
    this.rvSports = rvSports;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExplorerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_explorer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExplorerFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.ll_sports_container;
      LinearLayout llSportsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSportsContainer == null) {
        break missingId;
      }

      // Fetched as a plain View because it is only passed to LoadingViewBinding.bind. The field
      // keeps the nested binding, not this view.
      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      // This cast runs before rv_sports and toolbar_layout are checked. A root that is not a
      // FrameLayout therefore throws ClassCastException even when those ids are also missing.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.rv_sports;
      RecyclerView rvSports = ViewBindings.findChildViewById(rootView, id);
      if (rvSports == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new ExplorerFragmentBinding((FrameLayout) rootView, appbar, llSportsContainer,
          binding_loadingView, rootLayout, rvSports, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
