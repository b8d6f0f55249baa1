/*
 * Binds a channel section row: a name TextView and a RecyclerView of subsections inside a
 * LinearLayout root. inflate builds R.layout.mobile_section_channel and delegates to bind. bind
 * requires both children and throws a NullPointerException naming the first id missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class SectionChannelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The root LinearLayout under a second name; bind sets it to the same view as rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView sectionList;

  @NonNull
  public final TextView sectionName;

  public SectionChannelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull RecyclerView sectionList, @NonNull TextView sectionName) {
    this.rootView = rootView;
    this.container = container;
    this.sectionList = sectionList;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent adds the view by hand, so it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.mobile_section_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionChannelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Taken from the root before any lookup, so it needs no id check. Every break comes after id
      // is set below, so the error path always has an id to name.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rv_subsections;
      RecyclerView sectionList = ViewBindings.findChildViewById(rootView, id);
      if (sectionList == null) {
        break missingId;
      }

      id = R.id.tv_section_name;
      TextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      return new SectionChannelBinding((LinearLayout) rootView, container, sectionList,
          sectionName);
    }
    // Turns the failing id into its resource name so the message says which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
