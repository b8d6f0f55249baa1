package es.zenvivex.laligatv.mobile.features.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import es.zenvivex.laligatvott.common.activities.SplashActivityParent;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import injection.SplashInjector;

/**
 * Splash activity base that injects itself once its context becomes available.
 */
public abstract class InjectingSplashActivity extends SplashActivityParent {

    public boolean injected = false;

    public InjectingSplashActivity() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available.
        registerContextListener();
    }

    private void registerContextListener() {
        // Injection runs as soon as the activity's context is available
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        // To prevent injecting a class many times
        if (!injected) {
            // The flag is set before injecting, so a call that fails partway is not retried.
            injected = true;

            SplashInjector injector = (SplashInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injector.injectMbSplashActivity((MbSplashActivity) UnsafeCasts.unsafeCast(this));
        }
    }


}
