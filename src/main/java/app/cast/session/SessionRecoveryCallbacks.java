/*
 * Callbacks for session recovery progress with empty default bodies, so subclasses override only
 * the events they need.
 */
package app.cast.session;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.SessionState;

public abstract class SessionRecoveryCallbacks {

    public void onRecoveryStatus(int status, int recoveryId) {
    }

    public void onSessionStateChanged(int sessionType,
                                      @NonNull SessionState state) {
    }

    public void onPendingCountChanged(int pendingCount) {
    }
}
