/*
 * Binds the My channel screen: the channel RecyclerView plus two included blocks, each wrapped in
 * its own binding class. inflate inflates the layout detached, optionally adds it to parent, then
 * calls bind. bind checks three ids in a fixed order: the empty view, the loading overlay, then
 * the list. The first one absent ends the lookup with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

/**
 * View binding of mb_fragment_profile_my_channel: the channel list, the empty view with its header
 * and the loading overlay, the last two bound by their own classes.
 */
public final class MyChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final YourChannelEmptyBinding emptyBinding;

  @NonNull
  public final LoadingViewBinding loadingBinding;

  @NonNull
  public final RecyclerView recyclerView;

  private MyChannelBinding(@NonNull FrameLayout rootView,
      @NonNull YourChannelEmptyBinding emptyBinding, @NonNull LoadingViewBinding loadingBinding,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyBinding = emptyBinding;
    this.loadingBinding = loadingBinding;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_fragment_profile_my_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyChannelBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block replaces nested ifs. Each failed lookup breaks out with id still holding
    // the id that failed. For example, if my_channel_empty is found but my_channel_loading is not,
    // the message names my_channel_loading.
    missingId: {
      id = R.id.my_channel_empty;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The empty view's binding is built at once, so a required view absent inside it throws from
      // YourChannelEmptyBinding before the loading overlay is checked.
      YourChannelEmptyBinding emptyBinding = YourChannelEmptyBinding.bind(emptyView);

      id = R.id.my_channel_loading;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // LoadingViewBinding.bind in turn needs the include's root to be a FrameLayout holding
      // loading_indicator.
      LoadingViewBinding loadingBinding = LoadingViewBinding.bind(loadingView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, and the root must be a FrameLayout for the
      // cast.
      return new MyChannelBinding((FrameLayout) rootView, emptyBinding, loadingBinding,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
