package start;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The device's own settings that a phone always has and Robolectric's device leaves empty, set before
 * the Application is created: the Android ID (the app keys its database with it).
 */
public class DeviceSettings implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60");
    }
}
