/*
 * Binds the competition selection screen, whose root ConstraintLayout holds a back button, a
 * subscribe SafeButton, a step image, a RecyclerView of competitions and four text views. It also
 * holds an included section bound through InterestedSectionBinding. inflate creates the tree from
 * its layout and calls bind, which finds each child in a fixed order and builds the nested binding
 * for the included section before continuing. Any missing child, in this layout or inside the
 * included section, ends in a NullPointerException naming that resource. The root is exposed
 * twice, as rootView and as containerLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class SelectCompetitionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final SafeButton subscribeButton;

  @NonNull
  public final ImageView stepImage;

  @NonNull
  public final InterestedSectionBinding lastItem;

  @NonNull
  public final LinearLayout lastItemLayout;

  @NonNull
  public final RecyclerView competitionsList;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView titleCompetitions;

  @NonNull
  public final TextView payText;

  @NonNull
  public final TextView planText;

  @NonNull
  public final TextView finishText;

  public SelectCompetitionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull SafeButton subscribeButton,
      @NonNull ImageView stepImage, @NonNull InterestedSectionBinding lastItem,
      @NonNull LinearLayout lastItemLayout, @NonNull RecyclerView competitionsList,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView titleCompetitions,
      @NonNull TextView payText, @NonNull TextView planText, @NonNull TextView finishText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.subscribeButton = subscribeButton;
    this.stepImage = stepImage;
    this.lastItem = lastItem;
    this.lastItemLayout = lastItemLayout;
    this.competitionsList = competitionsList;
    this.containerLayout = containerLayout;
    this.titleCompetitions = titleCompetitions;
    this.payText = payText;
    this.planText = planText;
    this.finishText = finishText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCompetitionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only shapes layout parameters. The view is added
    // afterwards, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.mb_fragment_select_competitions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCompetitionsBinding bind(@NonNull View rootView) {
    // On the first missing child view, fall through and report its resource name.
    int id;
    // id always holds the ID most recently looked up, so the code after this block can name
    // whichever child was absent.
    missingId: {
      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      SafeButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.img_step;
      ImageView stepImage = ViewBindings.findChildViewById(rootView, id);
      if (stepImage == null) {
        break missingId;
      }

      id = R.id.last_item;
      // The included section is found as a plain View and handed to InterestedSectionBinding.bind,
      // which checks its own four children. If one of those is missing, the exception comes from
      // that call and names the inner ID, not last_item.
      View lastItem = ViewBindings.findChildViewById(rootView, id);
      if (lastItem == null) {
        break missingId;
      }
      InterestedSectionBinding binding_lastItem = InterestedSectionBinding.bind(lastItem);

      id = R.id.layout_last_item;
      LinearLayout lastItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastItemLayout == null) {
        break missingId;
      }

      id = R.id.rv_competitions;
      RecyclerView competitionsList = ViewBindings.findChildViewById(rootView, id);
      if (competitionsList == null) {
        break missingId;
      }

      // The root itself serves as the container, so no lookup is made and id is not changed. If
      // the root is not a ConstraintLayout, the cast throws ClassCastException here.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.title_competitions;
      TextView titleCompetitions = ViewBindings.findChildViewById(rootView, id);
      if (titleCompetitions == null) {
        break missingId;
      }

      id = R.id.tv_choose_pay;
      TextView payText = ViewBindings.findChildViewById(rootView, id);
      if (payText == null) {
        break missingId;
      }

      id = R.id.tv_choose_plan;
      TextView planText = ViewBindings.findChildViewById(rootView, id);
      if (planText == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView finishText = ViewBindings.findChildViewById(rootView, id);
      if (finishText == null) {
        break missingId;
      }

      // containerLayout and the first argument are the same object.
      return new SelectCompetitionsBinding((ConstraintLayout) rootView, backButton, subscribeButton,
          stepImage, binding_lastItem, lastItemLayout, competitionsList, containerLayout,
          titleCompetitions, payText, planText, finishText);
    }
    // This is reached only by a break; the message appends the full resource name of id to a fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
