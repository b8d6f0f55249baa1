/*
 * Declares four view fields for a data-binding layout class that extends ViewDataBinding. The
 * constructor passes the binding component, root view and local field count to the superclass and
 * stores the views; everything else is left to concrete subclasses.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public abstract class SubscriptionSheetDataBinding extends ViewDataBinding {
  @NonNull
  public final SafeButton actionButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  public SubscriptionSheetDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SafeButton actionButton, ImageView iconImage, TextView subtitleText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
