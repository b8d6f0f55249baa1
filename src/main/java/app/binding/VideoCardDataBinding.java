/*
 * Data-binding form of a video card item: a ConstraintLayout root holding an image, a gradient
 * view and nine title TextViews. Its constructor maps the tagged views into a twelve-slot array
 * and hands them to ContainerItemBinding. It has no bindable variables, so invalidateAll sets the
 * dirty flag and requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
 * Reads and writes of the flag synchronize on the instance.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class VideoCardDataBinding extends ContainerItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.iv_video_image, 1);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.gradient_black, 2);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.title_left_top, 3);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.title_left_center, 4);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.title_left_right, 5);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.title_middle_left, 6);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.title_middle_center, 7);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.title_middle_right, 8);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.title_bottom_left, 9);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.title_bottom_center, 10);
        sViewsWithIds.put(es.zenvivex.laligatv.R.id.title_bottom_right, 11);
    }

    public VideoCardDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root at 0 plus the eleven ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public VideoCardDataBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's parameter order, not slot order. For
        // example, slot 10, mapped from title_bottom_center, is the first TextView passed, and
        // slot 3 comes seventh.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tag on container after mapping, before setRootTag tags the root with this
        // binding.
        container.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty, so hasPendingBindings is true until executeBindings first
        // runs.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No views take bound values, so a rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
