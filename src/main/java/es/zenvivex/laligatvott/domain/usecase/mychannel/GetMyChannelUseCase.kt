/*
 * Builds the user's channel by choosing a preferred product from the account info and gathering
 * that product's competition categories for the account country or "ww". It hands everything to
 * the category repository. It returns null when either the user or the account info is missing;
 * otherwise it returns whatever the repository gives back.
 */
package es.zenvivex.laligatvott.domain.usecase.mychannel

import api.repository.CategoryRepository
import api.repository.PurchaseRepository
import api.repository.UserRepository2
import app.model.CToken2
import app.model.CategoryBO
import app.model.MyChannel
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.CategoryTypeBO

class GetMyChannelUseCase(
    private val myChannelRepository: CategoryRepository,
    private val userRepository: UserRepository2,
    private val subscriptionRepository: PurchaseRepository,
) : UseCase<Unit, MyChannel?>() {

    /**
     * Finds the subscription whose id equals productId and keeps only its Competition categories
     * listed for at least one of filterCountries; no matching subscription gives an empty list.
     */
    private suspend fun getCategoriesFromUserProducts(
        productId: String?,
        filterCountries: List<String>
    ): List<CategoryBO> {
        return subscriptionRepository.getSubscriptions()
            .find {
                it.id == productId
            }
            ?.categories
            ?.filter { category ->
                category.countries.any(filterCountries::contains) && category.type == CategoryTypeBO.Competition
            } ?: listOf()
    }

    // First non-video product with its category id; falls back to the first purchased product.
    private fun selectPreferredPair(token: CToken2?): Pair<String?, String?> {
        if (token == null) {
            return null to null
        }
        // Video categories are dropped regardless of case. associateBy keeps the last category for
        // each productId, while key order follows first appearance, so firstOrNull picks the
        // earliest non-video product.
        val tokenIndexById = token.categories
            .filterNot { category -> category.type.uppercase() == "Video".uppercase() }
            .associateBy { it.productId }

        val nameId = tokenIndexById.keys.firstOrNull()
            ?: token.productsPurchased.firstOrNull()

        // Example: with only Video categories, nameId is the first purchased product and id is
        // null.
        val id = tokenIndexById[nameId]?.id
        return Pair(nameId, id)
    }

    override suspend fun useCaseFunction(input: Unit): MyChannel? {
        val user = userRepository.fetchUser()
        val tokenBo = userRepository.getAccountInfo()

        if (user == null || tokenBo == null) return null

        val productIdToSearch = selectPreferredPair(tokenBo)
        val categories = getCategoriesFromUserProducts(
            productIdToSearch.first,
            filterCountries = listOf(tokenBo.country, "ww")
        )
        val productId = productIdToSearch.first.orEmpty()

        return myChannelRepository.getCategories(
            user.idUser,
            tokenBo.country,
            productId,
            productIdToSearch.second,
            categories,
            tokenBo.productsPurchased.isNotEmpty()
        )

    }
}
