/*
 * Exposes one non-null engine handle, which PerfComponent supplies through getTraceHandle.
 */
package app.perf.di;

import androidx.annotation.NonNull;

import k9.e;

public interface PerfSource {
    @NonNull
    e getTraceHandle();
}
