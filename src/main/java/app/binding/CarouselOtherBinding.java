/*
 * Wraps one inflated carousel card layout so callers reach its nine child views through final
 * fields instead of repeated lookups. A binding is created through inflate, which inflates the
 * layout and hands the root to bind, or by calling bind directly on a view that is already
 * inflated. bind looks up each child by id in a fixed order and builds the binding only when every
 * one is present; otherwise it throws an exception naming the first missing id. Apart from these
 * references the instance holds no state, so each call yields a new, independent set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.MbPPVTagView;

public final class CarouselOtherBinding implements ViewBinding {
    /**
     * Root of the layout and the value getRoot returns; bind casts the incoming view to
     * ConstraintLayout to fill it, so a layout with any other root type fails at that cast.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView carouselImage;

    @NonNull
    public final LinearLayout exclusiveTag;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView gradientExclusive;

    @NonNull
    public final ConstraintLayout info;

    @NonNull
    public final MbPPVTagView labelPpv;

    @NonNull
    public final LinearLayout llTagInfo;

    @NonNull
    public final TextView tvCarouselTitle;

    @NonNull
    public final TextView tvTagInfoCarousel;

    public CarouselOtherBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView carouselImage,
            @NonNull LinearLayout exclusiveTag, @NonNull FrameLayout frameLayout,
            @NonNull ImageView gradientExclusive, @NonNull ConstraintLayout info,
            @NonNull MbPPVTagView labelPpv, @NonNull LinearLayout llTagInfo,
            @NonNull TextView tvCarouselTitle, @NonNull TextView tvTagInfoCarousel) {
        // Only stores references and runs no null checks, so any caller that uses this public
        // constructor instead of bind must keep the @NonNull contracts itself.
        this.rootView = rootView;
        this.carouselImage = carouselImage;
        this.exclusiveTag = exclusiveTag;
        this.frameLayout = frameLayout;
        this.gradientExclusive = gradientExclusive;
        this.info = info;
        this.labelPpv = labelPpv;
        this.llTagInfo = llTagInfo;
        this.tvCarouselTitle = tvCarouselTitle;
        this.tvTagInfoCarousel = tvTagInfoCarousel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarouselOtherBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout params from the
        // XML are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarouselOtherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so the inflater returns the layout root itself rather than the
        // parent; attaching is done separately below, while a non-null parent still shapes the
        // layout params.
        View root = inflater.inflate(R.layout.mb_carousel_other, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, since addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarouselOtherBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path while id still
        // holds the id that was just tried.
        missingId: {
            id = R.id.carousel_image;
            ImageView carouselImage = ViewBindings.findChildViewById(rootView, id);
            if (carouselImage == null) {
                break missingId;
            }

            id = R.id.exclusive_tag;
            LinearLayout exclusiveTag = ViewBindings.findChildViewById(rootView, id);
            if (exclusiveTag == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.gradient_exclusive;
            ImageView gradientExclusive = ViewBindings.findChildViewById(rootView, id);
            if (gradientExclusive == null) {
                break missingId;
            }

            // Unlike the other ids, this one is read from another package's generated R class; the
            // lookup searches for whatever integer that constant holds.
            id = com.appsflyer.R.id.info;
            ConstraintLayout info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.label_ppv;
            MbPPVTagView labelPpv = ViewBindings.findChildViewById(rootView, id);
            if (labelPpv == null) {
                break missingId;
            }

            id = R.id.ll_tag_info;
            LinearLayout llTagInfo = ViewBindings.findChildViewById(rootView, id);
            if (llTagInfo == null) {
                break missingId;
            }

            id = R.id.tv_carousel_title;
            TextView tvCarouselTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCarouselTitle == null) {
                break missingId;
            }

            id = R.id.tv_tag_info_carousel;
            TextView tvTagInfoCarousel = ViewBindings.findChildViewById(rootView, id);
            if (tvTagInfoCarousel == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the root cast throws
            // ClassCastException if the view passed in is not a ConstraintLayout.
            return new CarouselOtherBinding((ConstraintLayout) rootView, carouselImage, exclusiveTag,
                    frameLayout, gradientExclusive, info, labelPpv, llTagInfo, tvCarouselTitle,
                    tvTagInfoCarousel);
        }
        // Example: if carousel_image and exclusive_tag are found but frameLayout is not, id equals
        // R.id.frameLayout here and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
