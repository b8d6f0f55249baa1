/*
 * Returns the ProcessPurchaseUseCase that provideSubscriptionStore builds from a
 * PurchaseRepository on the passed UseCaseModule; a null result throws NullPointerException.
 */
package app.di2;

import api.repository.PurchaseRepository;
import app.subscription.usecase.ProcessPurchaseUseCase;
import providers.Factory;
import dagger.internal.Preconditions;

public final class ProcessPurchaseUseCaseFactory implements Factory<ProcessPurchaseUseCase> {
    public static ProcessPurchaseUseCase create(UseCaseModule module, PurchaseRepository source) {
        return Preconditions.checkNotNullFromProvides(module.provideSubscriptionStore(source));
    }
}
