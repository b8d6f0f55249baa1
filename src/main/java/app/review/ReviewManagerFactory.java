/*
 * Builds a ReviewManager around a ReviewClient created from the caller's context.
 */
package app.review;

import android.content.Context;

import androidx.annotation.NonNull;

public class ReviewManagerFactory {

  @NonNull
  public static ReviewManager create(@NonNull Context context) {
    // Prefers the application context and falls back to the given context when that is null.
    Context applicationContext = context.getApplicationContext();
    return new com.google.android.play.core.review.b_2(
        new ReviewClient(applicationContext != null ? applicationContext : context));
  }
}
