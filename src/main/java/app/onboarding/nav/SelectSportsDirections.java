/*
 * Builds navigation directions with no arguments for the two actions that leave the select-sports
 * screen.
 */
package app.onboarding.nav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import es.zenvivex.laligatv.R;

public class SelectSportsDirections {
    @NonNull
    public static NavDirections actionToTeamSelector() {
        // Each call returns a new ActionOnlyNavDirections that carries only the generated action
        // id.
        return new ActionOnlyNavDirections(R.id.action_mbSelectSportsFragment_to_mbTeamSelectorFragment);
    }

    @NonNull
    public static NavDirections actionToSubscription() {
        return new ActionOnlyNavDirections(R.id.action_mbSelectSportsFragment_to_mbSubscriptionFragment);
    }
}
