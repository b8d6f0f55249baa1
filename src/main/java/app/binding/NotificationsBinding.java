/*
 * Holds the views of a notifications layout: two text views, a switch, and two included
 * sub-layouts exposed as their own bindings rather than raw views. inflate builds the tree and
 * passes it to bind. bind finds each view by id and wraps the two includes through
 * LoadingViewBinding.bind and ToolbarBinding.bind before constructing the object. A missing view
 * stops bind with an exception naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.kyleduo.switchbutton.SwitchButton;

import es.zenvivex.laligatv.R;

public final class NotificationsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView etNotificationContent;

  /**
   * A binding object rather than a view, built by LoadingViewBinding.bind from the view found
   * under R.id.loading_view.
   */
  @NonNull
  public final LoadingViewBinding loadingView;

  @NonNull
  public final SwitchButton notificationSwitch;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvNotificationTitle;

  public NotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView etNotificationContent, @NonNull LoadingViewBinding loadingView,
      @NonNull SwitchButton notificationSwitch, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvNotificationTitle) {
    this.rootView = rootView;
    this.etNotificationContent = etNotificationContent;
    this.loadingView = loadingView;
    this.notificationSwitch = notificationSwitch;
    this.toolbar = toolbar;
    this.tvNotificationTitle = tvNotificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root that bind needs. The root is
    // added by hand only when asked, so parent must then be non-null.
    View root = inflater.inflate(R.layout.mb_fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.et_notification_content;
      TextView etNotificationContent = ViewBindings.findChildViewById(rootView, id);
      if (etNotificationContent == null) {
        break missingId;
      }

      // The include is first checked as a plain View so its absence is reported under
      // R.id.loading_view. Only a found view is handed to LoadingViewBinding.bind.
      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      id = R.id.notification_switch;
      SwitchButton notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      // Same two-step order as the loading view: confirm the include exists, then bind the toolbar
      // layout from it.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_notification_title;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed to bind is a LinearLayout.
      return new NotificationsBinding((LinearLayout) rootView, etNotificationContent,
          binding_loadingView, notificationSwitch, binding_toolbar, tvNotificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
