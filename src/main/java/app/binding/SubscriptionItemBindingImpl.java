/*
 * Concrete data binding for item_card_productgroup. The two-argument constructor has mapBindings
 * walk the inflated tree into a 15-slot array: the root is slot 0, and the ids listed in
 * sViewsWithIds fill slots 1 to 14. The three-argument constructor casts each slot and passes it
 * up in ProductGroupItemBinding's parameter order. The layout has no variables or observed fields,
 * so the dirty flag only marks a pending pass. invalidateAll sets it to 0x1 and asks for a rebind,
 * and executeBindings clears it without changing any view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of item_card_productgroup: its root (slot 0) and the card's views (slots 1 to 14).
 */
public class SubscriptionItemBindingImpl extends ProductGroupItemBinding {

    /**
     * No layouts are included in this card, so the include table is null.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The slot numbers here must match the indexes the constructor reads. For example,
        // tv_price is slot 6, and bindings[6] becomes the tvPrice argument.
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.subscription_layout, 1);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.tv_description, 2);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.offers_list, 3);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.ll_disccount, 4);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.tv_discount, 5);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.tv_price, 6);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.tv_price_unit, 7);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.content_icons, 8);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.iv_competitions, 9);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.iv_subscription_logo, 10);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.footer_offer, 11);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.ll_rate_plan, 12);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.tv_rate_plan, 13);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.ll_recomended, 14);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SubscriptionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is one more than the highest slot, 14, so every index the constructor reads exists in
        // the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public SubscriptionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. contentIcons takes
        // bindings[8], footerOffer takes bindings[11], and so on down to tvRatePlan, which takes
        // bindings[13]. Each cast must match the view type in the layout or it throws at
        // construction.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[8], (android.widget.TextView) bindings[11],
            (android.widget.ImageView) bindings[9], (android.widget.ImageView) bindings[10], (android.widget.LinearLayout) bindings[4],
            (android.widget.LinearLayout) bindings[12], (android.widget.LinearLayout) bindings[14], (androidx.recyclerview.widget.RecyclerView) bindings[3],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[5],
            (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[13]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapping is done, and setRootTag then attaches this
        // binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called after every field is set, so the first queued pass sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True only between invalidateAll and the next executeBindings, since nothing else sets
        // the flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every variable id is reported as accepted, and nothing is stored.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound, so no change asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing under the lock that invalidateAll also takes keeps the two from interleaving,
        // and no view is written in this pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The field starts with all bits set. The constructor's invalidateAll then narrows it to 0x1
     * before any binding pass.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
