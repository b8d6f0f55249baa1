package ze;

import android.content.Context;

/**
 * Hilt's fragment getContext() fix flag: whether the fix is disabled. It is not, so an injected
 * fragment's getContext() is null once it is detached.
 */
public final class FragmentGetContextFix {
    private FragmentGetContextFix() {}

    public static boolean isFragmentGetContextFixDisabled(Context context) {
        return false;
    }
}
