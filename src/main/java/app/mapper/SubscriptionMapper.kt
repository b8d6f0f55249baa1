/*
 * Converts user subscriptions between remote DTOs, the business model UserSubscription2 and the
 * local entity UserSubscription. fromDto replaces each missing text field with an empty string,
 * reads category data only from the first purchased category, and flattens availability settings
 * into a list of categories. toEntity and toBusiness then move between the business and stored
 * forms. toBusiness passes an empty list for the rate-plan list instead of reading the one
 * toEntity stored.
 */
package app.mapper

import app.model.CategoryBO
import app.model.ProductRatePlan2
import app.model.UserSubscription2
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.remotedata.dto.subscription.SettingsDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.UserSubscriptionDto
import java.util.Locale

object SubscriptionMapper {
    /**
     * Each setting's categories are expanded against that setting's own country list, a null
     * country list counts as empty, and the results of all settings are appended in order.
     */
    private fun List<SettingsDto>.flattenSettings(): List<CategoryBO> {
        val cats = mutableListOf<CategoryBO>()
        this.forEach { setting ->
            val categoriesDto = setting.categories
            val countries = setting.countries ?: emptyList()
            val flattened = categoriesDto.fromDtoList(countries)
            cats += flattened
        }
        return cats
    }

    /**
     * A null list and an empty list both give an empty result.
     */
    fun List<UserSubscription2>?.toEntityList(): List<UserSubscription> {
        return this?.map { it.toEntity() }?.toList() ?: emptyList()
    }

    fun List<UserSubscriptionDto>?.fromDtoList(): List<UserSubscription2> {
        return this?.map { it.fromDto() }?.toList() ?: emptyList()
    }

    fun UserSubscription2.toEntity(): UserSubscription {
        // The payment provider is stored lowercased with the default locale, null entries are
        // dropped from the converted rate-plan list, and both category types are converted to
        // their stored form.
        return UserSubscription(
            id,
            sku,
            name,
            effectiveStartDate,
            effectiveEndDate,
            nextRenewalDate.orEmpty(),
            paymentProvider.lowercase(Locale.getDefault()),
            this.productRatePlan.toEntity(),
            productRatePlans.toEntities().filterNotNull(),
            categoryId,
            this.categoryType.toCategoryType(),
            this.parentCategoryType.toCategoryType(),
            parentCategoryId,
            this.categories.toEntities()
        )
    }

    /**
     * Category types go back through their enum name and CategoryTypeConverter to become business
     * values.
     */
    fun UserSubscription.toBusiness(): UserSubscription2 {
        return UserSubscription2(
            id,
            sku,
            name,
            effectiveStartDate,
            effectiveEndDate,
            nextRenewalDate,
            paymentProvider,
            this.productRatePlan.toBo(),
            emptyList(),
            categoryId,
            CategoryTypeConverter(this.categoryType.name).toCategoryTypeBo(),
            CategoryTypeConverter(this.parentCategoryType.name).toCategoryTypeBo(),
            parentCategoryId,
            categories.toModels()
        )
    }

    fun UserSubscriptionDto.fromDto(): UserSubscription2 {
        val subsId = this.id.orEmpty()
        val subsSku = this.sku.orEmpty()
        val subsName = this.name.orEmpty()
        val subsStartDate = this.effectiveStartDate.orEmpty()
        val subsEndDate = this.effectiveEndDate.orEmpty()
        val subsNextRenewalDate = this.nextRenewalDate.orEmpty()
        // A null provider becomes an empty string; otherwise the provider is lowercased with the
        // default locale, so the result can depend on the device locale.
        val payProvider = this.paymentProvider?.lowercase(Locale.getDefault()).orEmpty()
        val productRatePlanBo =
            this.productRatePlanDto?.dtoToBo() ?: ProductRatePlan2()
        val productRatePlans = this.productRatePlansDto.dtoListToBos()
        // Only the first purchased category is taken into account
        val categoryPurchased = this.categoriesDto?.firstOrNull()
        // With a null or empty category list, categoryPurchased is null, so the id, both type
        // strings and the parent id all become empty strings, and the empty type strings still go
        // through CategoryTypeConverter.
        val subsCategoryId = categoryPurchased?.categoryId.orEmpty()
        val categoriesType = categoryPurchased?.categoryType.orEmpty()
        val subsCategoryType = CategoryTypeConverter(categoriesType).toCategoryTypeBo()
        val parentCategoryType = categoryPurchased?.parentCategoryType.orEmpty()
        val subsParentCategoryType = CategoryTypeConverter(parentCategoryType).toCategoryTypeBo()
        val parentCatCatId = categoryPurchased?.parentCategoryId.orEmpty()
        val avail = this.availability?.settings
        // A subscription without availability or settings carries no categories.
        val categories = avail?.flattenSettings() ?: emptyList()
        return UserSubscription2(
            subsId,
            subsSku,
            subsName,
            subsStartDate,
            subsEndDate,
            subsNextRenewalDate,
            payProvider,
            productRatePlanBo,
            productRatePlans,
            subsCategoryId,
            subsCategoryType,
            subsParentCategoryType,
            parentCatCatId,
            categories
        )
    }
}
