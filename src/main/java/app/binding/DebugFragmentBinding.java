/*
 * Holds typed references to the views of the mb_fragment_debug layout: a ConstraintLayout root, a
 * RecyclerView and a nested toolbar binding. inflate builds the view tree and hands it to bind,
 * which looks up each required child by id and either returns the binding or throws, naming the
 * first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class DebugFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DebugToolbarBinding includeDebugToolbar;

  @NonNull
  public final RecyclerView recyclerDebugView;

  public DebugFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DebugToolbarBinding includeDebugToolbar, @NonNull RecyclerView recyclerDebugView) {
    this.rootView = rootView;
    this.includeDebugToolbar = includeDebugToolbar;
    this.recyclerDebugView = recyclerDebugView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent is used only to build the root's
    // layout params, and the add below happens under this method's control. If attachToParent is
    // true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.mb_fragment_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and the block is left, id still holds
    // the id of the view that was missing.
    int id;
    missingId: {
      id = R.id.include_debug_toolbar;
      View includeDebugToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeDebugToolbar == null) {
        break missingId;
      }
      // The include is found as a plain View, null-checked, and only then wrapped in its own
      // binding.
      DebugToolbarBinding binding_includeDebugToolbar = DebugToolbarBinding.bind(includeDebugToolbar);

      id = R.id.recycler_debug_view;
      RecyclerView recyclerDebugView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDebugView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException, not the missing-view exception.
      return new DebugFragmentBinding((ConstraintLayout) rootView, binding_includeDebugToolbar,
          recyclerDebugView);
    }
    // getResourceName gives the full name, such as package:id/recycler_debug_view, so the message
    // names the view rather than a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
