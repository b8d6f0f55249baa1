/*
 * Gets SharedPreferences for a Context from AppProvidersModule.INSTANCE.provideRatingPreferences;
 * a null result throws NullPointerException.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;
import providers.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    public static SharedPreferences create(Context context) {
        return Preconditions.checkNotNullFromProvides(AppProvidersModule.INSTANCE.provideRatingPreferences(context));
    }
}
