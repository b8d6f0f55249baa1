/*
 * Wraps the views of the mb_container_page_layout layout in one holder of typed, non-null
 * references: the app bar, the Compose header, the content frame and the toolbar. inflate builds
 * the view tree and hands it to bind. bind looks up each required child by id in a fixed order,
 * and either builds the holder or throws, naming the first id it could not find. The toolbar is
 * wrapped by a nested ToolbarBinding, so that bind also checks the toolbar's own children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import es.zenvivex.laligatv.R;

public final class ContainerPageLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ComposeView composeHeader;

  /**
   * container is the same object as rootView, because bind casts the root itself rather than
   * looking up a child.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  public ContainerPageLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ComposeView composeHeader,
      @NonNull FrameLayout container, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.composeHeader = composeHeader;
    this.container = container;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params without adding the view;
    // the view is added by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mb_container_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerPageLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.compose_header;
      ComposeView composeHeader = ViewBindings.findChildViewById(rootView, id);
      if (composeHeader == null) {
        break missingId;
      }

      FrameLayout container = (FrameLayout) rootView;

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ToolbarBinding.bind throws its own exception if one of the toolbar's children is missing,
      // and that message names the inner id instead.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new ContainerPageLayoutBinding((FrameLayout) rootView, appbar, composeHeader,
          container, binding_toolbarLayout);
    }
    // This line is reached only through a break, so id is the first lookup that came back null.
    // For example, if appbar is found but compose_header is not, the message names compose_header
    // as a full package:id/name resource string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
