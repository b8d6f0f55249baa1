/*
 * Extension helpers that filter subscription products and test their rate plans and charges. A
 * plan counts only when it is non-null, its pesoC equals 0 and its ratePlanTypeC matches. The
 * product filters and id lists build on hasSinglePaymentPlan, so products with a single-payment
 * plan are either dropped or picked out. Free-charge detection builds up in layers: isFreeCharge
 * tests one charge, hasFreeCharge scans a charge list, and the plan-level checks scan plans.
 * copyProduct copies a product field by field, and a null argument means keep the current value.
 */
package app.subscriptions

import es.zenvivex.laligatvott.localData.entities.Category
import es.zenvivex.laligatvott.localData.entities.GroupProduct
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.LocalizedOffer
import es.zenvivex.laligatvott.localData.entities.LocalizedString
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localData.enums.RatePlanTypeC

/**
 * True if any group product has at least one in-app entry whose type is exactly "google"; an empty
 * list gives false.
 */
fun List<GroupProduct>.hasGoogleInApp(): Boolean =
    any { it.inApps.any { iap -> iap.type == "google" } }

/**
 * Null plans are skipped, so an empty list or a list of only nulls gives false.
 */
fun List<ProductRatePlans?>.hasActiveStandardPlan(): Boolean =
    any {
        it != null &&
                it.pesoC == 0 &&
                it.ratePlanTypeC == RatePlanTypeC.Standard
    }

/**
 * Same test as hasActiveStandardPlan, but for SinglePayment plans; the filters below use it to
 * split products.
 */
fun List<ProductRatePlans?>.hasSinglePaymentPlan(): Boolean =
    any {
        it != null &&
                it.pesoC == 0 &&
                it.ratePlanTypeC == RatePlanTypeC.SinglePayment
    }

/**
 * Each null argument keeps the receiver's value, so copyProduct(level = 2) changes only level; no
 * field can be cleared to null this way.
 */
fun Product.copyProduct(
    id: String? = null,
    sku: String? = null,
    effectiveStartDate: String? = null,
    effectiveEndDate: String? = null,
    productRatePlans: List<ProductRatePlans>? = null,
    inApps: List<InApp>? = null,
    categories: List<Category>? = null,
    categoryType: CategoryType? = null,
    level: Int? = null,
    name: LocalizedString? = null,
    description: LocalizedString? = null,
    offer: LocalizedOffer? = null,
    logo: String? = null,
    label: String? = null,
    icon: String? = null,
    products: List<GroupProduct>? = null,
    mainProductId: String? = null,
    minPrice: Double? = null,
    logos: LocalizedString? = null,
    title: String? = null
): Product {
    return Product(
        id = id ?: this.id,
        sku = sku ?: this.sku,
        effectiveStartDate = effectiveStartDate ?: this.effectiveStartDate,
        effectiveEndDate = effectiveEndDate ?: this.effectiveEndDate,
        productRatePlans = productRatePlans ?: this.productRatePlans,
        inApps = inApps ?: this.inApps,
        categories = categories ?: this.categories,
        categoryType = categoryType ?: this.categoryType,
        level = level ?: this.level,
        name = name ?: this.name,
        description = description ?: this.description,
        offer = offer ?: this.offer,
        logo = logo ?: this.logo,
        label = label ?: this.label,
        icon = icon ?: this.icon,
        products = products ?: this.products,
        mainProductId = mainProductId ?: this.mainProductId,
        minPrice = minPrice ?: this.minPrice,
        logos = logos ?: this.logos,
        title = title ?: this.title
    )
}

/**
 * Keeps a product when its own inApps, or any nested group product's inApps, include a "google"
 * entry; list order is kept.
 */
fun List<Product>.filterGoogleProducts(): List<Product> {
    return mapNotNull { product ->
        val hasGoogle = product.inApps.any { it.type == "google" }
        val hasGoogleNested = product.products.hasGoogleInApp()

        if (hasGoogle || hasGoogleNested) product else null
    }
}

/**
 * Drops every product that has at least one single-payment plan with pesoC 0; products whose plans
 * are all null stay.
 */
fun List<Product>.excludeSinglePayment(): List<Product> {
    return filter { product ->
        product.productRatePlans.hasSinglePaymentPlan().not()
    }
}

/**
 * Returns productId, not sku, for each product that has a single-payment plan, in list order.
 */
fun List<Product>.singlePaymentIds(): List<String> = filter {
    it.productRatePlans.hasSinglePaymentPlan()
}.map { it.productId }

/**
 * Uses sku as the id of each group product.
 */
fun List<GroupProduct>.productIds():
        List<String> = map { it.sku }

/**
 * Complement of singlePaymentIds: the productId of every product with no single-payment plan.
 */
fun List<Product>.idsExcludingSinglePayment(): List<String> = filter {
    it.productRatePlans.hasSinglePaymentPlan().not()
}.map { it.productId }

fun List<ProductRatePlanCharges?>.hasFreeCharge(): Boolean {
    return any { charge -> charge != null && charge.isFreeCharge() }
}

/**
 * A plan is skipped when it is null, or when pesoC is 1 and the plan is an installment; a null
 * charge list also counts as no free charge.
 */
fun List<ProductRatePlans?>.hasFreeChargeInPlans(): Boolean {
    return any { plan ->
        if (plan == null || plan.pesoC == 1 && plan.isInstallment) return@any false
        plan.productRatePlanCharges?.hasFreeCharge() == true
    }
}

/**
 * Unlike hasFreeChargeInPlans, this excludes no plan because of pesoC or installment status.
 */
fun List<ProductRatePlans?>.anyPlanHasFreeCharge(): Boolean {
    return any { plan -> plan?.productRatePlanCharges?.hasFreeCharge() == true }
}

// Free when it has periods and is either fully discounted or priced at zero.
fun ProductRatePlanCharges.isFreeCharge(): Boolean {
    // A 100 percent discount counts as free whatever the price; a null price with any lower
    // discount does not.
    return upToPeriods.length > 0 && (pricing.discountPercentage.toDouble() == 100.0 || pricing.price?.toInt() == 0)
}
