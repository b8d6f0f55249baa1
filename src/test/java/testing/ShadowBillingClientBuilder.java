package testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Registered for every test in robolectric.properties: builds Play Billing's own client (no store on Robolectric's
 * device: billing unavailable) unless a test has set up a {@link TestStore}, which is then built with the app's listener.
 */
@Implements(BillingClient.Builder.class)
public class ShadowBillingClientBuilder {
    static TestStore store;
    @RealObject private BillingClient.Builder real;
    private PurchasesUpdatedListener listener;

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return reflector(Real.class, real).setListener(listener);
    }

    @Implementation
    protected BillingClient build() {
        if (store == null) return reflector(Real.class, real).build();
        store.listener = listener;
        return store;
    }

    @ForType(BillingClient.Builder.class)
    interface Real {
        @Direct BillingClient.Builder setListener(PurchasesUpdatedListener listener);
        @Direct BillingClient build();
    }
}
