/*
 * Binds mb_fragment_select_sports through nested holders: header, and content with its own
 * empty-state and continue-button holders. The constructor looks up each holder's root by id under
 * the layout root, and every holder then finds its own views under that root. Nothing is
 * null-checked, so a missing header or content id hands null to the holder, and its findViewById
 * throws NullPointerException. inflate builds the binding directly from the inflated root, adding
 * it to the parent only when asked.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

/** Binding of mb_fragment_select_sports: header with the skip button, the sports list with its empty state and continue button, and the loading view. */
public final class FragmentSelectSportsBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;
  @NonNull public final Header header;
  @NonNull public final Content content;
  @NonNull public final View loadingView;

  private FragmentSelectSportsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // skip_layout and skip_button are searched only inside the header view, not across the whole
    // screen.
    this.header = new Header(rootView.findViewById(R.id.header));
    this.content = new Content(rootView.findViewById(R.id.content));
    this.loadingView = rootView.findViewById(R.id.loading_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectSportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_fragment_select_sports, parent, false);
    if (attachToParent) parent.addView(root);
    // The inflated root must be a FrameLayout or the cast throws.
    return new FragmentSelectSportsBinding((FrameLayout) root);
  }

  public static final class Header {
    @NonNull public final LinearLayout skipLayout;
    @NonNull public final TextView skipButton;

    /**
     * The holder constructors are package-private, so only this binding builds them.
     */
    Header(View root) {
      skipLayout = root.findViewById(R.id.skip_layout);
      skipButton = root.findViewById(R.id.skip_button);
    }
  }

  public static final class Content {
    @NonNull public final RecyclerView rvCountries;
    @NonNull public final EmptyState emptyState;
    @NonNull public final ContinueButton continueButton;

    Content(View root) {
      // rv_countries is looked up under the content view and holds the sports list.
      rvCountries = root.findViewById(R.id.rv_countries);
      emptyState = new EmptyState(root.findViewById(R.id.empty_view));
      // The view found as ll_continue_button is taken as a SafeButton by the ContinueButton
      // constructor, so a view of any other class fails with ClassCastException.
      continueButton = new ContinueButton(root.findViewById(R.id.ll_continue_button));
    }
  }

  public static final class EmptyState {
    @NonNull public final View emptyView;

    /**
     * Only the empty view's root is kept, with no children bound.
     */
    EmptyState(View emptyView) {
      this.emptyView = emptyView;
    }
  }

  public static final class ContinueButton {
    @NonNull public final SafeButton root;

    ContinueButton(SafeButton root) {
      this.root = root;
    }
  }
}
