/*
 * Declares in-app review as two tasks: request the review info, then launch the flow in an
 * activity with that info.
 */
package app.review;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public interface ReviewManager {

  @NonNull
  Task<ReviewInfo> requestReviewFlow();

  @NonNull
  Task<Void> launchReviewFlow(@NonNull Activity activity, @NonNull ReviewInfo reviewInfo);
}
