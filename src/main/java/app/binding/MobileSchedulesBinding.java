/*
 * Binds the fragment_mobile_schedules layout, whose root is a LinearLayout, to typed fields: text
 * and image views for the header and the filter button, an empty-state container, the schedules
 * RecyclerView, and two nested bindings for a loading view and a toolbar. inflate builds the tree
 * and passes it to bind. bind checks twelve ids in a fixed order and throws for the first one that
 * is absent, so any binding it returns has every field filled. Callers reach the views through
 * these fields instead of repeating lookups.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class MobileSchedulesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView TextView8;

  @NonNull
  public final TextView dateHeader;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * htab is not looked up; bind takes it from the root view, so htab and rootView are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout htab;

  @NonNull
  public final ConstraintLayout headerBar;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivArrowFilter;

  /**
   * Nested binding that wraps the included loading layout; that layout's own views are reached
   * through this object.
   */
  @NonNull
  public final LoadingViewBinding layoutMobileSchedulesLoadinView;

  @NonNull
  public final ConstraintLayout llFilterButton;

  @NonNull
  public final RecyclerView schedulesRv;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView tvTextFilter;

  /**
   * Declared as a plain View, so whatever view class sits under the view id is accepted.
   */
  @NonNull
  public final View view;

  public MobileSchedulesBinding(@NonNull LinearLayout rootView, @NonNull TextView TextView8,
      @NonNull TextView dateHeader, @NonNull LinearLayout emptyView, @NonNull LinearLayout htab,
      @NonNull ConstraintLayout headerBar, @NonNull ImageView imageView4,
      @NonNull ImageView ivArrowFilter, @NonNull LoadingViewBinding layoutMobileSchedulesLoadinView,
      @NonNull ConstraintLayout llFilterButton, @NonNull RecyclerView schedulesRv,
      @NonNull ToolbarBinding toolbarLayout, @NonNull TextView tvTextFilter, @NonNull View view) {
    this.rootView = rootView;
    this.TextView8 = TextView8;
    this.dateHeader = dateHeader;
    this.emptyView = emptyView;
    this.htab = htab;
    this.headerBar = headerBar;
    this.imageView4 = imageView4;
    this.ivArrowFilter = ivArrowFilter;
    this.layoutMobileSchedulesLoadinView = layoutMobileSchedulesLoadinView;
    this.llFilterButton = llFilterButton;
    this.schedulesRv = schedulesRv;
    this.toolbarLayout = toolbarLayout;
    this.tvTextFilter = tvTextFilter;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from the
    // parent while this method decides whether to add. With attachToParent true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_mobile_schedules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileSchedulesBinding bind(@NonNull View rootView) {
    // Each step stores its id here before its lookup, so after a break the reported id is the one
    // whose view was missing.
    int id;
    missingId: {
      id = R.id.TextView8;
      // findChildViewById is generic, so the declared type of the local is the cast; a view of
      // another class under this id throws ClassCastException instead of the missing-view error.
      TextView TextView8 = ViewBindings.findChildViewById(rootView, id);
      if (TextView8 == null) {
        break missingId;
      }

      id = R.id.date_header;
      TextView dateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateHeader == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is taken by casting. A root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout htab = (LinearLayout) rootView;

      id = R.id.header_bar;
      ConstraintLayout headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.iv_arrow_filter;
      ImageView ivArrowFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowFilter == null) {
        break missingId;
      }

      id = R.id.layout_mobile_schedules_loadin_view;
      View layoutMobileSchedulesLoadinView = ViewBindings.findChildViewById(rootView, id);
      if (layoutMobileSchedulesLoadinView == null) {
        break missingId;
      }
      // The include is null-checked first and only then wrapped, so a missing include is reported
      // by its own id and LoadingViewBinding.bind never receives null.
      LoadingViewBinding binding_layoutMobileSchedulesLoadinView = LoadingViewBinding.bind(layoutMobileSchedulesLoadinView);

      id = R.id.ll_filter_button;
      ConstraintLayout llFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (llFilterButton == null) {
        break missingId;
      }

      id = R.id.schedules_rv;
      RecyclerView schedulesRv = ViewBindings.findChildViewById(rootView, id);
      if (schedulesRv == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Same pattern as the loading include: the toolbar include is found as a View, null-checked,
      // then wrapped in ToolbarBinding.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.tv_text_filter;
      TextView tvTextFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvTextFilter == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new MobileSchedulesBinding((LinearLayout) rootView, TextView8, dateHeader, emptyView,
          htab, headerBar, imageView4, ivArrowFilter, binding_layoutMobileSchedulesLoadinView,
          llFilterButton, schedulesRv, binding_toolbarLayout, tvTextFilter, view);
    }
    // Reached only through a break. For example, if schedules_rv is absent, the message ends with
    // package:id/schedules_rv, and the later ids toolbar_layout, tv_text_filter and view are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
