package app.di2;

import app.sheet.base.RatingManager;
import providers.Factory;
import dagger.internal.Preconditions;

/**
 * Uses the static AppProvidersModule.INSTANCE rather than a passed module, and throws
 * NullPointerException if the provider yields null.
 */
public final class RatingManagerFactory implements Factory<RatingManager> {
    /**
     * Produces RatingManager via provideRatingManager and takes no inputs.
     */
    public static RatingManager create() {
        return Preconditions.checkNotNullFromProvides(AppProvidersModule.INSTANCE.provideRatingManager());
    }
}
