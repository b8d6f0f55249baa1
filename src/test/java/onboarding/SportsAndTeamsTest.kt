/*
 * Drives onboarding after a browser log-in through the sports step and the teams step, and checks
 * that the backend stub answered each save with 200 OK. A local expect wraps Onboarding.waitFor
 * and puts the shown fragment and the recent requests in its failure message. A local pick waits
 * for a list row to be bound, taps it, then taps continue. The order is needed: a sport is picked,
 * back is pressed from teams, a different sport is picked, then a team.
 */
package onboarding

import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbTeamSelectorFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.UserTap

/** Job 4: after logging in, the user picks favourite sports, then teams (back from the teams goes back to the sports); both reach the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SportsAndTeamsTest {

    @Test
    fun favouriteSportsThenTeamsSaved() {
        val backend = stubs.backend.BackendStub.start()
        try {
            Onboarding.installBrowser()
            val activity = Onboarding.open()
            Onboarding.logIn(activity, "ana@example.test", "ana-pass-1")
            fun expect(done: () -> Boolean) = Onboarding.waitFor(done).let { assertTrue("${Onboarding.shown(activity)} ${backend.recentRequests()}", it) }
            fun pick(list: Int, position: Int) {
                val rv = activity.findViewById<RecyclerView>(list)
                // The adapter can hold the item before the RecyclerView has bound a holder for it,
                // and findViewHolderForAdapterPosition returns null until then; position 1 needs
                // itemCount of at least 2.
                expect { (rv?.adapter?.itemCount ?: 0) > position && rv.findViewHolderForAdapterPosition(position) != null }
                Onboarding.idle()
                UserTap.tap(rv.findViewHolderForAdapterPosition(position)!!.itemView)  // a sport, or a team's crest and name
                UserTap.tap(activity.findViewById(R.id.ll_continue_button))
            }
            expect { Onboarding.shown(activity) is MbSelectSportsFragment }
            pick(R.id.rv_countries, 1)
            // The space after the name matches the end of the path, so a longer path with the same
            // prefix doesn't count.
            expect { backend.recentRequests().any { it.contains("/favouriteSportIds ") && it.endsWith("200 OK") } }
            expect { Onboarding.shown(activity) is MbTeamSelectorFragment }
            // Back from the teams step shows the sports step again, with its list.
            activity.onBackPressedDispatcher.onBackPressed()
            // Waits until the sports fragment is back with its list's adapter set, since pick
            // looks rv_countries up again through the activity.
            expect { (Onboarding.shown(activity) as? MbSelectSportsFragment)?.view?.findViewById<RecyclerView>(R.id.rv_countries)?.adapter != null }
            pick(R.id.rv_countries, 2)
            expect { Onboarding.shown(activity) is MbTeamSelectorFragment }
            pick(R.id.rv_teams, 1)
            expect { backend.recentRequests().any { it.contains("/favouriteTeamIds ") && it.endsWith("200 OK") } }
        } finally {
            // Stopped in finally so a failed wait doesn't leave the stub running.
            backend.stop()
        }
    }
}
