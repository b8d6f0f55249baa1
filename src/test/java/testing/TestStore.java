package testing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.android.billingclient.api.*;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * The Play Store as a test sets it up ({@code @get:Rule val store = TestStore()}): during the test every BillingClient the app
 * builds is this one. It sells the products added with {@link #sell}, and every purchase flow the app launches ends paid,
 * as the store's purchase sheet would after the user pays.
 */
public class TestStore extends BillingClient implements TestRule {
    public final Map<String, ProductDetails> products = new LinkedHashMap<>();
    /** What the app did at the store: products whose purchase flow it launched, tokens it consumed. */
    public final List<ProductDetails> launched = new ArrayList<>();
    public final List<String> consumed = new ArrayList<>();
    PurchasesUpdatedListener listener;

    @Override public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override public void evaluate() throws Throwable {
                ShadowBillingClientBuilder.store = TestStore.this;
                try { base.evaluate(); } finally { ShadowBillingClientBuilder.store = null; }
            }
        };
    }

    /** Adds a product as Play's product details JSON describes it, e.g. {"productId":..,"type":"subs",..}. */
    public ProductDetails sell(String json) throws Exception {
        java.lang.reflect.Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        ProductDetails details = c.newInstance(json);
        products.put(details.getProductId(), details);
        return details;
    }

    public static BillingResult result(int code) { return BillingResult.newBuilder().setResponseCode(code).build(); }

    private static Purchase purchase(String productId) {
        try {
            return new Purchase("{\"orderId\":\"GPA.test-" + productId + "\",\"packageName\":\"es.zenvivex.laligatv\",\"productId\":\""
                + productId + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,\"purchaseToken\":\"token-"
                + productId + "-" + "0".repeat(100) + "\",\"quantity\":1,\"acknowledged\":false}", "");
        } catch (org.json.JSONException e) { throw new IllegalStateException(e); }
    }

    @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(result(BillingResponseCode.OK)); }
    @Override public boolean isReady() { return true; }
    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    @Override public void endConnection() {}

    @Override public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (Object p : params.zza()) if (products.containsKey(((QueryProductDetailsParams.Product) p).zza())) found.add(products.get(((QueryProductDetailsParams.Product) p).zza()));
        l.onProductDetailsResponse(result(BillingResponseCode.OK), found);
    }

    /** Set by a test: the store's purchase sheets stay open, their answers held until {@link #pay}. */
    public boolean hold;
    private final List<Runnable> held = new ArrayList<>();

    /** The user pays at once (or on {@link #pay} while held): the store answers the app's listener on the main thread, after the flow has started. */
    @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = ((BillingFlowParams.ProductDetailsParams) params.zzh().get(0)).zza();
        launched.add(details);
        held.add(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase(details.getProductId()))));
        if (!hold) pay();
        return result(BillingResponseCode.OK);
    }

    /** The user pays on each purchase sheet held open. */
    public void pay() {
        for (Runnable answer : held) new Handler(Looper.getMainLooper()).post(answer);
        held.clear();
    }

    @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        consumed.add(params.getPurchaseToken());
        l.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken());
    }

    @Override public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>());
    }

    // What the app never calls.
    @Override public BillingResult isFeatureSupported(String f) { throw new UnsupportedOperationException(); }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { throw new UnsupportedOperationException(); }
    @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { throw new UnsupportedOperationException(); }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { throw new UnsupportedOperationException(); }
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { throw new UnsupportedOperationException(); }
    @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { throw new UnsupportedOperationException(); }
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchasesAsync(String t, PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { throw new UnsupportedOperationException(); }
}
