/*
 * Supplies cast configuration for a Context: required CastOptions, plus an optional list of extra
 * session providers that may be null.
 */
package app.cast.session;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.List;

public interface OptionsProvider {
    @NonNull
    CastOptions getCastOptions(@NonNull Context context);

    @Nullable
    List<SessionProvider> getAdditionalSessionProviders(@NonNull Context context);
}
