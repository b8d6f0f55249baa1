/*
 * Binds the layout inflated from mb_item_subscription, exposing fourteen child views and the
 * ConstraintLayout root as final fields. inflate inflates the layout, optionally adds it to the
 * given parent, and delegates to bind; bind can also be called on a view inflated elsewhere. bind
 * resolves each child in a fixed order and stops at the first id that is absent, throwing an
 * exception that names it, so a binding is never created with a missing view. Apart from these
 * references the class keeps no state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class SubscriptionItemBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills it by casting the view it receives to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout backgroundContainer;

    @NonNull
    public final TextView freeTrial;

    @NonNull
    public final LinearLayout llDisccount;

    @NonNull
    public final LinearLayout llFreeTrial;

    @NonNull
    public final LinearLayout llPriceBefore;

    @NonNull
    public final TextView savingsTag;

    @NonNull
    public final TextView subscriptionPeriod;

    @NonNull
    public final TextView subscriptionPrice;

    @NonNull
    public final TextView tvDisccount;

    @NonNull
    public final TextView tvPeriod;

    @NonNull
    public final TextView tvPeriodSubtitle;

    @NonNull
    public final TextView tvPriceBefore;

    @NonNull
    public final TextView tvSecondSubtitle;

    /**
     * Typed only as View, so a view of any class under v_selected_state passes the lookup, while
     * every other field needs a view of its declared type or a subclass.
     */
    @NonNull
    public final View vSelectedState;

    /**
     * Takes fifteen parameters in the same order as the fields; swapping two of the same type,
     * such as two TextViews, would still compile and mix up the references.
     */
    public SubscriptionItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout backgroundContainer,
            @NonNull TextView freeTrial, @NonNull LinearLayout llDisccount,
            @NonNull LinearLayout llFreeTrial, @NonNull LinearLayout llPriceBefore,
            @NonNull TextView savingsTag, @NonNull TextView subscriptionPeriod,
            @NonNull TextView subscriptionPrice, @NonNull TextView tvDisccount,
            @NonNull TextView tvPeriod, @NonNull TextView tvPeriodSubtitle,
            @NonNull TextView tvPriceBefore, @NonNull TextView tvSecondSubtitle,
            @NonNull View vSelectedState) {
        this.rootView = rootView;
        this.backgroundContainer = backgroundContainer;
        this.freeTrial = freeTrial;
        this.llDisccount = llDisccount;
        this.llFreeTrial = llFreeTrial;
        this.llPriceBefore = llPriceBefore;
        this.savingsTag = savingsTag;
        this.subscriptionPeriod = subscriptionPeriod;
        this.subscriptionPrice = subscriptionPrice;
        this.tvDisccount = tvDisccount;
        this.tvPeriod = tvPeriod;
        this.tvPeriodSubtitle = tvPeriodSubtitle;
        this.tvPriceBefore = tvPriceBefore;
        this.tvSecondSubtitle = tvSecondSubtitle;
        this.vSelectedState = vSelectedState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The same instance bind received, so adding it to a parent adds the whole item.
        return rootView;
    }

    @NonNull
    public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so it returns the item root rather than
        // the parent; a given parent still shapes the layout params.
        View root = inflater.inflate(R.layout.mb_item_subscription, parent, false);
        if (attachToParent) {
            // Reached only when attaching was requested, and parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // A failed lookup breaks out with id still naming it, and full success returns from
        // inside, so the code after the block runs only on failure.
        missingId: {
            id = R.id.background_container;
            FrameLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
            if (backgroundContainer == null) {
                break missingId;
            }

            id = R.id.free_trial;
            TextView freeTrial = ViewBindings.findChildViewById(rootView, id);
            if (freeTrial == null) {
                break missingId;
            }

            id = R.id.ll_disccount;
            LinearLayout llDisccount = ViewBindings.findChildViewById(rootView, id);
            if (llDisccount == null) {
                break missingId;
            }

            id = R.id.ll_free_trial;
            LinearLayout llFreeTrial = ViewBindings.findChildViewById(rootView, id);
            if (llFreeTrial == null) {
                break missingId;
            }

            id = R.id.ll_price_before;
            LinearLayout llPriceBefore = ViewBindings.findChildViewById(rootView, id);
            if (llPriceBefore == null) {
                break missingId;
            }

            id = R.id.savingsTag;
            TextView savingsTag = ViewBindings.findChildViewById(rootView, id);
            if (savingsTag == null) {
                break missingId;
            }

            id = R.id.subscription_period;
            TextView subscriptionPeriod = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionPeriod == null) {
                break missingId;
            }

            id = R.id.subscription_price;
            TextView subscriptionPrice = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionPrice == null) {
                break missingId;
            }

            id = R.id.tv_disccount;
            TextView tvDisccount = ViewBindings.findChildViewById(rootView, id);
            if (tvDisccount == null) {
                break missingId;
            }

            id = R.id.tv_period;
            TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriod == null) {
                break missingId;
            }

            id = R.id.tv_period_subtitle;
            TextView tvPeriodSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriodSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_price_before;
            TextView tvPriceBefore = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceBefore == null) {
                break missingId;
            }

            id = R.id.tv_second_subtitle;
            TextView tvSecondSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSecondSubtitle == null) {
                break missingId;
            }

            // The last lookup: if only this view is missing, all thirteen earlier lookups succeed
            // first and the error then names v_selected_state.
            id = R.id.v_selected_state;
            View vSelectedState = ViewBindings.findChildViewById(rootView, id);
            if (vSelectedState == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout passes every lookup and then fails here with
            // ClassCastException instead of the missing-view error.
            return new SubscriptionItemBinding((ConstraintLayout) rootView, backgroundContainer,
                    freeTrial, llDisccount, llFreeTrial, llPriceBefore, savingsTag,
                    subscriptionPeriod, subscriptionPrice, tvDisccount, tvPeriod,
                    tvPeriodSubtitle, tvPriceBefore, tvSecondSubtitle, vSelectedState);
        }
        // getResourceName turns the integer id into its package:type/entry form, so a missing
        // tv_period yields a message ending in id/tv_period.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
