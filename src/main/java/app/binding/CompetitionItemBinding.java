/*
 * Binds the competition list item layout, mb_item_competition, to four typed child views plus its
 * ConstraintLayout root. inflate creates the tree without attaching it, attaches it by hand when
 * asked, and passes the root to bind. bind looks up the children in turn and throws with the
 * resource name of the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class CompetitionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView competitionIcon;

  @NonNull
  public final TextView competitionName;

  @NonNull
  public final LinearLayout layoutCompetition;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view2;

  public CompetitionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView competitionIcon, @NonNull TextView competitionName,
      @NonNull LinearLayout layoutCompetition, @NonNull View view2) {
    this.rootView = rootView;
    this.competitionIcon = competitionIcon;
    this.competitionName = competitionName;
    this.layoutCompetition = layoutCompetition;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompetitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_item_competition, parent, false);
    // attachToParent true needs a non-null parent despite the @Nullable annotation, because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompetitionItemBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control jumps past the return to the throw below, with id still set to
    // the failed lookup. For example, a missing layout_competition leaves id at
    // R.id.layout_competition.
    missingId: {
      id = R.id.competition_icon;
      ImageView competitionIcon = ViewBindings.findChildViewById(rootView, id);
      if (competitionIcon == null) {
        break missingId;
      }

      id = R.id.competition_name;
      TextView competitionName = ViewBindings.findChildViewById(rootView, id);
      if (competitionName == null) {
        break missingId;
      }

      id = R.id.layout_competition;
      LinearLayout layoutCompetition = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompetition == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs last, so a wrong root type surfaces as
      // ClassCastException only when all four children exist.
      return new CompetitionItemBinding((ConstraintLayout) rootView, competitionIcon,
          competitionName, layoutCompetition, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
