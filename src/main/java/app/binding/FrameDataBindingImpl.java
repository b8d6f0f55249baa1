/*
 * Binds item_gam_layout through the data-binding base: the two-argument constructor has
 * mapBindings fill a two-slot array, with ll_ad at slot 1 and the root frame at slot 0, and passes
 * slot 1 up as llAd. The layout declares no variables and observes no fields, so the dirty flag
 * only records whether a pass is pending. invalidateAll sets it to 0x1 and requests a rebind,
 * hasPendingBindings reports it, and executeBindings clears it without writing to any view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import es.zenvivex.laligatv.R;

/**
 * The binding of item_gam_layout: slot 0 is the root frame, slot 1 the ad container ll_ad.
 */
public class FrameDataBindingImpl extends FrameDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // ll_ad goes to slot 1. The count 2 given to mapBindings must stay above the highest slot
        // used, or the array would be too short for bindings[1].
        sViewsWithIds.put(R.id.ll_ad, 1);
    }
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public FrameDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public FrameDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared once mapBindings has read the tree, and setRootTag then
        // attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first pass is queued only on a fully
        // built binding.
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
        // The flag is non-zero from invalidateAll until the next executeBindings, and only in that
        // window does this return true.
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound here, so a field change never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // The flag is cleared under the same lock invalidateAll uses, so a concurrent invalidate
        // is never lost half-way.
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
