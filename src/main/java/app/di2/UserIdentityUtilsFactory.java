package app.di2;

import android.content.Context;
import es.zenvivex.laligatvott.data.utils.UserIdentityUtils;
import providers.Factory;
import providers.Preconditions;

public final class UserIdentityUtilsFactory implements Factory<UserIdentityUtils> {
    public static UserIdentityUtils create(
            Context context,
            String pushSenderId,
            String clientId) {
        // pushSenderId and clientId are both Strings. Swapping them compiles without warning, so
        // keep this order.
        return Preconditions.d(
            AppProvidersModule.INSTANCE.provideUserIdentityUtils(context, pushSenderId, clientId)
        );
    }
}
