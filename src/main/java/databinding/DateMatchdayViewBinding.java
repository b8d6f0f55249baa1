/*
 * inflate adds date_matchday_view's views straight into the parent, and bind finds the three text
 * views by id inside the view it is given.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.zenvivex.laligatv.R;

/**
 * The date, separator and matchday texts of DateMatchdayView (date_matchday_view, a merge layout
 * inflated into the view itself).
 */
public final class DateMatchdayViewBinding implements ViewBinding {
  /**
   * For this merge layout it is the parent the views were added to, not a view of the layout
   * itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView separatorText;

  @NonNull
  public final TextView matchdayText;

  private DateMatchdayViewBinding(@NonNull View rootView, @NonNull TextView dateText,
      @NonNull TextView separatorText, @NonNull TextView matchdayText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.separatorText = separatorText;
    this.matchdayText = matchdayText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DateMatchdayViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Inflating into parent attaches the merge layout's children to it, so bind then searches the
    // parent.
    inflater.inflate(R.layout.date_matchday_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DateMatchdayViewBinding bind(@NonNull View rootView) {
    // bind needs a view holding all three ids; findViewById yields null for any it lacks.
    return new DateMatchdayViewBinding(rootView, rootView.findViewById(R.id.date_text),
        rootView.findViewById(R.id.separator_text), rootView.findViewById(R.id.matchday_text));
  }
}
