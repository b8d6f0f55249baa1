package di.context;

import android.content.Context;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class ContextProvider
        implements StaticProvider<Context> {
    /**
     * Static; the given module supplies the context that is handed to Preconditions.checkNotNullFromProvides.
     */
    public static Context provide(ContextModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideContext());
    }

}
