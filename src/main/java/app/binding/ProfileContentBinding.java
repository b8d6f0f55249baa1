/*
 * Binds an included profile content block from its LinearLayout root. bind checks the header row,
 * the title and the list in that order. When one is absent it throws a NullPointerException naming
 * the one that failed.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import es.zenvivex.laligatv.R;

/**
 * An included profile content block: its clickable header row (itemRv) with the title, and the
 * list.
 */
public final class ProfileContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemRv;

  @NonNull
  public final TextView tvContentProfileTitle;

  @NonNull
  public final RecyclerView recyclerView;

  public ProfileContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemRv,
      @NonNull TextView tvContentProfileTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.itemRv = itemRv;
    this.tvContentProfileTitle = tvContentProfileTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileContentBinding bind(@NonNull View rootView) {
    // Checked explicitly so that a null root fails with a plain "rootView" message before any
    // lookup.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id = R.id.item_rv;
    LinearLayout itemRv = ViewBindings.findChildViewById(rootView, id);
    // Each nested check updates id before looking up the next view. For example, if item_rv is
    // found but tv_content_profile_title is not, the error below names tv_content_profile_title.
    if (itemRv != null) {
      id = R.id.tv_content_profile_title;
      TextView tvContentProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentProfileTitle != null) {
        id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
          // The root must be a LinearLayout for this cast.
          return new ProfileContentBinding((LinearLayout) rootView, itemRv, tvContentProfileTitle,
              recyclerView);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
