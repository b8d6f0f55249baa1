/*
 * Builds UserIdentityUtils from a Context and two Strings via AppProvidersModule.INSTANCE; a null
 * result throws NullPointerException.
 */
package app.di2;

import android.content.Context;
import es.zenvivex.laligatvott.data.utils.UserIdentityUtils;
import providers.Factory;
import dagger.internal.Preconditions;

public final class UserIdentityUtilsFactory implements Factory<UserIdentityUtils> {
    public static UserIdentityUtils create(
            Context context,
            String pushSenderId,
            String clientId) {
        // pushSenderId and clientId are both Strings, so swapping them would compile.
        return Preconditions.checkNotNullFromProvides(
            AppProvidersModule.INSTANCE.provideUserIdentityUtils(context, pushSenderId, clientId)
        );
    }
}
