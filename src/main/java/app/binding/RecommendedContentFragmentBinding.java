/*
 * Binds the recommended-content fragment layout to typed fields. Some fields are plain views, and
 * two included profile-content layouts and an included toolbar are held as their own nested
 * binding objects. bind finds each child by id in order, and for an include it immediately calls
 * the nested binding's bind on the found view. The first id it cannot find ends the process with
 * an exception that names it. rootView and root refer to the same ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class RecommendedContentFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the included layout rather than a view, and the children of that
   * layout are reached through its own fields.
   */
  @NonNull
  public final ProfileContentBinding itemRvCompetitions;

  @NonNull
  public final ProfileContentBinding itemRvTeams;

  @NonNull
  public final LinearLayout llSports;

  @NonNull
  public final LinearLayout llTeams;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View separator;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Parameter order (root, both LinearLayouts, both nested bindings, root again, separator,
   * toolbar) differs from the field order, and the two LinearLayouts and the two nested bindings
   * share types, so a swap would still compile.
   */
  public RecommendedContentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llSports, @NonNull LinearLayout llTeams,
      @NonNull ProfileContentBinding itemRvCompetitions, @NonNull ProfileContentBinding itemRvTeams,
      @NonNull ConstraintLayout root, @NonNull View separator, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.itemRvCompetitions = itemRvCompetitions;
    this.itemRvTeams = itemRvTeams;
    this.llSports = llSports;
    this.llTeams = llTeams;
    this.root = root;
    this.separator = separator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_fragment_recommended_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedContentFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The fields llSports and llTeams are read from the container_sports and container_teams
      // ids.
      id = R.id.container_sports;
      LinearLayout llSports = ViewBindings.findChildViewById(rootView, id);
      if (llSports == null) {
        break missingId;
      }

      id = R.id.container_teams;
      LinearLayout llTeams = ViewBindings.findChildViewById(rootView, id);
      if (llTeams == null) {
        break missingId;
      }

      id = R.id.item_rv_competitions;
      View itemRvCompetitions = ViewBindings.findChildViewById(rootView, id);
      if (itemRvCompetitions == null) {
        break missingId;
      }
      // The include is bound as soon as it is found, so any failure inside
      // ProfileContentBinding.bind surfaces before separator and toolbar are checked, with
      // whatever exception that method raises.
      ProfileContentBinding binditemRvCompetitions = ProfileContentBinding.bind(itemRvCompetitions);

      id = R.id.item_rv_teams;
      View itemRvTeams = ViewBindings.findChildViewById(rootView, id);
      if (itemRvTeams == null) {
        break missingId;
      }
      ProfileContentBinding binditemRvTeams = ProfileContentBinding.bind(itemRvTeams);

      // This cast comes before the separator and toolbar lookups, so a root of the wrong type
      // fails here even if those views are also absent.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is first found as a plain View and only then given to ToolbarBinding.bind,
      // which resolves the children of the include.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindtoolbar = ToolbarBinding.bind(toolbar);

      return new RecommendedContentFragmentBinding((ConstraintLayout) rootView, llSports, llTeams,
          binditemRvCompetitions, binditemRvTeams, root, separator, bindtoolbar);
    }
    // The message carries the resource name of the last id that was attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
