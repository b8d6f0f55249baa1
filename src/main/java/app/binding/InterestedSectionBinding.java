/*
 * Binds a section whose root is a ConstraintLayout, looking up one SafeButton and three text views
 * by ID. Only bind is offered, so the root view must come from elsewhere, such as the last_item
 * child that SelectCompetitionsBinding passes in. If any child is missing, bind throws a
 * NullPointerException naming that child's resource. A caller binding an outer layout then sees
 * this inner name.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class InterestedSectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton interestedButton;

  @NonNull
  public final TextView economicText;

  @NonNull
  public final TextView interestedLabel;

  @NonNull
  public final TextView sportsText;

  public InterestedSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton interestedButton, @NonNull TextView economicText,
      @NonNull TextView interestedLabel, @NonNull TextView sportsText) {
    this.rootView = rootView;
    this.interestedButton = interestedButton;
    this.economicText = economicText;
    this.interestedLabel = interestedLabel;
    this.sportsText = sportsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterestedSectionBinding bind(@NonNull View rootView) {
    // On the first missing child view, fall through and report its resource name.
    int id;
    // The four lookups run in this order, and id keeps the one that failed when the block is left
    // by break.
    missingId: {
      id = R.id.btn_interested;
      SafeButton interestedButton = ViewBindings.findChildViewById(rootView, id);
      if (interestedButton == null) {
        break missingId;
      }

      id = R.id.tv_economic_text;
      TextView economicText = ViewBindings.findChildViewById(rootView, id);
      if (economicText == null) {
        break missingId;
      }

      id = R.id.tv_interested_button;
      TextView interestedLabel = ViewBindings.findChildViewById(rootView, id);
      if (interestedLabel == null) {
        break missingId;
      }

      id = R.id.tv_interested_sports;
      TextView sportsText = ViewBindings.findChildViewById(rootView, id);
      if (sportsText == null) {
        break missingId;
      }

      // Casting assumes the section's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new InterestedSectionBinding((ConstraintLayout) rootView, interestedButton,
          economicText, interestedLabel, sportsText);
    }
    // This is reached only through a break, so id is the missing child and the message reads
    // "Missing required view with ID: " plus its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
