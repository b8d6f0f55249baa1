/*
 * Holds the views of a page-container item for a data-binding subclass. The constructor stores
 * each view reference exactly as it is passed, with no lookups here, so the subclass decides where
 * each one comes from. The card, its image, a gradient overlay and nine title text views are
 * exposed as final fields for the subclass to fill.
 */
package app.binding;

import android.view.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A page-container item (mb_item_page_container): the card, its image, gradient and the nine title positions; VideoCardDataBinding fills it.
 */
public abstract class ContainerItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View gradientBlack;

  @NonNull
  public final ImageView ivVideoImage;

  @NonNull
  public final TextView titleBottomCenter;

  @NonNull
  public final TextView titleBottomLeft;

  @NonNull
  public final TextView titleBottomRight;

  @NonNull
  public final TextView titleLeftCenter;

  @NonNull
  public final TextView titleLeftRight;

  @NonNull
  public final TextView titleLeftTop;

  @NonNull
  public final TextView titleMiddleCenter;

  @NonNull
  public final TextView titleMiddleLeft;

  @NonNull
  public final TextView titleMiddleRight;

  /**
   * Every view must be passed in by the subclass in this order. The references are kept unchecked,
   * so a null passed in stays null.
   */
  protected ContainerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container,
      View gradientBlack,
      ImageView ivVideoImage,
      TextView titleBottomCenter,
      TextView titleBottomLeft,
      TextView titleBottomRight,
      TextView titleLeftCenter,
      TextView titleLeftRight,
      TextView titleLeftTop,
      TextView titleMiddleCenter,
      TextView titleMiddleLeft,
      TextView titleMiddleRight) {
    // ViewDataBinding takes the binding component, the root view and the count of local observable
    // fields that it watches for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.gradientBlack = gradientBlack;
    this.ivVideoImage = ivVideoImage;
    this.titleBottomCenter = titleBottomCenter;
    this.titleBottomLeft = titleBottomLeft;
    this.titleBottomRight = titleBottomRight;
    this.titleLeftCenter = titleLeftCenter;
    this.titleLeftRight = titleLeftRight;
    this.titleLeftTop = titleLeftTop;
    this.titleMiddleCenter = titleMiddleCenter;
    this.titleMiddleLeft = titleMiddleLeft;
    this.titleMiddleRight = titleMiddleRight;
  }
}
