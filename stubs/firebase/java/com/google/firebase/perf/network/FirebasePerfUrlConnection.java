// Stand-in for Firebase Performance's URL-connection instrumentation (com.google.firebase:firebase-perf, not
// served by Maven Central): the connection is handed back as it is, and no request timing is recorded.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection) {
        return connection;
    }
}
