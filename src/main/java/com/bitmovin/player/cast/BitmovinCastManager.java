package com.bitmovin.player.cast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.cast.data.MetadataMessage;
import com.bitmovin.player.cast.listener.CastSessionListenerAdapter;
import com.bitmovin.player.json.JsonConverter;
import com.bitmovin.player.util.cast.HandlerPoster;
import com.google.android.gms.cast.CastDevice;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The component of the BitmovinPlayer, that is responsible for connecting and communicating with a Google Cast receiver.
 * Usage:
 * <pre>
 * // 1. Initialize the singleton
 * BitmovinCastManager.initialize();
 * // 2. Get a reference to the singleton
 * BitmovinCastManager bitmovinCastManager = BitmovinCastManager.getInstance();
 * // 3. Update the context, so the singleton can connect to the Google Cast framework
 * bitmovinCastManager.updateContext(context);
 * </pre>
 */
public class BitmovinCastManager {
    /**
     * Never null after initialize, because a null application id is replaced by the default for
     * the receiver version.
     */
    @NonNull
    private String applicationId;
    /**
     * The Namespace, that is used in by the player when sending and receiving messages.
     */
    @Nullable
    private String messageNamespace;
    /**
     * May be null if a caller passes null; the options provider then passes a null class name on.
     */
    private Class castControllerActivityClass;
    private GoogleCastReceiverVersion receiverVersion;
    /**
     * Null until updateContext runs; sendMessage throws IllegalStateException while this is still
     * null.
     */
    private h.e.b.f.e.e.b castContext;
    /**
     * The last known Google Cast state (1: no devices available, 3: connecting, 4: connected).
     */
    private int castState = 1;
    /**
     * Null until updateContext runs, so showDialog needs updateContext to have been called first.
     */
    @Nullable
    private CastDialogController dialogController;
    /**
     * Callbacks that are registered with the singleton and are notified of received messages.
     */
    private List<h.e.b.f.e.a.d> messageReceivedCallbacks;
    /**
     * Only this one listener is attached to a session. It passes each message on to every
     * registered callback, so callbacks can be added or removed without touching the session.
     */
    private h.e.b.f.e.a.d messageListener = this::dispatchMessage;

    /**
     * Set once by initialize. Later initialize calls return early, so the first configuration
     * stays in effect.
     */
    private static BitmovinCastManager instance = null;

    private BitmovinCastManager(@NonNull String applicationId, @NonNull GoogleCastReceiverVersion receiverVersion, @Nullable String messageNamespace, Class castControllerActivity) {
        this.applicationId = applicationId;
        this.messageNamespace = messageNamespace;
        this.castControllerActivityClass = castControllerActivity;
        this.receiverVersion = receiverVersion;
        // Copy-on-write, so dispatchMessage can iterate while callbacks are added or removed, even
        // by a callback during dispatch, without ConcurrentModificationException.
        messageReceivedCallbacks = new CopyOnWriteArrayList<>();
    }

    private void setCastState(int castState) {
        this.castState = castState;
    }

    /**
     * Keeps castState current after updateContext; isCastAvailable, isConnecting and isConnected
     * read only this cached value.
     */
    private h.e.b.f.e.e.d castStateListener = (state -> {
        setCastState(state);
    });

    /**
     * Attaches the message channel to sessions that start after registration. A session already
     * running during updateContext is attached there instead.
     */
    private CastSessionListenerAdapter castSessionListener = new CastSessionListenerAdapter() {
        @Override
        public void onSessionStarted(h.e.b.f.e.e.c session, String sessionId) {
            attachMessageChannel(session);
        }
    };

    /**
     * Updates the context, that is used to access the Google Cast framework.
     * Must be called before messages can be sent.
     *
     * @param context the context
     */
    public void updateContext(Context context) {
        castContext = h.e.b.f.e.e.b.g(context);
        // remove the listeners before adding them, so repeated calls do not register them twice
        castContext.e().i(castSessionListener, h.e.b.f.e.e.c.class);
        castContext.e().c(castSessionListener, h.e.b.f.e.e.c.class);
        // The state listener follows the same remove-then-add order, so repeated updateContext
        // calls keep one registration.
        castContext.h(castStateListener);
        castContext.a(castStateListener);
        // set the initial state
        castState = castContext.c();
        // A new dialog controller is created on every call, bound to the most recent context.
        dialogController = new CastDialogController(context);
        dialogController.setRouteSelector(castContext.d());
        // A session that was already running when this method was called gets no session-started
        // callback, so its channel is attached here directly.
        h.e.b.f.e.e.c session = castContext.e().f();
        if (HandlerPoster.isValidSession(session)) {
            attachMessageChannel(session);
        }
    }

