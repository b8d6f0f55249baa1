/*
 * A data-binding class for a subscription product card. It collects the layout's id-bearing views
 * into a 15-slot array and passes them to the ProductCardBinding constructor, keeping only the
 * root in a field of its own. It declares no variables and observes no fields, so a rebind only
 * clears the dirty flag. dirtyFlags drives that cycle: invalidateAll sets it and requests a
 * rebind, hasPendingBindings reports it, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.zenvivex.laligatv.R;

public class SubscriptionProductBinding extends ProductCardBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array mapBindings builds. Slot 0 belongs to the root,
     * so these indices run from 1 to 14, and each must be unique and below the count of 15 given
     * in the constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.subscription_product_container, 1);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.title_subscription, 2);
        sViewsWithIds.put(R.id.ll_disccount, 3);
        sViewsWithIds.put(R.id.tv_disccount, 4);
        sViewsWithIds.put(R.id.iv_subscription_logo, 5);
        sViewsWithIds.put(R.id.tv_desde, 6);
        sViewsWithIds.put(R.id.tv_precio, 7);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.rv_subscriptions_features, 8);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.btn_buy_subscription, 9);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.tv_subscription_button, 10);
        sViewsWithIds.put(R.id.footer_offer, 11);
        sViewsWithIds.put(R.id.ll_recomended, 12);
        sViewsWithIds.put(R.id.icon_recomended, 13);
        sViewsWithIds.put(R.id.recomendado, 14);
    }


    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts at -1, which is non-zero, so hasPendingBindings reports true even before the
     * constructor's invalidateAll runs.
     */
    public long dirtyFlags = -1;

    public SubscriptionProductBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull android.view.View root) {
        // mapBindings walks the view tree once and fills a 15-element array, using sViewsWithIds
        // for the tagged children and slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds)
        );
    }

    public SubscriptionProductBinding(
            DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings
    ) {
        // The 0 is the number of observed local fields. The slots are passed in the parent
        // constructor's parameter order, not slot order; bindings[9], the view with id
        // btn_buy_subscription, goes first, for example.
        super(
                bindingComponent, root, 0,
                (es.zenvivex.laligatv.mobile.features.views.components.SafeButton) bindings[9],
                (android.widget.TextView) bindings[11],
                (android.widget.ImageView) bindings[13],
                (android.widget.ImageView) bindings[5],
                (android.widget.LinearLayout) bindings[3],
                (android.widget.LinearLayout) bindings[12],
                (android.widget.TextView) bindings[14],
                (androidx.recyclerview.widget.RecyclerView) bindings[8],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[6],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[10]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Tags the root with this binding so it can be found from the view later, and
        // invalidateAll then marks everything dirty and schedules the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the instance lock, as are the read in hasPendingBindings and the reset
            // in executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and value without storing anything, and executeBindings reads
        // no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, executing only resets the flag, so hasPendingBindings stays false
        // until the next invalidateAll.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
