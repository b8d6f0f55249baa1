/*
 * Turns channel requests into write calls on the cast client held by the CastSession. Sending,
 * launching and stopping each check the client, build a b6.r_2 call tagged 8407, 8406 or 8409, and
 * pass it to doWrite. A request made while the client is null or zzl() returns false is dropped
 * with no error. A status change resets the session's state.
 */
package app.cast.session;

import com.google.android.gms.cast.LaunchOptions;

public final class CastChannelBridge extends ChannelCallbacks {

    public final CastSession sessionManager;

    public CastChannelBridge(CastSession sessionManager, ContainerAdapter errorHandler) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void sendMessage(String type, String content) {
        if (CastSession.getCastClient(sessionManager) != null &&
                CastSession.getCastClient(sessionManager).zzl()) {

            com.google.android.gms.cast.g_2 castClient = CastSession.getCastClient(sessionManager);
            b6.r_2.a_2 callBuilder = b6.r_2.a();
            com.google.android.gms.cast.d_2 castApi = (com.google.android.gms.cast.d_2) castClient;
            // The message type and content go into an s5.n_2 built around castApi, and the task's
            // outcome is reported to a SendMessageTaskListener that holds this bridge.
            castApi.doWrite(callBuilder.b(new s5.n_2(castApi, type, content, null)).e(8407).a())
                    .b(new SendMessageTaskListener(this));
        }
    }

    @Override
    public final void launchApplication(String appId, LaunchOptions options) {
        if (CastSession.getCastClient(sessionManager) != null &&
                CastSession.getCastClient(sessionManager).zzl()) {

            com.google.android.gms.cast.g_2 castClient = CastSession.getCastClient(sessionManager);
            b6.r_2.a_2 callBuilder = b6.r_2.a();
            com.google.android.gms.cast.d_2 castApi = (com.google.android.gms.cast.d_2) castClient;
            // The lambda runs only when the call executes, and passes the client and completion
            // source it receives on to castApi.m with the app id and launch options.
            castApi.doWrite(callBuilder.b((b6.o_2<x5.o0_2, e7.j_2>) (client, completionSource) ->
                            castApi.m(appId, options, client, completionSource)).e(8406).a())
                    .b(new LaunchApplicationTaskListener(this));
        }
    }

    @Override
    public final void stopApplication(String appId) {
        if (CastSession.getCastClient(sessionManager) != null &&
                CastSession.getCastClient(sessionManager).zzl()) {

            com.google.android.gms.cast.g_2 castClient = CastSession.getCastClient(sessionManager);
            b6.r_2.a_2 callBuilder = b6.r_2.a();
            com.google.android.gms.cast.d_2 castApi = (com.google.android.gms.cast.d_2) castClient;
            // No listener is attached here, unlike send and launch, so this class never sees the
            // outcome of a stop call.
            castApi.doWrite(callBuilder.b((b6.o_2<x5.o0_2, e7.j_2>) (client, completionSource) ->
                    castApi.s(appId, client, completionSource)).e(8409).a());
        }
    }

    @Override
    public final void onStatusChanged(int transportId) {
        CastSession.resetSessionState(sessionManager, transportId);
    }
}
