/*
 * Drives the screen where the user picks competitions for a subscription product. selectProduct
 * stores the product, turns its categories into ids and calls fetchSeasons, which loads
 * competitions and sports, pairs them, publishes the list and preselects the first pair.
 * toggleCompetition edits selectedCompetitions and posts the button state, and clickSubscribe
 * turns that selection into navigation events. The lateinit fields product, seasonSelected and
 * sportSelected are shared by these steps, so selectProduct must run before anything that reads
 * product. The telemetry methods report each action only when a stored user exists.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import analytics.ScreenHierarchyMapper
import analytics2.PurchaseAnalytics
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.extensions2.getLocalizedText
import app.extensions2.interestedViewText
import app.mapper.productBOToProduct
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.CompetitionListByIdWithSportInput
import app.model.Season2
import app.model.Sport2
import app.model.Team2
import app.ui2.hasDescription
import app.usecase.GetCurrentUserUseCase
import app.usecases.PairItemsUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import config.AppConfigProvider
import domain.usecase.FeaturedSportsUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.competitions.GetCompetitionListByIdListUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetProductUseCase
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.Sport
import es.zenvivex.laligatvott.localData.enums.CategoryType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MbSelectCompetitionViewModel(
    private val getCompetitionsByIdsWithSportsUseCase: PairItemsUseCase,
    private val getCompetitionListByIdListUseCase: GetCompetitionListByIdListUseCase,
    private val getRemoteSportsUseCase: FeaturedSportsUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val telemetry: AnalyticsTracker,
    private val getProductUseCase: GetProductUseCase
) : BaseViewModel() {

    /**
     * Set by selectProduct. Reading it earlier throws, except in the methods that check
     * isInitialized first.
     */
    @get:VisibleForTesting
    lateinit var product: Product

    /**
     * Set together with sportSelected, either by selectCompetition or by the first pair that
     * fetchSeasons returns.
     */
    @get:VisibleForTesting
    lateinit var seasonSelected: Season2

    @get:VisibleForTesting
    lateinit var sportSelected: String

    private val mutableCompetitions = MutableLiveData<List<Pair<Season2, Sport2>>>()
    private val mutableSports = MutableLiveData<List<Sport>>()
    private val mutableEvent = MutableLiveData<PurchaseEvent>()
    private val mutableUiState = MutableLiveData<PurchaseUiState2>()

    val uiState get() = mutableUiState as LiveData<PurchaseUiState2>
    val competitions get() = mutableCompetitions as LiveData<List<Pair<Season2, Sport2>>>
    val sports get() = mutableSports as LiveData<List<Sport>>

    /**
     * Edited only by toggleCompetition. Because a product without a description replaces the entry
     * instead of adding one, its list never holds more than one pair.
     */
    val selectedCompetitions = mutableListOf<Pair<Season2, Sport2>>()

    /**
     * Exposed as nullable because clearEvent resets the value to null.
     */
    val event get() = mutableEvent as LiveData<PurchaseEvent?>

    /**
     * Starts as a default instance and is replaced by sendTelemetry. backPressed and
     * recommendedPlanPressed reuse whatever was stored last.
     */
    private var purchaseAnalytics: PurchaseAnalytics = PurchaseAnalytics()

    /**
     * Uses the parent id when the parent is a Competition, otherwise the category's own id. For
     * example, a category under competition c1 yields c1 and a standalone category s2 yields s2.
     * Duplicates are kept, so two categories under c1 yield c1 twice.
     */
    @VisibleForTesting
    fun categoryKeys(product: Product): MutableList<String> {
        val list = ArrayList<String>()
        product.categories.forEach { category ->
            if (category.parentCategoryType == CategoryType.Competition) {
                list.add(category.parentCategoryId)
            } else {
                list.add(category.id)
            }
        }
        return list
    }

    /**
     * A null id becomes an empty string before the lookup, and the resulting text is posted as a
     * TextsState.
     */
    fun postInterestedText(id: String?) {
        val interestedText = AppConfigProvider.getSubscriptionConfiguration().interestedViewText(
            id.orEmpty()
        )
        mutableUiState.postValue(PurchaseUiState2.TextsState(interestedText))
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun clearEvent() {
        mutableEvent.value = null
    }

    //region Click
    fun recommendedPlanPressed() {
        // Telemetry is sent before the product check, so it goes out even when no product has been
        // selected.
        sendTelemetryRecommended(purchaseAnalytics)
        executeUseCase({
            // With no product selected, or when the use case returns null, no event is emitted.
            if (!::product.isInitialized) return@executeUseCase
            getProductUseCase.execute(product.mainProductId)?.let { productBO ->
                mutableEvent.value = PurchaseEvent.ProductSelectedEvent(productBOToProduct(productBO))
            }
        }, {

        })
    }

    /**
     * Requires both seasonSelected and sportSelected to be set; otherwise the lateinit access
     * throws.
     */
    fun emitCompetitionSelected() {
        mutableEvent.value = PurchaseEvent.CompetitionSelectedEvent(
            seasonSelected.name.getLocalizedText(), sportSelected
        )
    }

    /**
     * The user lookup and the tracking call run on Dispatchers.IO. Nothing is tracked when there
     * is no stored user.
     */
    @VisibleForTesting
    fun sendBackTelemetry(purchaseAnalytics: PurchaseAnalytics) {
        executeUseCase({
            withContext(Dispatchers.IO) {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.trackPurchase(
                        "cta", CommonInteractionValues.SUBSCRIPTION_BACK.toString(),
                        user.toUserModel(), createAppInfo(),
                        ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_SELECT_COMPETITION)
                            .buildHierarchy(), purchaseAnalytics
                    )
                }
            }
        }, {})
    }

    fun sendTelemetry(purchaseAnalytics: PurchaseAnalytics) {
        // Stored first so that later back and recommended-plan events carry the same analytics
        // data.
        this.purchaseAnalytics = purchaseAnalytics
        executeUseCase({
            getStoredUserUseCase.execute(Unit)?.let { user ->
                telemetry.trackPurchaseScreen(
                    ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_SELECT_COMPETITION)
                        .buildHierarchy(), user.toUserModel(), createAppInfo(), purchaseAnalytics
                )
            }
        }, {})
    }

    @VisibleForTesting
    fun sendTelemetryRecommended(purchaseAnalytic: PurchaseAnalytics) {
        executeUseCase({
            withContext(Dispatchers.IO) {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.trackPurchase(
                        "cta", CommonInteractionValues.GO_RECOMMENDED_SUBSCRIPTION.toString(),
                        user.toUserModel(), createAppInfo(),
                        ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_SELECT_COMPETITION)
                            .buildHierarchy(), purchaseAnalytic
                    )
                }
            }
        }, {})
    }


    /**
     * Stores the season and the localized sport name, then emits CompetitionSelectedEvent from
     * them.
     */
    fun selectCompetition(competition: Pair<Season2, Sport2>) {
        val sport = competition.second.name.getLocalizedText()
        seasonSelected = competition.first
        sportSelected = sport
        emitCompetitionSelected()
    }

    /**
     * Emits only when both product and seasonSelected are set. Team products get the teams
     * filtered to the selected season, Competition products get the season itself, and other
     * category types emit nothing.
     */
    @VisibleForTesting
    fun updateSelectionEvent() {
        if (::product.isInitialized && ::seasonSelected.isInitialized) {
            when (product.categoryType) {
                CategoryType.Team -> {
                    val teams = filterTeams(seasonSelected.teams)
                    mutableEvent.value = PurchaseEvent.TeamsSelectedEvent(teams)
                }
                CategoryType.Competition -> {
                    mutableEvent.value = PurchaseEvent.SeasonSelectedEvent(seasonSelected)
                }
                else -> {}
            }
        }
    }

    fun toggleCompetition(competition: Pair<Season2, Sport2>) {
        when {
            // Pressing a pair that is already selected deselects it. For a product with a
            // description, any other pair is appended, so several pairs can be held.
            selectedCompetitions.contains(competition) -> {
                selectedCompetitions.remove(competition)
            }
            // Products without a description allow only one selected competition
            selectedCompetitions.isNotEmpty() && !product.hasDescription() -> {
                selectedCompetitions.clear()
                selectedCompetitions.add(competition)
            }
            else -> {
                selectedCompetitions.add(competition)

            }
        }
        // Uses postValue, so it is safe to call from any thread. The button is enabled exactly
        // when at least one pair is selected.
        mutableUiState.postValue(PurchaseUiState2.ButtonState(selectedCompetitions.isNotEmpty()))
    }

    //region Set
    fun selectProduct(product: Product) {
        // Assigned before fetching because fetchSeasons may call emitCompetitionSelected, and
        // filterTeams later reads this field.
        this.product = product
        val seasonIdList = categoryKeys(product)
        fetchSeasons(seasonIdList)
        // Only products with a description show the interested text.
        if (product.hasDescription())
            postInterestedText(product.productId)
    }

    fun backPressed() {
        sendBackTelemetry(purchaseAnalytics)
        // LoadingEvent is set right away; the back telemetry runs asynchronously and does not
        // delay it.
        mutableEvent.value = PurchaseEvent.LoadingEvent
    }

    fun clickSubscribe() {
        viewModelScope.launch {
            // With nothing selected the method does nothing.
            if (selectedCompetitions.isEmpty()) return@launch
            if (selectedCompetitions.size == 1) {
                // A single pair emits CompetitionSelectedEvent and then a Team or Season event.
                // Two or more pairs emit BackEvent instead.
                selectCompetition(selectedCompetitions.first())
                updateSelectionEvent()
            } else {
                mutableEvent.value = PurchaseEvent.BackEvent
            }
        }
    }
