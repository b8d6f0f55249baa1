package app.binding;

import android.view.View;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The advertisement slot (item_gam_layout): llAd is the container the banner is loaded into.
 */
public abstract class FrameDataBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llAd;

  protected FrameDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llAd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llAd = llAd;
  }
}
