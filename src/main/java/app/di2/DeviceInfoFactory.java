/*
 * Obtains DeviceInfo2 from AppProvidersModule.INSTANCE with no inputs, throwing
 * NullPointerException if the provider returns null.
 */
package app.di2;

import app.device.DeviceInfo2;
import providers.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoFactory implements Factory<DeviceInfo2> {
    public static DeviceInfo2 create() {
        return Preconditions.checkNotNullFromProvides(AppProvidersModule.INSTANCE.provideDeviceInfo());
    }
}
