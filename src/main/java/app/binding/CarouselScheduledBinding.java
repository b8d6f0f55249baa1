/*
 * Binds the mb_carousel_scheduled layout, giving callers a typed reference to each of its views so
 * they never repeat id lookups. The inflate overloads build the view tree from that layout and
 * pass its root to bind. bind finds every required child by id and returns a filled binding, or
 * throws naming the first id it could not find. All fields are final and set once in the
 * constructor, so a binding always describes the tree it was bound to; another tree needs another
 * instance.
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

public final class CarouselScheduledBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it is given to ConstraintLayout, so a layout whose
   * root is another view type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * In bind, each lookup result is cast to its field's declared type on assignment. Changing a
   * view's class in the layout without changing the field type fails at bind time with
   * ClassCastException.
   */
  @NonNull
  public final ImageView btnAlarm;

  @NonNull
  public final ImageView carouselImage;

  @NonNull
  public final TextView competitionName;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final LinearLayout exclusiveTag;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView gradientBlack;

  @NonNull
  public final ImageView gradientExclusive;

  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final MbPPVTagView labelPpv;

  @NonNull
  public final LinearLayout tagInfoLayout;

  @NonNull
  public final TextView sportName;

  /**
   * Declared as plain View, so any concrete view class the layout uses for this id is accepted.
   */
  @NonNull
  public final View topGuide;

  @NonNull
  public final TextView carouselTitle;

  @NonNull
  public final TextView dateBanner;

  @NonNull
  public final TextView hourBanner;

  @NonNull
  public final TextView tagInfoCarousel;

  /**
   * The parameter order differs from the field order: exclusiveTag comes before frameLayout, and
   * detailsLayout comes after labelPpv. Callers must follow the parameter list, as bind does. Many
   * parameters share a type, so swapping two of them still compiles.
   */
  public CarouselScheduledBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnAlarm, @NonNull ImageView carouselImage,
      @NonNull TextView competitionName, @NonNull LinearLayout exclusiveTag,
      @NonNull FrameLayout frameLayout, @NonNull ImageView gradientBlack,
      @NonNull ImageView gradientExclusive, @NonNull ConstraintLayout infoContainer,
      @NonNull MbPPVTagView labelPpv, @NonNull LinearLayout detailsLayout,
      @NonNull LinearLayout footerLayout, @NonNull LinearLayout tagInfoLayout,
      @NonNull TextView sportName, @NonNull View topGuide, @NonNull TextView carouselTitle,
      @NonNull TextView dateBanner, @NonNull TextView hourBanner, @NonNull TextView tagInfoCarousel) {
    this.rootView = rootView;
    this.btnAlarm = btnAlarm;
    this.carouselImage = carouselImage;
    this.competitionName = competitionName;
    this.detailsLayout = detailsLayout;
    this.exclusiveTag = exclusiveTag;
    this.footerLayout = footerLayout;
    this.frameLayout = frameLayout;
    this.gradientBlack = gradientBlack;
    this.gradientExclusive = gradientExclusive;
    this.infoContainer = infoContainer;
    this.labelPpv = labelPpv;
    this.tagInfoLayout = tagInfoLayout;
    this.sportName = sportName;
    this.topGuide = topGuide;
    this.carouselTitle = carouselTitle;
    this.dateBanner = dateBanner;
    this.hourBanner = hourBanner;
    this.tagInfoCarousel = tagInfoCarousel;
  }

  /**
   * Returns the root stored at construction. Through the ViewBinding interface, generic code can
   * attach or inspect the tree without knowing this class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout_ attributes on the layout's root element are not turned into
   * layout params. The caller must supply params when adding the view elsewhere.
   */
  @NonNull
  public static CarouselScheduledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselScheduledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater builds the root's layout
    // params from the parent but does not attach it. The returned view is therefore the layout's
    // own root, not the parent.
    View root = inflater.inflate(R.layout.mb_carousel_scheduled, parent, false);
    // Attaching here rather than through inflate keeps root pointing at the layout's root, which
    // bind needs. With attachToRoot true, the inflater would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselScheduledBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this block, skipping the constructor and falling through to the
    // throw with id still holding the failed id. Lookups run in this order, so when several views
    // are absent, the earliest one listed is reported.
    missingId: {
      id = R.id.btn_alarm;
      ImageView btnAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnAlarm == null) {
        break missingId;
      }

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

      id = R.id.gradient_black;
      ImageView gradientBlack = ViewBindings.findChildViewById(rootView, id);
      if (gradientBlack == null) {
        break missingId;
      }

      id = R.id.gradient_exclusive;
      ImageView gradientExclusive = ViewBindings.findChildViewById(rootView, id);
      if (gradientExclusive == null) {
        break missingId;
      }

      // This id comes from a different R class than the other lookups. It matches only a view in
      // the layout that carries that same id value.
      id = com.appsflyer.R.id.info;
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.label_ppv;
      MbPPVTagView labelPpv = ViewBindings.findChildViewById(rootView, id);
      if (labelPpv == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.ll_tag_info;
      LinearLayout tagInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagInfoLayout == null) {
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
      TextView carouselTitle = ViewBindings.findChildViewById(rootView, id);
      if (carouselTitle == null) {
        break missingId;
      }

      id = R.id.tv_date_banner;
      TextView dateBanner = ViewBindings.findChildViewById(rootView, id);
      if (dateBanner == null) {
        break missingId;
      }

      id = R.id.tv_hour_banner;
      TextView hourBanner = ViewBindings.findChildViewById(rootView, id);
      if (hourBanner == null) {
        break missingId;
      }

      id = R.id.tv_tag_info_carousel;
      TextView tagInfoCarousel = ViewBindings.findChildViewById(rootView, id);
      if (tagInfoCarousel == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeeded, so no field of the new binding is null.
      return new CarouselScheduledBinding((ConstraintLayout) rootView, btnAlarm, carouselImage,
          competitionName, exclusiveTag, frameLayout, gradientBlack, gradientExclusive,
          infoContainer, labelPpv, detailsLayout, footerLayout, tagInfoLayout, sportName, topGuide,
          carouselTitle, dateBanner, hourBanner, tagInfoCarousel);
    }
    // Turns the numeric id into its resource name, so the message names the view rather than a
    // bare number. The method throws instead of returning null, which keeps its @NonNull return
    // type true.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
