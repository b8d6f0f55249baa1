/*
 * Binds the consents sheet, mb_sheet_consents, whose root is a NestedScrollView, to a WebView,
 * three LinearLayouts, a RecyclerView, an accept button, a select-all switch and a nested
 * loading-view binding. inflate builds the tree detached, optionally attaches it, then delegates
 * to bind. bind resolves the views in a fixed order and wraps the loading_view element in its own
 * binding. It throws with the resource name of the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class ConsentsSheetBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final SafeButton acceptButton;

  @NonNull
  public final RecyclerView consentsList;

  @NonNull
  public final LinearLayout consentsContainer;

  @NonNull
  public final LinearLayout consentsLayout;

  /**
   * Exposed as a LoadingViewBinding rather than a View, so callers reach the loading view's own
   * children through it; bind builds it from the view found under loading_view.
   */
  @NonNull
  public final LoadingViewBinding loadingView;

  @NonNull
  public final WebView bradeVikView;

  @NonNull
  public final LinearLayout selectAllLayout;

  @NonNull
  public final SwitchButton selectAllSwitch;

  /**
   * Parameters follow the order in which bind looks views up, not the order the fields are
   * declared, so callers constructing directly must match this signature.
   */
  public ConsentsSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull WebView bradeVikView, @NonNull LinearLayout consentsContainer,
      @NonNull LinearLayout consentsLayout, @NonNull LinearLayout selectAllLayout,
      @NonNull LoadingViewBinding loadingView, @NonNull RecyclerView consentsList,
      @NonNull SafeButton acceptButton, @NonNull SwitchButton selectAllSwitch) {
    this.rootView = rootView;
    this.bradeVikView = bradeVikView;
    this.consentsContainer = consentsContainer;
    this.consentsLayout = consentsLayout;
    this.selectAllLayout = selectAllLayout;
    this.loadingView = loadingView;
    this.consentsList = consentsList;
    this.acceptButton = acceptButton;
    this.selectAllSwitch = selectAllSwitch;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_sheet_consents, parent, false);
    // A true attachToParent requires a non-null parent, as addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentsSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Several field names differ from their layout IDs: legal_conditions is bradeVikView,
      // rv_consents is consentsList, sheet_accept is acceptButton. Search by ID when renaming.
      id = R.id.legal_conditions;
      WebView bradeVikView = ViewBindings.findChildViewById(rootView, id);
      if (bradeVikView == null) {
        break missingId;
      }

      id = R.id.bradevik_consents_container;
      LinearLayout consentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (consentsContainer == null) {
        break missingId;
      }

      id = R.id.ll_consents;
      LinearLayout consentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (consentsLayout == null) {
        break missingId;
      }

      id = R.id.ll_select_all;
      LinearLayout selectAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectAllLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind runs as soon as loading_view is found, before the remaining lookups. If a
      // later lookup fails, the exception still names that later ID.
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      id = R.id.rv_consents;
      RecyclerView consentsList = ViewBindings.findChildViewById(rootView, id);
      if (consentsList == null) {
        break missingId;
      }

      id = R.id.sheet_accept;
      SafeButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.switch_select_all;
      SwitchButton selectAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (selectAllSwitch == null) {
        break missingId;
      }

      // Casting the root to NestedScrollView happens only after all eight lookups succeed, and a
      // different root type throws ClassCastException here.
      return new ConsentsSheetBinding((NestedScrollView) rootView, bradeVikView,
          consentsContainer, consentsLayout, selectAllLayout, binding_loadingView, consentsList,
          acceptButton, selectAllSwitch);
    }
    // id still holds the last ID requested, so the message names the first missing view. For
    // example, an absent sheet_accept yields a name ending in id/sheet_accept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
