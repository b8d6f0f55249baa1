/*
 * Turns a dispatcher and an optional name into a CoroutineScope. The dispatcher is combined with a
 * context from CoroutineScopeKt.createContext, and e.a builds the scope from the result.
 */
package com.bitmovin.player.base.b;

import app.coroutines.CoroutineScope;
import app.coroutines.CoroutineScopeKt;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.d_2;
import kotlinx.coroutines.e;

public abstract class c_2 {
    /**
     * Public entry point, which only forwards to b.
     */
    public static final CoroutineScope a(CoroutineDispatcher dispatcher, String name) {
        return c_2.b(dispatcher, name);
    }

    private static final CoroutineScope b(CoroutineDispatcher dispatcher, String name) {
        // A null name skips the d_2 step, so the scope gets only the dispatcher and the created
        // context.
        CoroutineContext context = dispatcher.plus(CoroutineScopeKt.createContext(null, 1, null));

        // The name is added to the context only when one is given.
        return e.a(name != null ? context.plus(new d_2(name)) : context);
    }
}
