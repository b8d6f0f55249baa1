/*
 * Supplies the Application taken from a ContextModule, throwing if the module returns null.
 */
package di.context;

import android.app.Application;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class ApplicationProvider
        implements StaticProvider<Application> {
    public static Application provide(ContextModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideApplication());
    }

}
