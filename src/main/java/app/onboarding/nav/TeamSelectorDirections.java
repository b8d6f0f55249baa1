/*
 * Builds navigation directions with no arguments for the team-selector screen's single action,
 * toward subscription.
 */
package app.onboarding.nav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import es.zenvivex.laligatv.R;

public class TeamSelectorDirections {
    @NonNull
    public static NavDirections actionToSubscription() {
        return new ActionOnlyNavDirections(R.id.action_mbTeamSelectorFragment_to_mbSubscriptionFragment);
    }
}
