/*
 * Binds the main bottom sheet layout, a LinearLayout root with eight required children (image,
 * text and LinearLayout views), to typed, non-null fields. inflate creates the layout and passes
 * its root to bind. bind resolves the children by id in a fixed order, stops with an exception
 * naming the first id it cannot find, and otherwise builds the instance. The root is passed twice,
 * as rootView and as rootLayout, so both fields point to the same view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class BottomSheetMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView alertStatusIcon;

  @NonNull
  public final TextView alertStatusText;

  @NonNull
  public final LinearLayout addAlert;

  @NonNull
  public final LinearLayout addFavorite;

  @NonNull
  public final ImageView favoriteStatusIcon;

  @NonNull
  public final TextView favoriteStatusText;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llShareVideo;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Parameters come in a different order from the fields: both icons, then the four LinearLayouts,
   * then both texts, then the root. Callers must follow this parameter order, because several
   * parameters share a type and a swapped pair would still compile.
   */
  public BottomSheetMainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertStatusIcon, @NonNull ImageView favoriteStatusIcon,
      @NonNull LinearLayout addAlert, @NonNull LinearLayout addFavorite,
      @NonNull LinearLayout llCancel, @NonNull LinearLayout llShareVideo,
      @NonNull TextView alertStatusText, @NonNull TextView favoriteStatusText,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.alertStatusIcon = alertStatusIcon;
    this.alertStatusText = alertStatusText;
    this.addAlert = addAlert;
    this.addFavorite = addFavorite;
    this.favoriteStatusIcon = favoriteStatusIcon;
    this.favoriteStatusText = favoriteStatusText;
    this.llCancel = llCancel;
    this.llShareVideo = llShareVideo;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout params but returns the layout root for bind,
    // and the view is attached afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.mb_sheet_bottom_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out to the throw below, and id then holds the id that was being
    // looked up at that moment.
    missingId: {
      id = R.id.iv_alert_status;
      ImageView alertStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertStatusIcon == null) {
        break missingId;
      }

      id = R.id.iv_favorite_status;
      ImageView favoriteStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStatusIcon == null) {
        break missingId;
      }

      id = R.id.ll_add_alert;
      LinearLayout addAlert = ViewBindings.findChildViewById(rootView, id);
      if (addAlert == null) {
        break missingId;
      }

      id = R.id.ll_add_favorite;
      LinearLayout addFavorite = ViewBindings.findChildViewById(rootView, id);
      if (addFavorite == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_share_video;
      LinearLayout llShareVideo = ViewBindings.findChildViewById(rootView, id);
      if (llShareVideo == null) {
        break missingId;
      }

      id = R.id.tv_alert_status;
      TextView alertStatusText = ViewBindings.findChildViewById(rootView, id);
      if (alertStatusText == null) {
        break missingId;
      }

      id = R.id.tv_favorite_status;
      TextView favoriteStatusText = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStatusText == null) {
        break missingId;
      }

      // The root is cast rather than searched for, and the same reference fills both rootView and
      // rootLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new BottomSheetMainBinding(rootLayout, alertStatusIcon, favoriteStatusIcon,
          addAlert, addFavorite, llCancel, llShareVideo, alertStatusText, favoriteStatusText,
          rootLayout);
    }
    // The numeric id is turned into its resource name so the exception says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
