/*
 * Abstract data-binding base that stores typed references to a container's root ConstraintLayout,
 * two icons, a header LinearLayout, a content RecyclerView and a name text view. Subclasses pull
 * these views out of the array that mapBindings returns and pass them in. The ViewDataBinding
 * constructor receives the binding component, the root view and the count of observed local
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PageContainerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView exclusiveIcon;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final TextView nameText;

  public PageContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ImageView arrowIcon, ImageView exclusiveIcon, LinearLayout header,
      RecyclerView contentList, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.arrowIcon = arrowIcon;
    this.exclusiveIcon = exclusiveIcon;
    this.header = header;
    this.contentList = contentList;
    this.nameText = nameText;
  }
}
