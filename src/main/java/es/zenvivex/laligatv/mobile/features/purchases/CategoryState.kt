/*
 * Models the category screen as one of three states: loading, loaded with its ids, name and
 * free-trial details, or empty.
 */
package es.zenvivex.laligatv.mobile.features.purchases

sealed class CategoryState {
    object CategoryLoadingState : CategoryState()

    class CategoryLoadedState(
        val categoryId: String,
        val categoryName: String,
        val productGroupId: String,
        val freeTrialAvailable: Boolean,
        val freeTrialId: String?,
    ) : CategoryState()

    object CategoryEmptyState : CategoryState()
}