    /**
     * Calls the callbacks in registration order. A callback that throws stops delivery to the ones
     * after it.
     */
    private void dispatchMessage(CastDevice castDevice, String namespace, String message) {
        for (h.e.b.f.e.a.d callback : messageReceivedCallbacks) {
            callback.onMessageReceived(castDevice, namespace, message);
        }
    }

    /**
     * Failures are printed and swallowed. The manager stays usable, but that session delivers no
     * incoming messages.
     */
    private void attachMessageChannel(h.e.b.f.e.e.c session) {
        try {
            session.u(messageNamespace, messageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return Returns the singleton. If it has not been initialized yet, it is initialized with the default values.
     */
    public static BitmovinCastManager getInstance() {
        // Creates the default instance (receiver V2, ExpandedControllerActivity) on first access
        // if initialize was never called.
        if (instance == null) {
            BitmovinCastManager.initialize();
        }
        return instance;
    }

    /**
     * Convenience initializer.
     * Uses the Default Cast application ID, as well as a default UI controller and message namespace
     */
    public static void initialize() {
        initialize(ExpandedControllerActivity.class);
    }

    /**
     * Convenience initializer.
     * Uses the Default Cast application ID, and the default message namespace, as well as a default UI controller
     *
     * @param receiverVersion the {@link GoogleCastReceiverVersion} that is expected to be used
     */
    public static void initialize(GoogleCastReceiverVersion receiverVersion) {
        // A null application id selects the default id and namespace for the given receiver
        // version.
        initialize(null, receiverVersion, null);
    }

    /**
     * Convenience initializer.
     * Uses the Default Cast application ID, as well as a default message namespace
     *
     * @param castControllerActivity activity with your custom UI buttons
     */
    public static void initialize(Class castControllerActivity) {
        // Passes a null id, so the V2 default id and namespace are filled in.
        initialize(null, GoogleCastReceiverVersion.V2, null, castControllerActivity);
    }

    /**
     * Convenience initializer.
     * Uses a default UI controller.
     *
     * @param applicationID    your unique Google Cast application id.
     * @param receiverVersion  the {@link GoogleCastReceiverVersion} that is expected to be used
     * @param messageNamespace the id of your message_namespace's (channel) [String with format "urn:x-cast:com.bitmovin...."]
     */
    public static void initialize(final String applicationID, GoogleCastReceiverVersion receiverVersion, String messageNamespace) {
        initialize(applicationID, receiverVersion, messageNamespace, ExpandedControllerActivity.class);
    }

    /**
     * Initializes the singleton with the given parameters.
     * If no application id is given, the default application id and namespace of the receiver version are used.
     *
     * @param applicationID       your unique Google Cast application id.
     * @param receiverVersion     the {@link GoogleCastReceiverVersion} that is expected to be used
     * @param messageNamespace    the id of your message_namespace's (channel) [String with format "urn:x-cast:com.bitmovin...."]
     * @param castControllerActivity activity with your custom UI buttons
     */
    public static synchronized void initialize(@Nullable String applicationID, GoogleCastReceiverVersion receiverVersion, String messageNamespace, Class castControllerActivity) {
        // The first call wins. Later calls are ignored, even with different arguments.
        if (BitmovinCastManager.isInitialized()) {
            return;
        }

        // Defaults apply only when no id is given. A caller-supplied id keeps the caller's
        // namespace as passed, even if it is null.
        if (applicationID == null) {
            switch (receiverVersion) {
                case V3:
                    applicationID = "CAST_APP_ID_V3";
                    messageNamespace = "urn:x-cast:com.bitmovin.player.caf";
                    break;
                case V2:
                default:
                    applicationID = "CAST_APP_ID_V2";
                    // Any version that is not V3 is stored as V2, so getGoogleCastReceiverVersion
                    // matches the V2 id and namespace.
                    receiverVersion = GoogleCastReceiverVersion.V2;
                    messageNamespace = "urn:x-cast:com.bitmovin.player.cast2";
            }
        }

        instance = new BitmovinCastManager(applicationID, receiverVersion, messageNamespace, castControllerActivity);
    }

    /**
     * @param applicationId    your unique Google Cast application id.
     * @param messageNamespace the id of your message_namespace's (channel) [String with format "urn:x-cast:com.bitmovin...."]
     * @deprecated use {@link BitmovinCastManager#initialize(String, GoogleCastReceiverVersion, String)} instead
     * Convenience initializer.
     * Uses a default UI controller.
     */
    @Deprecated
    public static void initialize(final String applicationId, final String messageNamespace) {
        initialize(applicationId, GoogleCastReceiverVersion.V2, messageNamespace, ExpandedControllerActivity.class);
    }

    /**
     * @param applicationId          your unique Google Cast application id.
     * @param messageNamespace       the id of your message_namespace's (channel) [String with format "urn:x-cast:com.bitmovin...."]
     * @param castControllerActivity activity with your custom UI buttons
     * @deprecated Use {@link BitmovinCastManager#initialize(String, GoogleCastReceiverVersion, String, Class)}
     */
    @Deprecated
    public static synchronized void initialize(@Nullable final String applicationId, final String messageNamespace, Class castControllerActivity) {
        initialize(applicationId, GoogleCastReceiverVersion.V2, messageNamespace, castControllerActivity);
    }


    /**
     * @return true for an initialized singleton instance, otherwise false.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Adds a callback, that is notified of messages, that were received.
     *
     * @param callback the callback
     */
    public void addMessageReceivedCallback(h.e.b.f.e.a.d callback) {
        messageReceivedCallbacks.add(callback);
    }

    /**
     * Ends the current session.
     */
    public void disconnect() {
        castContext.e().d(true);
    }

    /**
     * @return the Google Cast application id, that is currently used.
     */
    @NonNull
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * @return the receiver app version reference, that is currently used.
     */
    public GoogleCastReceiverVersion getGoogleCastReceiverVersion() { return receiverVersion; }

    /**
     * @return the class of the activity containing the custom UI.
     */
    public Class getCastControllerActivityClass() {
        return castControllerActivityClass;
    }

    /**
     * @return the Namespace, that is currently used.
     */
    @Nullable
    public String getMessageNamespace() {
        return messageNamespace;
    }

    /**
     * @return true, if the last known cast state is not "no devices available".
     */
    public boolean isCastAvailable() {
        // Every state other than 1 counts as available, so both connecting (3) and connected (4)
        // return true.
        return castState != 1;
    }

    /**
     * @return true, if the last known cast state is "connecting".
     */
    public boolean isConnecting() {
        return castState == 3;
    }

    /**
     * @return true, if the last known cast state is "connected".
     */
    public boolean isConnected() {
        return castState == 4;
    }

    /**
     * Removes an existing callback.
     *
     * @param callback the callback that should be removed
     */
    public void removeMessageReceivedCallback(h.e.b.f.e.a.d callback) {
        // Removing a callback that was never added has no effect.
        messageReceivedCallbacks.remove(callback);
    }

    /**
     * Sends a message to the Google Cast receiver, using the current message namespace.
     *
     * @param message the actual message with the raw payload
     * @return {@code true}, if the message was successfully send, otherwise {@code false}
     */
    public boolean sendMessage(String message) {
        return sendMessage(message, getMessageNamespace());
    }

    /**
     * @param message   the actual message with the raw payload
     * @param namespace the namespace (channel) that is associated withing the message
     * @return {@code true}, if the message was successfully send, otherwise {@code false}
     */
    public boolean sendMessage(String message, @Nullable String namespace) {
        // Checks run in this order: a missing context throws, a null message throws, and only then
        // do a missing namespace or session return false.
        if (castContext == null) {
            throw new IllegalStateException("updateContext must be called before messages can be send");
        }
        if (message == null) {
            throw new IllegalArgumentException("message might not be null");
        }
        // A null namespace falls back to the configured one. If that is also null, nothing is sent
        // and false is returned.
        if (namespace == null) {
            namespace = getMessageNamespace();
        }
        if (namespace == null) {
            return false;
        }
        h.e.b.f.e.e.c session = castContext.e().f();
        // Without a valid session nothing is sent, and the result is false rather than an
        // exception.
        if (!HandlerPoster.isValidSession(session)) {
            return false;
        }
        session.t(namespace, message);
        return true;
    }

    /**
     * Wraps the metadata in the message shape of the configured receiver. V3 uses the type string
     * "METADATA"; V2 and any other version use the numeric type 2. Returns false in the same cases
     * as sendMessage.
     */
    public boolean sendMetadata(@NonNull Map<String, ?> metadata) {
        switch (receiverVersion) {
            case V3:
                MetadataMessage metadataMsgV3 = new MetadataMessage("METADATA", metadata);
                String v3Message = JsonConverter.getInstance().toJson(metadataMsgV3);
                return sendMessage(v3Message);
            case V2:
            default:
                MetadataMessage metadataMsgV2 = new MetadataMessage(2, metadata);
                String v2Message = JsonConverter.getInstance().toJson(metadataMsgV2);
                return sendMessage(v2Message);
        }
    }

    /**
     * Shows a dialog, that lets the user choose between the available receivers
     *
     * @return {@code true}, if the dialog was successfully shown, otherwise {@code false}
     */
    public boolean showDialog() {
        return dialogController.show();
    }
}
