package we;

import android.content.Context;

import gf.c_2;

/** Hilt's EntryPointAccessors.fromApplication: the app component seen as the given entry point. */
public final class a_2 {
    private a_2() {}

    public static <T> T a(Context context, Class<T> entryPoint) {
        return entryPoint.cast(((c_2) context.getApplicationContext()).r());
    }
}
