/*
 * Binds the layout mb_sheet_bottom_ppv_purchases, a LinearLayout root with cancel, display-event
 * and invoice rows plus a separator. inflate creates the tree detached and optionally attaches it.
 * bind then resolves the four children by ID, throwing with the first missing ID's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class PpvPurchasesSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, since bind sets both from the root view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llDisplayEvent;

  @NonNull
  public final LinearLayout llViewInvoice;

  @NonNull
  public final View vSeparator;

  /**
   * Parameter order differs from field declaration order, with container last, so direct callers
   * must follow this signature.
   */
  public PpvPurchasesSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCancel,
      @NonNull LinearLayout llDisplayEvent, @NonNull LinearLayout llViewInvoice,
      @NonNull View vSeparator, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.llCancel = llCancel;
    this.llDisplayEvent = llDisplayEvent;
    this.llViewInvoice = llViewInvoice;
    this.vSeparator = vSeparator;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PpvPurchasesSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_sheet_bottom_ppv_purchases, parent, false);
    // Requires a non-null parent when attachToParent is true, as addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PpvPurchasesSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_display_event;
      LinearLayout llDisplayEvent = ViewBindings.findChildViewById(rootView, id);
      if (llDisplayEvent == null) {
        break missingId;
      }

      id = R.id.ll_view_invoice;
      LinearLayout llViewInvoice = ViewBindings.findChildViewById(rootView, id);
      if (llViewInvoice == null) {
        break missingId;
      }

      id = R.id.v_separator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // Cast here only after the four lookups succeed, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      return new PpvPurchasesSheetBinding((LinearLayout) rootView, llCancel, llDisplayEvent,
          llViewInvoice, vSeparator, container);
    }
    // For example, an absent ll_view_invoice leaves id at R.id.ll_view_invoice, giving a message
    // ending in id/ll_view_invoice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
