package we;

import android.content.Context;

import dagger.hilt.internal.GeneratedComponentManager;

/** Hilt's EntryPointAccessors.fromApplication: the app component seen as the given entry point. */
public final class a_2 {
    private a_2() {}

    public static <T> T a(Context context, Class<T> entryPoint) {
        return entryPoint.cast(((GeneratedComponentManager<?>) context.getApplicationContext()).generatedComponent());
    }
}
