/*
 * Wraps an inflated live carousel layout and keeps direct references to sixteen views: the root
 * and fifteen children. Callers either use an inflate overload, which builds the tree and passes
 * it to bind, or call bind on a tree they already hold. bind looks up each child by id in a fixed
 * order. It builds the object only when every lookup succeeds, and otherwise throws naming the
 * first missing id. The fields are final and set once in the constructor, so a binding stays tied
 * to the tree it was built from.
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

public final class LiveCarouselBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind's cast requires the view passed
   * in to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView carouselImage;

  @NonNull
  public final TextView competitionName;

  @NonNull
  public final LinearLayout exclusiveTag;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView gradientExclusive;

  @NonNull
  public final ConstraintLayout info;

  @NonNull
  public final ImageView ivLive;

  @NonNull
  public final MbPPVTagView labelPpv;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout llTagInfo;

  @NonNull
  public final TextView sportName;

  @NonNull
  public final View topGuide;

  @NonNull
  public final TextView tvCarouselTitle;

  @NonNull
  public final TextView tvTagInfoCarousel;

  /**
   * Stores the references without checking them; going through bind is what guarantees each
   * argument was found beneath the one root.
   */
  public LiveCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView carouselImage, @NonNull TextView competitionName,
      @NonNull LinearLayout exclusiveTag, @NonNull FrameLayout frameLayout,
      @NonNull ImageView gradientExclusive, @NonNull ConstraintLayout info,
      @NonNull ImageView ivLive, @NonNull MbPPVTagView labelPpv,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout8,
      @NonNull LinearLayout llTagInfo, @NonNull TextView sportName, @NonNull View topGuide,
      @NonNull TextView tvCarouselTitle, @NonNull TextView tvTagInfoCarousel) {
    this.rootView = rootView;
    this.carouselImage = carouselImage;
    this.competitionName = competitionName;
    this.exclusiveTag = exclusiveTag;
    this.frameLayout = frameLayout;
    this.gradientExclusive = gradientExclusive;
    this.info = info;
    this.ivLive = ivLive;
    this.labelPpv = labelPpv;
    this.linearLayout3 = linearLayout3;
    this.linearLayout8 = linearLayout8;
    this.llTagInfo = llTagInfo;
    this.sportName = sportName;
    this.topGuide = topGuide;
    this.tvCarouselTitle = tvCarouselTitle;
    this.tvTagInfoCarousel = tvTagInfoCarousel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static LiveCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attaching off and adds the root by hand afterwards, so bind receives the
   * layout's own root rather than the parent that attaching would return.
   */
  @NonNull
  public static LiveCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_carouse_live, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCarouselBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if carousel_image and competition_name are found but exclusive_tag is not, id still
    // holds R.id.exclusive_tag when the block is left. The exception then names that id, and the
    // later lookups never run.
    missingId: {
      id = R.id.carousel_image;
      ImageView carouselImage = ViewBindings.findChildViewById(rootView, id);
      if (carouselImage == null) {
        break missingId;
      }

      id = R.id.competition_name;
      TextView competitionName = ViewBindings.findChildViewById(rootView, id);
      if (competitionName == null) {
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

      id = com.appsflyer.R.id.info;
      ConstraintLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.iv_live;
      ImageView ivLive = ViewBindings.findChildViewById(rootView, id);
      if (ivLive == null) {
        break missingId;
      }

      id = R.id.label_ppv;
      MbPPVTagView labelPpv = ViewBindings.findChildViewById(rootView, id);
      if (labelPpv == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.ll_tag_info;
      LinearLayout llTagInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTagInfo == null) {
        break missingId;
      }

      id = R.id.sport_name;
      TextView sportName = ViewBindings.findChildViewById(rootView, id);
      if (sportName == null) {
        break missingId;
      }

      id = R.id.top_guide;
      View topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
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

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even when every child was found.
      return new LiveCarouselBinding((ConstraintLayout) rootView, carouselImage, competitionName,
          exclusiveTag, frameLayout, gradientExclusive, info, ivLive, labelPpv, linearLayout3,
          linearLayout8, llTagInfo, sportName, topGuide, tvCarouselTitle, tvTagInfoCarousel);
    }
    // Reached only through a break, so id holds the id that failed; getResourceName turns it into
    // its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
