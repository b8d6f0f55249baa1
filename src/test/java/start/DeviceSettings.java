package start;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;
import android.view.Choreographer;

import java.lang.reflect.Field;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The device's own settings that a phone always has and Robolectric's device leaves empty, set before
 * the Application is created: the Android ID (the app keys its database with it).
 */
public class DeviceSettings implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60");
        unstickCompose();
    }

    /**
     * Compose's main-thread dispatcher and its Choreographer are made once per JVM, while Robolectric empties the main
     * looper after each test: a dispatch or frame that a test's end dropped left them "scheduled" for good, and every
     * later Compose screen stayed blank. Nothing is scheduled when a test starts, so the flags are cleared here.
     */
    private static void unstickCompose() {
        try {
            Class<?> type = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher");
            kotlin.Lazy<?> main = (kotlin.Lazy<?>) field(type, "Main$delegate").get(null);
            if (!main.isInitialized()) return;
            Object dispatcher = ((CoroutineContext) main.getValue()).get(ContinuationInterceptor.Key);
            field(type, "scheduledTrampolineDispatch").setBoolean(dispatcher, false);
            field(type, "scheduledFrameDispatch").setBoolean(dispatcher, false);
            field(Choreographer.class, "mFrameScheduled").setBoolean(field(type, "choreographer").get(dispatcher), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The content providers the manifest declares, which Android creates at the app's start and
     * Robolectric does not (the Facebook SDK starts in one).
     */
    @SuppressWarnings("unchecked")
    public static void installContentProviders() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
    }
}
