package di.context;

import android.content.Context;

import providers.b_2;
import providers.e;

public final class ContextProvider
        implements b_2<Context> {
    /**
     * Static; the given module supplies the context that is handed to e.d.
     */
    public static Context provide(ContextModule instance) {
        return e.d(instance.provideContext());
    }

}
