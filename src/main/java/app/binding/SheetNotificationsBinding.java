/*
 * Binds the layout mb_sheet_notifications, whose root is a NestedScrollView, to three TextViews,
 * two ImageViews and two SafeButton actions. inflate builds the tree and hands it to bind. bind
 * checks the seven children in sorted order of their id names and returns a binding only when all
 * are present. Otherwise it throws a NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class SheetNotificationsBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView root;

  /**
   * Its id is TextView10 with a capital T, which bind looks up before TextView8 and TextView9.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView minimizedClose;

  @NonNull
  public final SafeButton sheetAcceptProfile;

  @NonNull
  public final SafeButton sheetRefuse;

  /**
   * The parameter order matches bind's lookup order, so textView10 comes before textView8 and
   * textView9, and a caller building the binding by hand must follow that order.
   */
  public SheetNotificationsBinding(@NonNull NestedScrollView root,
      @NonNull TextView textView10, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull ImageView imageView4, @NonNull ImageView minimizedClose,
      @NonNull SafeButton sheetAcceptProfile, @NonNull SafeButton sheetRefuse) {
    this.root = root;
    this.textView10 = textView10;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.imageView4 = imageView4;
    this.minimizedClose = minimizedClose;
    this.sheetAcceptProfile = sheetAcceptProfile;
    this.sheetRefuse = sheetRefuse;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static SheetNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_sheet_notifications, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetNotificationsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The ids are checked in string order. That puts TextView10 before TextView8, because '1'
    // sorts before '8', and puts capitalised ids before lowercase ones. So if TextView8 and
    // imageView4 are both missing, TextView8 is the one reported.
    missingId: {
      id = R.id.TextView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.TextView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.TextView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // minimized_close is looked up as an ImageView, so a view of another type under that id
      // throws a ClassCastException rather than the missing-view error.
      id = R.id.minimized_close;
      ImageView minimizedClose = ViewBindings.findChildViewById(rootView, id);
      if (minimizedClose == null) {
        break missingId;
      }

      id = R.id.sheet_accept_profile;
      SafeButton sheetAcceptProfile = ViewBindings.findChildViewById(rootView, id);
      if (sheetAcceptProfile == null) {
        break missingId;
      }

      id = R.id.sheet_refuse;
      SafeButton sheetRefuse = ViewBindings.findChildViewById(rootView, id);
      if (sheetRefuse == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after all seven lookups succeed, so a root of another
      // type throws a ClassCastException here.
      return new SheetNotificationsBinding((NestedScrollView) rootView, textView10, textView8,
          textView9, imageView4, minimizedClose, sheetAcceptProfile, sheetRefuse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
