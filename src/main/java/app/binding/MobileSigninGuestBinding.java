/*
 * Binds a sign-in screen layout whose only required child is the loading_view include. inflate
 * builds mobile_signin_guest_fragment and passes it to bind. bind finds that child, wraps it in a
 * LoadingViewBinding and stores the nested binding next to the ConstraintLayout root. If the child
 * is absent, bind throws a NullPointerException naming loading_view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class MobileSigninGuestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LoadingViewBinding loadingView;

  public MobileSigninGuestBinding(@NonNull ConstraintLayout root,
      @NonNull LoadingViewBinding loadingView) {
    this.root = root;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MobileSigninGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_signin_guest_fragment, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileSigninGuestBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Only the nested binding is kept, not the raw view. An exception thrown inside
      // LoadingViewBinding.bind reaches the caller of this method unchanged.
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      return new MobileSigninGuestBinding((ConstraintLayout) rootView, binding_loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