//endregion

    //region Fetch
    @VisibleForTesting
    fun fetchSeasons(seasonsIdList: List<String>) {
        executeUseCase({
            withContext(coroutineContext) {
                getCompetitionListByIdListUseCase.execute(seasonsIdList).let { competitionList ->
                    getRemoteSportsUseCase.execute(Unit).let { sportList ->
                        getCompetitionsByIdsWithSportsUseCase.execute(
                            CompetitionListByIdWithSportInput(
                                competitionList, sportList
                            )
                        ).let {
                            // The full paired list is published. If the list is empty, no pair is
                            // preselected and the previous selection fields stay as they were.
                            mutableCompetitions.postValue(it)
                            it.firstOrNull()?.let { season ->
                                seasonSelected = season.first
                                sportSelected = season.second.name.getLocalizedText()
                                emitCompetitionSelected()
                            }
                        }
                    }
                }
            }

        }, {

        })
    }
//endregion

    //region Filter
    @VisibleForTesting
    fun filterTeams(teams: List<Team2>): List<Team2> {
        // Keeps the product categories whose parent is the selected season, then the teams whose
        // ids match those categories. For example, with season s1, categories t1 (parent s1) and
        // t2 (parent s9), and teams t1, t2 and t3, only t1 is returned.
        val filteredCategories = product.categories.filter { category ->
            category.parentCategoryId == seasonSelected.id
        }
        val filteredIds = filteredCategories.map { it.id }
        return teams.filter { it.id in filteredIds }
    }
//endregion

}
