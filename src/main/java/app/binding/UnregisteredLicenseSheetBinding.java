/*
 * Binds a sheet whose root is a NestedScrollView holding a close image, two SafeButtons and a
 * MaterialTextView title. inflate creates the tree from its layout and calls bind, which looks up
 * the four children in order. bind returns a binding only when all four are present; otherwise it
 * throws a NullPointerException naming the first missing one. The constructor just stores the
 * views it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class UnregisteredLicenseSheetBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView minimizedClose;

  @NonNull
  public final SafeButton logoutButton;

  @NonNull
  public final SafeButton omitButton;

  @NonNull
  public final MaterialTextView title;

  public UnregisteredLicenseSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView minimizedClose, @NonNull SafeButton logoutButton,
      @NonNull SafeButton omitButton, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.minimizedClose = minimizedClose;
    this.logoutButton = logoutButton;
    this.omitButton = omitButton;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UnregisteredLicenseSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only sets layout parameters here. The view is attached by the
    // explicit addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mb_sheet_unregistered_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnregisteredLicenseSheetBinding bind(@NonNull View rootView) {
    // On the first missing child view, fall through and report its resource name.
    int id;
    // id is overwritten before each lookup and read after the block, so it always names the child
    // whose lookup failed.
    missingId: {
      id = R.id.minimized_close;
      ImageView minimizedClose = ViewBindings.findChildViewById(rootView, id);
      if (minimizedClose == null) {
        break missingId;
      }

      id = R.id.sheet_logout;
      SafeButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.sheet_omit;
      SafeButton omitButton = ViewBindings.findChildViewById(rootView, id);
      if (omitButton == null) {
        break missingId;
      }

      id = R.id.unregisteredSheetTitle;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new UnregisteredLicenseSheetBinding((NestedScrollView) rootView, minimizedClose,
          logoutButton, omitButton, title);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
