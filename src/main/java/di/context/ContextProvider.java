package di.context;

import android.content.Context;

import providers.b_2;
import dagger.internal.Preconditions;

public final class ContextProvider
        implements b_2<Context> {
    /**
     * Static; the given module supplies the context that is handed to Preconditions.checkNotNullFromProvides.
     */
    public static Context provide(ContextModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideContext());
    }

}
