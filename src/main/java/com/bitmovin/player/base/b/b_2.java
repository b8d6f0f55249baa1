/*
 * Builds named coroutine scopes. Each create method picks one dispatcher from its own a_2 instance
 * and passes it with the name to c_2.a. Every call returns a new scope.
 */
package com.bitmovin.player.base.b;

import com.bitmovin.player.base.internal.util.DispatcherProvider;
import com.bitmovin.player.base.internal.util.ScopeProvider;

import app.coroutines.CoroutineScope;

public final class b_2 implements ScopeProvider {
    private final DispatcherProvider a;

    /**
     * Each b_2 owns a separate a_2, which getDispatchers exposes.
     */
    public b_2() {
        this.a = new a_2();
    }
    @Override
    public CoroutineScope createDefaultScope(String name) {
        return c_2.a(this.getDispatchers().getDefault(), name);
    }

    @Override
    public CoroutineScope createIoScope(String name) {
        return c_2.a(this.getDispatchers().getIo(), name);
    }

    @Override
    public CoroutineScope createMainScope(String name) {
        return c_2.a(this.getDispatchers().getMain(), name);
    }

    @Override
    public DispatcherProvider getDispatchers() {
        return this.a;
    }
}
