/*
 * Binds R.layout.mobile_fragment_team_selector, a LinearLayout root with two included layouts,
 * wrapping them as TeamsBinding and OnboardingToolbarBinding. inflate passes the new root to bind.
 * bind finds each included view by id, wraps it at once, and throws, naming the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class TeamSelectorFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TeamsBinding teamSelectorContent;

  /**
   * Filled from the view with id team_selector_toolbar. The field and the id order their words
   * differently, so search by the id when tracing it in the layout.
   */
  @NonNull
  public final OnboardingToolbarBinding toolbarTeamSelector;

  public TeamSelectorFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TeamsBinding teamSelectorContent,
      @NonNull OnboardingToolbarBinding toolbarTeamSelector) {
    this.rootView = rootView;
    this.teamSelectorContent = teamSelectorContent;
    this.toolbarTeamSelector = toolbarTeamSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_fragment_team_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamSelectorFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.team_selector_content;
      View teamSelectorContent = ViewBindings.findChildViewById(rootView, id);
      if (teamSelectorContent == null) {
        break missingId;
      }
      // Wrapped before the toolbar lookup, so anything TeamsBinding.bind throws surfaces before a
      // missing team_selector_toolbar would be reported.
      TeamsBinding binding_teamSelectorContent = TeamsBinding.bind(teamSelectorContent);

      id = R.id.team_selector_toolbar;
      View toolbarTeamSelector = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTeamSelector == null) {
        break missingId;
      }
      OnboardingToolbarBinding binding_toolbarTeamSelector = OnboardingToolbarBinding.bind(toolbarTeamSelector);

      // The root must be a LinearLayout. The cast runs only after both included views are found
      // and wrapped.
      return new TeamSelectorFragmentBinding((LinearLayout) rootView, binding_teamSelectorContent,
          binding_toolbarTeamSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
