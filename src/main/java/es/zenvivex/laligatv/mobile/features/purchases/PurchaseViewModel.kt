/*
 * Holds the purchase flow's current selection and exposes category and navigation state to
 * fragments through LiveData. Setters store the chosen subscription, product, competition, sport
 * and team, and derive display strings such as the period title and the formatted price.
 * buildPurchaseParams then lowercases those strings and passes them through toFileName to build
 * the analytics payload. Each LiveData is backed by a private MutableLiveData that is written only
 * here, so observers get read-only streams. The clear methods reset different subsets of the
 * strings, so callers pick one by whether productName and selectedId must survive.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import com.android.billingclient.api.ProductDetails
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics2.PurchaseAnalytics
import app.config4.ConfigStore
import app.model.Season2
import app.model.Team2
import app.util2.formattedPrice
import app.ui2.periodUnitName
import app.util.toFileName
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges

class PurchaseViewModel : ViewModel() {

    /**
     * Nullable so that clearCategoryState can push null to observers, which is distinct from the
     * loading, loaded and empty states.
     */
    val categoryStateLiveData: LiveData<CategoryState?> get() = _categoryState
    private val _categoryState = MutableLiveData<CategoryState?>()

    val navStateLiveData: LiveData<PurchaseNavState> get() = _navState
    private val _navState = MutableLiveData<PurchaseNavState>()

    var freeTrialAvailable: Boolean = false

    // region Selection state
    var subscriptionTitle: String = ""
    var competition: String = ""
    var sport: String = ""
    var teamName: String = ""
    var subscriptionSubtitle: String = ""
    var productName: String = ""
    var selectedId: String = ""

    /**
     * Set together with product by setSubscriptionAndProduct; none of the clear methods reset
     * these object fields.
     */
    var subscription: ProductDetails? = null
    var product: Product? = null
    var season: Season2? = null
    /**
     * Setting a team also overwrites teamName with the team's name, while assigning null keeps the
     * previous teamName.
     */
    var team: Team2? = null
        set(value) {
            field = value
            value?.let { teamName = it.name }
        }

    var loading: Boolean = false
    var enableButton: Boolean = false

    var productRatePlanCharges: ProductRatePlanCharges? = null
    var selectedProduct: Product? = null

    val getSelectedId: String get() = selectedId

    // region Selection mutations

    fun setCompetitionAndSport(competition: String, deporte: String) {
        // `deporte` is the sport.
        this.competition = competition
        this.sport = deporte
    }

    fun setSubscriptionAndProduct(subscription: ProductDetails, product: Product) {
        this.subscription = subscription
        this.product = product
        // Both strings fall back to empty when the extension returns null, so analytics gets no
        // null from these two fields.
        subscriptionTitle = subscription.periodUnitName() ?: ""
        subscriptionSubtitle = subscription.formattedPrice() ?: ""
        // Normalizes lowercase.
        productName = this.product?.name?.englishString?.lowercase() ?: ""
    }

    /**
     * Unlike the team setter, this stores the name already lowercased and converted, and
     * buildPurchaseParams later lowercases and converts it again.
     */
    fun setTeamFromName(equipo: String) {
        // Normalizes lowercase before toFileName.
        teamName = equipo.lowercase().toFileName()
    }

    /**
     * Because product defaults to null, calling this with only an id also clears any previously
     * selected product.
     */
    fun setSelectedProduct(id: String, product: Product? = null) {
        selectedId = id
        selectedProduct = product
    }

    // endregion Selection mutations

    // region Category state

    fun setCategory(
        categoryId: String = "",
        categoryName: String = "",
        mainProductId: String = "",
        freeTrialAvailable: Boolean = false,
        freeTrialId: String? = null,
    ) {
        // The search flag is checked first and wins: when it is set the state is empty, whatever
        // the other arguments are. The freeTrialAvailable parameter only shapes the emitted state,
        // and the property of the same name is left unchanged.
        _categoryState.value = when {
            ConfigStore.isSearchEnabledGetter -> CategoryState.CategoryEmptyState
            // With a free trial, the id passes through as given and may still be null; without one
            // it is dropped, so setCategory(freeTrialAvailable = false, freeTrialId = "t1") emits
            // a loaded state whose freeTrialId is null.
            freeTrialAvailable -> CategoryState.CategoryLoadedState(
                categoryId = categoryId,
                categoryName = categoryName,
                productGroupId = mainProductId,
                freeTrialAvailable = true,
                freeTrialId = freeTrialId,
            )

            else -> CategoryState.CategoryLoadedState(
                categoryId = categoryId,
                categoryName = categoryName,
                productGroupId = mainProductId,
                freeTrialAvailable = false,
                freeTrialId = null,
            )
        }
    }

    fun showCategoryLoading() {
        // Assigning value this way must happen on the main thread, as LiveData.setValue requires.
        _categoryState.value = CategoryState.CategoryLoadingState
    }

    // endregion Category state

    // region Navigation state

    fun showLoadingNav() {
        // Each call replaces the last destination, and LiveData keeps it, so an observer that
        // attaches later receives the latest destination again.
        _navState.value = PurchaseNavState.ShowLoadingNav
    }

    fun showTeamsNav() {
        _navState.value = PurchaseNavState.ShowTeamsNav
    }

    fun showSeasonsNav() {
        _navState.value = PurchaseNavState.ShowSeasonsNav
    }

    fun showErrorNav() {
        _navState.value = PurchaseNavState.ShowErrorNav
    }

    // endregion Navigation state

    // region Analytics

    /**
     * Builds the purchase analytics params from the current selection.
     * `productId` may be null when passed to `toFileName()`.
     */
    fun buildPurchaseParams(): PurchaseAnalytics {
        // For example, sport "Football" becomes "football" before toFileName. productName instead
        // uses displayString unchanged, or empty when the product or its name is missing.
        return PurchaseAnalytics(
            productId = product?.productId?.lowercase().toFileName(),
            frequency = subscriptionTitle.lowercase().toFileName(),
            amount = subscriptionSubtitle.lowercase().toFileName(),
            sport = sport.lowercase().toFileName(),
            league = competition.lowercase().toFileName(),
            team = teamName.lowercase().toFileName(),
            productName = product?.name?.displayString ?: "",
        )
    }

    // endregion Analytics

    // region Clear operations

    /** Clears all selection strings. */
    fun clearAll() {
        // Object selections such as product, team and selectedProduct are not touched here.
        subscriptionTitle = ""
        competition = ""
        sport = ""
        teamName = ""
        subscriptionSubtitle = ""
        productName = ""
        // `selectedId` is not cleared here.
    }

    /** Clears the selection strings except `productName`. */
    fun clearSelection() {
        // Keeps productName and selectedId, so a product choice survives resetting the other
        // selection strings.
        subscriptionTitle = ""
        competition = ""
        sport = ""
        teamName = ""
        subscriptionSubtitle = ""
    }

    /** Also resets `selectedId`. */
    fun clearAllAndSelection() {
        // The only clear method that resets every selection string, though it still leaves the
        // object fields as they are.
        subscriptionTitle = ""
        competition = ""
        sport = ""
        teamName = ""
        subscriptionSubtitle = ""
        productName = ""
        selectedId = ""
    }

    fun clearCategoryState() {
        // Observers receive null rather than a state object and must handle the nullable type.
        _categoryState.value = null
    }

    fun showCategoryLoadingAgain() {
        // Emits the same loading state as showCategoryLoading.
        _categoryState.value = CategoryState.CategoryLoadingState
    }

    // endregion Clear operations
}
