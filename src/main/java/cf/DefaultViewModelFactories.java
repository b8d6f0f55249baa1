package cf;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt's default view-model factories: a view model the app component knows how to build (one
 * with constructor parameters) is made by the component; any other by the owner's own factory.
 */
public final class DefaultViewModelFactories {
    private DefaultViewModelFactories() {}

    /** Implemented by the app component: builds the view model of this class, or returns null. */
    public interface Models {
        ViewModel createViewModel(Class<?> modelClass);
    }

    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return factory(fragment.requireContext(), delegate);
    }

    public static ViewModelProvider.Factory getActivityFactory(Activity activity, ViewModelProvider.Factory delegate) {
        return factory(activity, delegate);
    }

    private static ViewModelProvider.Factory factory(Context context, ViewModelProvider.Factory delegate) {
        Object component = ((GeneratedComponentManager<?>) context.getApplicationContext()).generatedComponent();
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
                ViewModel model = component instanceof Models ? ((Models) component).createViewModel(modelClass) : null;
                return model != null ? (T) model : delegate.create(modelClass, extras);
            }
        };
    }
}
