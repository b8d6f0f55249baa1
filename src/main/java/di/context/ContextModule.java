/*
 * Holds one Context and returns it unchanged, or returns the Application that Hilt's Contexts
 * helper obtains from it.
 */
package di.context;

import android.app.Application;
import android.content.Context;

public final class ContextModule {

    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    public Application provideApplication() {
        return dagger.hilt.android.internal.Contexts.getApplication(this.context);
    }

    public Context provideContext() {
        return context;
    }

}
