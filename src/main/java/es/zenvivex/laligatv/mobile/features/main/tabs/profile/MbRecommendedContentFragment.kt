/*
 * Shows the user's followed sports and teams in a profile section and opens the sport or team
 * selection screens. Its own view model is shared through the parent fragment, while an
 * activity-wide view model passes selection results back in; this fragment clears both when its
 * view is destroyed. On view creation it first acts on any pending deep link, then observes
 * content, selection state and navigation effects for the life of the view. A remembered stale
 * effect keeps a navigation event left from an earlier view from firing again.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.adapter2.FollowedTeamsAdapter
import app.adapter.SportAdapter
import app.binding.RecommendedContentFragmentBinding
import app.injection.fragments.InjectingRecommendedContentFragment
import app.model.Sport2
import app.model.Team2
import app.ui.replaceFragment
import base.BaseActivity
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbTeamSelectorFragment
import deeplink.DeepLinkRegistry

class MbRecommendedContentFragment : InjectingRecommendedContentFragment() {

    // Scoped to the parent fragment
    val viewModel: MbRecommendedContentViewModel by viewModels(ownerProducer = {
        getParentViewModelStoreOwner(this)
    })
    /**
     * Every fragment in the same activity that asks for this type gets the same instance; its
     * state drives handleSelectionState.
     */
    val activityViewModel: MbSharedRecommendedContentViewModel by activityViewModels()
    private var binding: RecommendedContentFragmentBinding? = null
    // Effect already stored when the current view started observing; it belongs to an earlier view.
    private var staleEffect: ProfileEffect? = null

    override val title: String get() {
        return requireContext().getString(R.string.recommended_content_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, whereas the view callbacks below can run again each
        // time the view is recreated.
        viewModel.fragmentCreated()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecommendedContentFragmentBinding.inflate(inflater, container, false)
        // binding was set on the line above, so the assertion cannot fail here; position is the
        // container id that navigateTo later passes to replaceFragment.
        rootView = binding!!.root
        position = R.id.root_recommended_content
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both view models outlive this view, so their states are reset here; nulling binding
        // turns the binding?.let blocks into no-ops until the next onCreateView.
        viewModel.clearState()
        activityViewModel.clearState()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        viewModel.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The deep link is handled before the observers are registered, so any screen change it
        // makes happens first.
        handleDeepLinkIntent()
        observeViewModels()
        observeNavigationEvents()
    }

    private fun getParentViewModelStoreOwner(fragment: Fragment): ViewModelStoreOwner {
        return fragment.requireParentFragment()
    }

    private fun hideTeamsContainer() {
        binding?.llTeams?.visibility = View.GONE
    }

    private fun showFollowedSports(sports: List<Sport2>) {
        binding?.let { binding ->
            binding.itemRvCompetitions.itemRv.setOnClickListener(this::onFollowedSportsClick)
            binding.itemRvCompetitions.tvContentProfileTitle.text =
                getString(R.string.followed_competitions)

            // A new adapter is built on each Sports emission and replaces the previous one.
            binding.itemRvCompetitions.recyclerView.adapter =
                SportAdapter(sports, this::onSportItemClick)
        }
    }

    private fun showFollowedTeams(teams: List<Team2>) {
        binding?.let { binding ->
            binding.llTeams.visibility = View.VISIBLE
            binding.itemRvTeams.itemRv.setOnClickListener(this::onFollowedTeamsClick)
            binding.itemRvTeams.tvContentProfileTitle.text = context?.getString(R.string.followed_teams)
            binding.itemRvTeams.recyclerView.adapter = FollowedTeamsAdapter(teams)
        }
    }

    private fun onFollowedSportsClick(view: View) {
        viewModel.openSportsSelection()
    }

    // Sport items trigger no action here
    private fun onSportItemClick(sport: Sport2) {
    }

    private fun onFollowedTeamsClick(view: View) {
        viewModel.openFavoriteTeams()
    }

    private fun handleSelectionState(state: SharedContentState?) {
        // A null state, for example after clearState, is ignored.
        state ?: return
        when (state) {
            is SharedContentState.FirstOption -> {
                // FirstOption reloads favourite teams and SecondOption reports updated sports;
                // both reach the screen through viewModel.content.
                viewModel.loadFavoriteTeamsIfSelected()
            }
            is SharedContentState.SecondOption -> viewModel.sportsUpdated()
        }
    }

    private fun observeViewModels() {
        activityViewModel.state.observe(
            viewLifecycleOwner,
            this::handleSelectionState
        )

        viewModel.content.observe(viewLifecycleOwner, this::handleContentState)
    }


    private fun handleDeepLinkIntent() {
        (activity as? BaseActivity)?.let { activity ->
            DeepLinkRegistry.getInstance().pendingUri?.let { intent ->
                val deeplinkHandler = MbDeepLinkHandler(intent)
                val path = deeplinkHandler.extractPath()
                // The two path checks are separate ifs, not an else chain.
                if (MbDeepLinkHandler.Path.SPORTS.matches(path)) {
                    navigateTo(MbSelectSportsFragment())
                }
                if (MbDeepLinkHandler.Path.TEAMS.matches(path)) {
                    navigateTo(MbTeamSelectorFragment())
                }

                // Runs after any screen change above; a pending link is handled only when hosted
                // by BaseActivity.
                deeplinkHandler.consumeDeeplink(activity)
            }
        }
    }

    private fun handleContentState(state: ProfileSelection?) {
        state ?: return
        when (state) {
            is ProfileSelection.Sports -> {
                showFollowedSports(state.sports)
            }
            is ProfileSelection.Teams -> {
                showFollowedTeams(state.teams)
            }
            is ProfileSelection.None -> {
                hideTeamsContainer()
            }
        }
    }

    private fun observeNavigationEvents() {
        // LiveData sends its current value to a new observer at once; remembering it lets
        // handleNavigation skip that replay from an earlier view.
        staleEffect = viewModel.navigation.value
        viewModel.navigation.observe(viewLifecycleOwner, this::handleNavigation)
    }

    private fun handleNavigation(effect: ProfileEffect?) {
        // A null emission clears the stale marker, so a later effect is handled even if it is the
        // same instance.
        if (effect == null) {
            staleEffect = null
            return
        }
        // The check compares identity, not equality: if Refresh instance A was stored before this
        // view, its replay is skipped, but a newly posted Refresh B still navigates.
        if (effect === staleEffect) return
        when (effect) {
            is ProfileEffect.Refresh -> {
                navigateTo(MbTeamSelectorFragment())
            }
            is ProfileEffect.Dismiss -> {
                navigateTo(MbSelectSportsFragment())
            }
        }
    }

    private fun navigateTo(baseFragment: Fragment) {
        // Replaces what is shown in the container whose id was stored in position during
        // onCreateView.
        replaceFragment(position, baseFragment)
    }
}
