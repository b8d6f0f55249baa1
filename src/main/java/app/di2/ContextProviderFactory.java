/*
 * Uses the static AppProvidersModule.INSTANCE, so no module object is passed in; a null from the
 * provider throws NullPointerException instead of being returned.
 */
package app.di2;

import android.content.Context;
import app.grid.GridLayoutFactory;
import providers.Factory;
import dagger.internal.Preconditions;

/**
 * Produces GridLayoutFactory from a Context via provideGridLayoutFactory.
 */
public final class ContextProviderFactory implements Factory<GridLayoutFactory> {
    public static GridLayoutFactory create(Context context) {
        return Preconditions.checkNotNullFromProvides(AppProvidersModule.INSTANCE.provideGridLayoutFactory(context));
    }
}
