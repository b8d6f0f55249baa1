/*
 * Wraps the consents screen layout, R.layout.mb_fragment_consents, so callers reach its delete
 * row, the consents list, the delete-account text and three included layouts through typed final
 * fields instead of repeated id lookups. inflate builds the view tree and hands its root to bind.
 * bind can also be called directly on a tree inflated elsewhere. It resolves each child by id in a
 * fixed order, wraps each included view in its own binding as soon as it is found, and then builds
 * the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class ConsentsFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LoadingViewBinding loadingView;

  /**
   * Built by passing the view with id loading_view_delete to ProductPurchaseFragmentBinding.bind,
   * so its children are reached through that type's fields.
   */
  @NonNull
  public final ProductPurchaseFragmentBinding loadingViewDelete;

  @NonNull
  public final RecyclerView rvProfileConsents;

  @NonNull
  public final ToolbarBinding toolbarConsents;

  @NonNull
  public final TextView tvDeleteAccount;

  public ConsentsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llDelete, @NonNull LoadingViewBinding loadingView,
      @NonNull ProductPurchaseFragmentBinding loadingViewDelete,
      @NonNull RecyclerView rvProfileConsents, @NonNull ToolbarBinding toolbarConsents,
      @NonNull TextView tvDeleteAccount) {
    this.rootView = rootView;
    this.llDelete = llDelete;
    this.loadingView = loadingView;
    this.loadingViewDelete = loadingViewDelete;
    this.rvProfileConsents = rvProfileConsents;
    this.toolbarConsents = toolbarConsents;
    this.tvDeleteAccount = tvDeleteAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters for the new root. Attaching happens separately below, so a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.mb_fragment_consents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw.
    // Because the lookups run in order, if both ll_delete and tv_delete_account are missing, the
    // message names ll_delete only.
    missingId: {
      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      id = R.id.loading_view_delete;
      View loadingViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewDelete == null) {
        break missingId;
      }
      ProductPurchaseFragmentBinding binding_loadingViewDelete = ProductPurchaseFragmentBinding.bind(loadingViewDelete);

      id = R.id.rv_profile_consents;
      RecyclerView rvProfileConsents = ViewBindings.findChildViewById(rootView, id);
      if (rvProfileConsents == null) {
        break missingId;
      }

      id = R.id.toolbar_consents;
      View toolbarConsents = ViewBindings.findChildViewById(rootView, id);
      if (toolbarConsents == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarConsents = ToolbarBinding.bind(toolbarConsents);

      id = R.id.tv_delete_account;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new ConsentsFragmentBinding((ConstraintLayout) rootView, llDelete, binding_loadingView,
          binding_loadingViewDelete, rvProfileConsents, binding_toolbarConsents, tvDeleteAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
