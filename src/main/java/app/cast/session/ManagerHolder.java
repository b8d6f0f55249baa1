/*
 * Wraps a single SessionManager2 reference that is fixed once constructed.
 */
package app.cast.session;

import androidx.annotation.NonNull;

public class ManagerHolder {
    public final SessionManager2 manager;

    public ManagerHolder(@NonNull SessionManager2 manager) {
        this.manager = manager;
    }
}
