/*
 * Captures the Default, Main and IO dispatchers from Dispatchers once, at construction. Each
 * getter then returns that same instance on every call.
 */
package com.bitmovin.player.base.b;

import com.bitmovin.player.base.internal.util.DispatcherProvider;

import app.coroutines.CoroutineDispatcher2;
import app.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Main is held as CoroutineDispatcher2, unlike the other two dispatchers.
 */
public final class a_2 implements DispatcherProvider {
    private final CoroutineDispatcher a;
    private final CoroutineDispatcher2 b;
    private final CoroutineDispatcher c;

    public a_2() {
        this.a = Dispatchers.getDefault();
        this.b = Dispatchers.getMain();
        this.c = Dispatchers.getIO();
    }

    @Override
    public CoroutineDispatcher getDefault() {
        return this.a;
    }

    @Override
    public CoroutineDispatcher getIo() {
        return this.c;
    }

    @Override
    public CoroutineDispatcher2 getMain() {
        return this.b;
    }
}
