package testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import org.junit.rules.ExternalResource;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Registered for every test in robolectric.properties. Robolectric's device has no Google Play services, so the library's
 * own answer (kept by default) is "missing"; a test that needs a device with them switches them on with the rule {@link On}.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {
    static boolean available;
    @RealObject private GoogleApiAvailability real;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return available ? ConnectionResult.SUCCESS : reflector(Real.class, real).isGooglePlayServicesAvailable(context);
    }

    @ForType(GoogleApiAvailability.class)
    interface Real {
        @Direct int isGooglePlayServicesAvailable(Context context);
    }

    /** {@code @get:Rule val playServices = ShadowPlayServices.On()}: Play services present during each test, missing again after it. */
    public static final class On extends ExternalResource {
        @Override protected void before() { available = true; }
        @Override protected void after() { available = false; }
    }
}
