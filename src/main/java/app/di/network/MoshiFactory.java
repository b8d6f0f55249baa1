/*
 * Supplies the Moshi instance from NetworkModule.createMoshi, and every ...Api factory in this
 * package takes it as a parameter. A null return throws.
 */
package app.di.network;

import com.squareup.moshi.Moshi;

import providers.Factory;
import providers.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {
    @Override
    public Moshi get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    public static Moshi provide(NetworkModule module) {
        return Preconditions.checkProvidesNotNull(module.createMoshi());
    }
}
