package deeplink;

import android.net.Uri;

import es.zenvivex.laligatvott.common.deeplink.DeeplinkManager;

/**
 * The deep link the app was opened with, kept until a screen handles it: the splash hands it to the
 * main screen in its intent under the extra key, and the main screen's tabs read it from here.
 * Callers reach it under the forms below; the link and its extra key are DeeplinkManager's, which
 * MbDeepLinkHandler clears once a screen has handled the link.
 */
public final class DeepLinkRegistry {

    public static final String extraKey = DeeplinkManager.Companion.getDeepLinkKey();

    public static final DeepLinkRegistry instance = new DeepLinkRegistry();

    public static DeepLinkRegistry getInstance() { return instance; }

    public static String getDeepLinkExtraKey() { return extraKey; }

    public DeepLinkRegistry get() { return this; }

    public DeepLinkRegistry current() { return this; }

    public Uri getUri() { return DeeplinkManager.Companion.getInstance().getUri(); }

    public void setUri(Uri uri) { DeeplinkManager.Companion.getInstance().setUri(uri); }

    public Uri uri() { return DeeplinkManager.Companion.getInstance().getUri(); }

    public Uri pendingUri() { return DeeplinkManager.Companion.getInstance().getUri(); }

    public Uri getPendingUri() { return DeeplinkManager.Companion.getInstance().getUri(); }

    public void setPending(Uri uri) { DeeplinkManager.Companion.getInstance().setUri(uri); }

    public void handle(Uri uri) { DeeplinkManager.Companion.getInstance().setUri(uri); }

    public Uri getDefaultDeepLink() { return DeeplinkManager.Companion.getInstance().getUri(); }
}
