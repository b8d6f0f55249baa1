package deeplink;

import android.net.Uri;

/**
 * The deep link the app was opened with, kept until a screen handles it: the splash hands it to the
 * main screen in its intent under the extra key, and the main screen's tabs read it from here.
 * Callers reach it under the forms below.
 */
public final class DeepLinkRegistry {

    public static final String extraKey = "deep_link";

    public static final DeepLinkRegistry instance = new DeepLinkRegistry();

    private Uri pending;

    public static DeepLinkRegistry getInstance() { return instance; }

    public static String getDeepLinkExtraKey() { return extraKey; }

    public DeepLinkRegistry get() { return this; }

    public DeepLinkRegistry current() { return this; }

    public Uri getUri() { return pending; }

    public void setUri(Uri uri) { pending = uri; }

    public Uri uri() { return pending; }

    public Uri pendingUri() { return pending; }

    public Uri getPendingUri() { return pending; }

    public void setPending(Uri uri) { pending = uri; }

    public void handle(Uri uri) { pending = uri; }

    public Uri getDefaultDeepLink() { return pending; }
}
