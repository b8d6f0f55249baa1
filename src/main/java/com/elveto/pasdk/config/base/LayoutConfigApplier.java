/*
 * Applies a panel placement to a parent layout, with a subclass doing the work for each kind of
 * layout. create matches a layout name to a LayoutConfigType and picks the subclass from the
 * parent's ViewGroup class. apply stores weak references to the layout and fragment manager, then
 * passes control to applyLandscape or applyPortrait based on the current orientation. The boolean
 * helpers derive side and squeeze behaviour from configType alone. replaceFragmentSafely lets a
 * fragment carry its state into a replacement when the orientation changes.
 */
package com.elveto.pasdk.config.base;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elveto.pasdk.config.implementations.BasePanelConfigApplier;
import com.elveto.pasdk.config.implementations.MotionLayoutApplier;
import com.elveto.pasdk.config.implementations.RelativeLayoutApplier;
import com.elveto.pasdk.fragments.base.RecreatableFragment;
import com.elveto.pasdk.util.Logger;

import java.lang.ref.WeakReference;

public abstract class LayoutConfigApplier {

    /**
     * Set once in the constructor. UNKNOWN makes apply return before doing anything.
     */
    public final LayoutConfigType configType;

    public boolean applied = false;

    /**
     * Weak so the applier does not keep the fragment manager or layout alive. Both stay null until
     * apply runs with a type other than UNKNOWN.
     */
    public WeakReference<FragmentManager> fragmentManagerRef;

    public WeakReference<ViewGroup> viewGroupRef;

    public LayoutConfigApplier(LayoutConfigType cfgType)
    {
        configType = cfgType;
    }


    public abstract boolean canHandle(String parentLayoutName, ViewGroup parentLayout);


    /**
     * Returns null when the name matches no type, or when the parent is none of the three handled
     * layout classes. For example, "left_squeeze" with a MotionLayout gives
     * MotionLayoutApplier(LEFT_SQUEEZE). MotionLayout is tested before ConstraintLayout because it
     * extends ConstraintLayout and would otherwise get BasePanelConfigApplier. The name "unknown"
     * matches UNKNOWN and produces an applier whose apply does nothing.
     */
    public static LayoutConfigApplier create(String parentLayoutName, ViewGroup parentLayout)
    {
        LayoutConfigType type = null;

        for (LayoutConfigType t : LayoutConfigType.values() )
        {
            if (parentLayoutName.equalsIgnoreCase(t.toString()))
            {
                type = t;
                break;
            }
        }
        if ( type != null )
        {
            if (parentLayout instanceof RelativeLayout)
            {
                return new RelativeLayoutApplier(type);
            }
            else if ( parentLayout instanceof  MotionLayout)
            {
                return new MotionLayoutApplier(type);
            }
            else if ( parentLayout instanceof  ConstraintLayout )
            {
                return new BasePanelConfigApplier(type);
            }
        }
        return null;
    }

    public void apply(ViewGroup parentLayout, FragmentManager fm )
    {
        if (  LayoutConfigType.UNKNOWN == configType )
        {
            return;
        }
        this.viewGroupRef = new WeakReference<>(parentLayout);
        this.fragmentManagerRef = new WeakReference<>(fm);

        // Orientation is read from the layout's resources at call time. Any value other than
        // landscape, including undefined, takes the portrait path.
        final boolean isLandscape = (parentLayout.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if ( isLandscape )
        {
            applyLandscape(parentLayout, fm);
        }
        else
        {
            applyPortrait(parentLayout, fm);
        }
    }

    /**
     * layout handler specific apply method used for landscape layout.
     * @param parentLayout
     * @param fm
     */
    public abstract void applyLandscape(ViewGroup parentLayout, FragmentManager fm);
    /**
     * layout handler specific apply method used for portrait layout.
     * @param parentLayout
     * @param fm
     */
    public abstract void applyPortrait(ViewGroup parentLayout, FragmentManager fm);


    public abstract ParentLayoutType getParentLayoutType();

    /**
     * Empty hook that subclasses can override.
     */
    public void onEnabledChanged(boolean isEnabled) {}

    public abstract void onTouchChanged(boolean isClickable);

    public void onLayoutChanged(boolean isLandscape) {}



    public boolean isApplied() {
        return applied;
    }

    /**
     * Case-insensitive, the same way create matches names.
     */
    public boolean matchesName(String layoutName)
    {
        return (configType.toString().equalsIgnoreCase(layoutName));
    }


    public boolean isLeftSide()
    {
        return ( configType == LayoutConfigType.LEFT_OVERLAY
                || configType == LayoutConfigType.LEFT_SQUEEZE
                || configType == LayoutConfigType.LEFT_UP_SQUEEZE  );
    }

    public boolean isRightSide()
    {
        return ( configType == LayoutConfigType.RIGHT_OVERLAY
                || configType == LayoutConfigType.RIGHT_UP_SQUEEZE
                || configType == LayoutConfigType.RIGHT_SQUEEZE );
    }

    public boolean isUpSqueeze()
    {
        return ( configType == LayoutConfigType.LEFT_UP_SQUEEZE
            || configType == LayoutConfigType.RIGHT_UP_SQUEEZE );
        }

    /**
     * Excludes only the two overlay types, so UNKNOWN also counts as a squeeze.
     */
    public boolean isSqueeze()
    {
        return (configType != LayoutConfigType.LEFT_OVERLAY && configType != LayoutConfigType.RIGHT_OVERLAY );
    }

    /**
     * Returns false here; subclasses can override it.
     */
    public boolean isFullWidth()
    {
        return false;
    }


    public enum ParentLayoutType{
        UNKNOWN,
        RELATIVE_LAYOUT,
        CONSTRAINT_LAYOUT,
        MOTION_LAYOUT
    }


    public enum LayoutConfigType {
        UNKNOWN,
        LEFT_OVERLAY,
        RIGHT_OVERLAY,
        LEFT_SQUEEZE,
        RIGHT_SQUEEZE,
        LEFT_UP_SQUEEZE,
        RIGHT_UP_SQUEEZE
    }

    /**
     * Only adds a replace to ft, so the caller must commit the transaction. If the fragment now in
     * viewId is a RecreatableFragment, newFrag is cast to RecreatableFragment and builds the
     * fragment actually added from the old one. newFrag must therefore be a RecreatableFragment
     * whenever the old fragment is, or the cast throws ClassCastException.
     */
    public void replaceFragmentSafely(int viewId, FragmentManager fm, FragmentTransaction ft, Fragment newFrag)
    {
        Fragment oldFrag = fm.findFragmentById(viewId);
        if (oldFrag instanceof RecreatableFragment)
        {
            Logger.debug("LCA", "safeReplaceFragmentOnOrientationChange: newInstanceOnOrientationChange " + newFrag.getClass().getName());
            ft.replace(viewId, ((RecreatableFragment)newFrag).newInstanceOnOrientationChange((RecreatableFragment)oldFrag));
        }
        else
        {
            Logger.debug("LCA", "safeReplaceFragmentOnOrientationChange: using pure " + newFrag.getClass().getName());
            ft.replace(viewId, newFrag);
        }
    }
}
