package app.di2;

import app.sheet.base.RatingManager;
import providers.Factory;
import dagger.internal.Preconditions;

public final class RatingManagerFactory implements Factory<RatingManager> {
    /**
     * Produces RatingManager via provideSharedInstanceHolder and takes no inputs.
     */
    public static RatingManager create() {
        return Preconditions.checkNotNullFromProvides(AppProvidersModule.INSTANCE.provideSharedInstanceHolder());
    }
}
