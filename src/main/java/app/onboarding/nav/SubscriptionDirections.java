/*
 * Builds navigation directions with no arguments for the subscription screen's two outgoing
 * actions, toward purchase and advertisement.
 */
package app.onboarding.nav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import es.zenvivex.laligatv.R;

public class SubscriptionDirections {

    @NonNull
    public static NavDirections actionToPurchase() {
        // Each call returns a new ActionOnlyNavDirections that holds only this action id.
        return new ActionOnlyNavDirections(R.id.action_mbSubscriptionFragment_to_mbPurchaseSubscriptionFragment);
    }

    @NonNull
    public static NavDirections actionToAdvertisement() {
        return new ActionOnlyNavDirections(R.id.action_mbSubscriptionFragment_to_mbSubscriptionAdvertisementFragment);
    }
}
