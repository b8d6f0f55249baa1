/*
 * Binds an app bar layout whose root is itself the AppBarLayout, exposing it together with a
 * toolbar, a back icon and a title text. The only entry point is bind, so the caller supplies an
 * already inflated view. bind casts the root, finds three children by id and builds the binding,
 * or throws a NullPointerException naming the first missing child.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import es.zenvivex.laligatv.R;

public final class OnboardingToolbarBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout root;

  /**
   * Refers to the same object as root, since bind passes rootView, cast twice, to both.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final TextView tvToolbarOnboardingText;

  public OnboardingToolbarBinding(@NonNull AppBarLayout root, @NonNull AppBarLayout appBar,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarBack,
      @NonNull TextView tvToolbarOnboardingText) {
    this.root = root;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.tvToolbarOnboardingText = tvToolbarOnboardingText;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }

  @NonNull
  public static OnboardingToolbarBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // The root is taken by a cast rather than a lookup because ViewBindings.findChildViewById
      // searches only below rootView. A root that is not an AppBarLayout throws a
      // ClassCastException here, before any child is checked.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_onboarding_text;
      TextView tvToolbarOnboardingText = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarOnboardingText == null) {
        break missingId;
      }

      return new OnboardingToolbarBinding((AppBarLayout) rootView, appBar, toolbar, toolbarBack,
          tvToolbarOnboardingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
