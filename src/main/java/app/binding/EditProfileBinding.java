/*
 * Holds direct references to the views of the edit-profile layout so callers reach them without
 * repeated lookups. inflate builds R.layout.mb_fragment_edit_profile and passes the root to bind.
 * bind finds each required child by id, wraps the four profile rows and the loading view in their
 * own bindings, and builds the instance. getRoot returns the LinearLayout root. bind fails fast
 * with a NullPointerException naming the first id it cannot find, so a layout edit that drops or
 * renames a view shows up at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import es.zenvivex.laligatv.R;

public final class EditProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProfileItemBinding emailLayout;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final FrameLayout imageContent;

  @NonNull
  public final LoadingViewBinding loadingLayout;

  @NonNull
  public final ProfileItemBinding nameLayout;

  @NonNull
  public final ProfileItemBinding phoneLayout;

  @NonNull
  public final ProfileItemBinding surnameLayout;

  public EditProfileBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView profileImage,
      @NonNull FrameLayout imageContent, @NonNull ProfileItemBinding emailLayout,
      @NonNull ProfileItemBinding nameLayout, @NonNull ProfileItemBinding phoneLayout,
      @NonNull ProfileItemBinding surnameLayout, @NonNull LoadingViewBinding loadingLayout) {
    this.rootView = rootView;
    this.profileImage = profileImage;
    this.imageContent = imageContent;
    this.emailLayout = emailLayout;
    this.nameLayout = nameLayout;
    this.phoneLayout = phoneLayout;
    this.surnameLayout = surnameLayout;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent still supplies layout params without adding
    // the view. Attaching is done by hand below, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.mb_fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so on any break id holds the id that failed. The first
    // missing view wins: if both layout_email and layout_name are absent, the message names
    // layout_email.
    missingId: {
      id = R.id.civ_profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.fl_profile_image_content;
      FrameLayout imageContent = ViewBindings.findChildViewById(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.layout_email;
      View emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }
      // The row is wrapped as a ProfileItemBinding only after its view is found, so a missing row
      // never reaches ProfileItemBinding.bind.
      ProfileItemBinding binding_emailLayout = ProfileItemBinding.bind(emailLayout);

      id = R.id.layout_name;
      View nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }
      ProfileItemBinding binding_nameLayout = ProfileItemBinding.bind(nameLayout);

      id = R.id.layout_phone;
      View phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }
      ProfileItemBinding binding_phoneLayout = ProfileItemBinding.bind(phoneLayout);

      id = R.id.layout_surname;
      View surnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (surnameLayout == null) {
        break missingId;
      }
      ProfileItemBinding binding_surnameLayout = ProfileItemBinding.bind(surnameLayout);

      id = R.id.loading_editprofile;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      LoadingViewBinding binding_loadingLayout = LoadingViewBinding.bind(loadingLayout);

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of a missing-view error.
      return new EditProfileBinding((LinearLayout) rootView, profileImage, imageContent,
          binding_emailLayout, binding_nameLayout, binding_phoneLayout, binding_surnameLayout,
          binding_loadingLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
