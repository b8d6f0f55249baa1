/*
 * Binds the mb_fragment_bradevik layout: a LinearLayout root holding a toolbar and a web view,
 * both found by id. inflate never attaches during inflation, and it adds the root to the parent
 * only when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import es.zenvivex.laligatv.R;

/** Binding of mb_fragment_bradevik: the legal text screen's toolbar and web view. */
public final class BradeVikBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final WebView webView;

  private BradeVikBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradeVikBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root for the cast in bind. The parent still
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.mb_fragment_bradevik, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static BradeVikBinding bind(@NonNull View rootView) {
    // No presence check is made: a missing id leaves that field null, and a root that is not a
    // LinearLayout makes the cast throw.
    return new BradeVikBinding((LinearLayout) rootView, rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.web_view));
  }
}
