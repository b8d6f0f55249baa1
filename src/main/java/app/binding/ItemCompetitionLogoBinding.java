/*
 * Holds the one competition-logo image of mb_item_competition_logo. inflate inflates the layout
 * detached and adds the root to parent only when asked, then hands it to bind. bind looks up
 * iv_competition_logo under the root and throws a NullPointerException naming the resource when it
 * is absent. The root must be a FrameLayout or the cast in bind fails.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

/** View binding of mb_item_competition_logo: a season's competition logo above its teams. */
public final class ItemCompetitionLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCompetitionLogo;

  private ItemCompetitionLogoBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCompetitionLogo) {
    this.rootView = rootView;
    this.ivCompetitionLogo = ivCompetitionLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompetitionLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what bind needs. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.mb_item_competition_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompetitionLogoBinding bind(@NonNull View rootView) {
    int id = R.id.iv_competition_logo;
    ImageView ivCompetitionLogo = ViewBindings.findChildViewById(rootView, id);
    if (ivCompetitionLogo == null) {
      // getResourceName gives the full "package:type/entry" form, so the message names the exact
      // view that is absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemCompetitionLogoBinding((FrameLayout) rootView, ivCompetitionLogo);
  }
}
