package ze;

import android.content.Context;

/**
 * Hilt's fragment getContext() fix flag: whether the fix is disabled. It is not, so an injected
 * fragment's getContext() is null once it is detached.
 */
public final class a_2 {
    private a_2() {}

    public static boolean a(Context context) {
        return false;
    }
}
