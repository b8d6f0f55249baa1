package df;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import androidx.fragment.app.Fragment;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Component manager of an injected fragment or sheet (Hilt's FragmentComponentManager): the
 * component comes from the fragment's activity, else from the application.
 */
public class FragmentComponentManager implements GeneratedComponentManager<Object> {
    private final Fragment fragment;

    public FragmentComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object generatedComponent() {
        Activity activity = fragment.getActivity();
        if (activity instanceof GeneratedComponentManager) {
            return ((GeneratedComponentManager<?>) activity).generatedComponent();
        }
        return ((GeneratedComponentManager<?>) fragment.requireContext().getApplicationContext()).generatedComponent();
    }

    /** The context handed out by the fragment's getContext(). */
    public static ContextWrapper createContextWrapper(Context base, Fragment fragment) {
        return new ContextWrapper(base);
    }

    /** The context of the fragment's layout inflater. */
    public static Context createContextWrapper(LayoutInflater inflater, Fragment fragment) {
        return new ContextWrapper(inflater.getContext());
    }

    /** The activity a context belongs to, or null. */
    public static Context findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) return current;
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
