/*
 * Converts product data between three forms: remote DTOs, business objects (Product2,
 * GroupProduct2) and local entities (Product, GroupProduct). DTOs flow one way into business
 * objects; business objects and entities convert in both directions. Nested data such as offers is
 * converted by helpers in this file. Each offer holds five fixed language slots: es, en, id, th
 * and tr. Group products are nested inside a product but can also be flattened into their own
 * Product rows. Category filtering reads the country code from PrefsStore, so results depend on
 * that stored value at the time of the call.
 */
package app.mapper

import app.model.CategoryBO
import app.model.GroupProduct2
import app.model.LocalizedOffer2
import app.model.Offer2
import app.model.OfferDetail2
import app.model.OfferPromotion2
import app.model.Product2
import app.adverts.PrefsStore
import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.localData.entities.GroupProduct
import es.zenvivex.laligatvott.localData.entities.LocalizedOffer
import es.zenvivex.laligatvott.localData.entities.Offer
import es.zenvivex.laligatvott.localData.entities.OfferDetail
import es.zenvivex.laligatvott.localData.entities.OfferPromotion
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.remotedata.dto.subscription.GroupProductDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.InAppDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.LocalizedOfferDTO
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.SettingsDto

// Default level for products that come without one
val Product2.Companion.MAX_LEVEL: Int
    get() = Int.MAX_VALUE

/**
 * Entity-to-business conversion that keeps the entity's values and only reshapes nested types.
 * Null results from rate-plan conversion are dropped, so the business list can be shorter than the
 * stored one.
 */
fun productToBO(product: Product): Product2 {
    return Product2(
        id = product.productId,
        sku = product.sku,
        name = product.name.toLocalizedStringBO(),
        description = product.description.toLocalizedStringBO(),
        offer = product.offer.toOffersBO(),
        logoImageURL = product.logo,
        labelImageURL = product.label,
        iconImageURL = product.icon,
        effectiveStartDate = product.effectiveStartDate,
        effectiveEndDate = product.effectiveEndDate,
        productRatePlans = product.productRatePlans.toBos().filterNotNull(),
        inApps = product.inApps.toInAppBOList(),
        categories = product.categories.toModels(),
        categoryType = product.categoryType.toCategoryTypeBO(),
        level = product.level,
        products = product.products.toGroupProductBos(),
        mainProductId = product.mainProductId,
        minPrice = product.minPrice,
        logos = product.logos.toLocalizedStringBO(),
        title = product.title,
        hidden = product.hidden
    )
}

/**
 * Nulls from the network become neutral defaults here. Missing strings become "", a missing level
 * becomes Int.MAX_VALUE, minPrice becomes 0.0 and hidden becomes false. Missing availability or
 * settings yields no categories. A DTO with level = null therefore sorts after any product with an
 * explicit level, if sorted ascending by level.
 */
fun productDtoToBO(productDto: ProductDto): Product2 {
    return Product2(
        id = productDto.id,
        sku = productDto.sku.orEmpty(),
        name = toStringPair(productDto.names),
        description = toStringPair(productDto.descriptions),
        offer = productDto.offers.toOffersBO(),
        logoImageURL = productDto.logo.orEmpty(),
        labelImageURL = productDto.label.orEmpty(),
        iconImageURL = productDto.icon.orEmpty(),
        effectiveStartDate = productDto.effectiveStartDate.orEmpty(),
        effectiveEndDate = productDto.effectiveEndDate.orEmpty(),
        productRatePlans = productDto.productRatePlansDto.dtoListToBos(),
        inApps = inAppDtosToBO(productDto.inAppsDto),
        categories = productDto.availability?.settings?.settingsToCategoryBOs().orEmpty(),
        categoryType = CategoryTypeConverter(productDto.categoryType.orEmpty()).toCategoryTypeBo(),
        level = productDto.level ?: Product2.MAX_LEVEL,
        products = productDto.products?.toGroupProductModels().orEmpty(),
        mainProductId = productDto.mainProductId.orEmpty(),
        minPrice = productDto.minPrice ?: 0.0,
        logos = toStringPair(productDto.logos),
        title = productDto.name.orEmpty(),
        hidden = productDto.hidden ?: false
    )
}

// Only settings for the current country or marked "ww" contribute their categories
private fun List<SettingsDto>.settingsToCategoryBOs(): List<CategoryBO> {
    // The country code is read once per call, before the loop, so every settings entry is checked
    // against the same value.
    val countryCode = PrefsStore.getCountryCode()
    return flatMap { dto ->
        dto.takeIf {
            // A settings entry passes if its country list contains the current code or "ww". A
            // null country list counts as empty and is rejected. For example, with code "es",
            // ["es","pt"] and ["ww"] both pass, while ["pt"] or null contribute nothing. The
            // entry's own country list is passed on with its categories.
            it.countries.orEmpty().contains(countryCode) || it.countries.orEmpty().contains("ww")
        }?.categories?.fromDtoList(dto.countries.orEmpty()).orEmpty()
    }
}

/**
 * Uses the same null defaults as productDtoToBO, but group products carry no nested products or
 * mainProductId of their own.
 */
fun groupProductDtoToBO(groupProductDto: GroupProductDto): GroupProduct2 {
    return GroupProduct2(
        id = groupProductDto.id,
        sku = groupProductDto.sku.orEmpty(),
        name = toStringPair(groupProductDto.names),
        description = toStringPair(groupProductDto.descriptions),
        offer = groupProductDto.offers.toOffersBO(),
        logoImageURL = groupProductDto.logo.orEmpty(),
        labelImageURL = groupProductDto.label.orEmpty(),
        iconImageURL = groupProductDto.icon.orEmpty(),
        effectiveStartDate = groupProductDto.effectiveStartDate.orEmpty(),
        effectiveEndDate = groupProductDto.effectiveEndDate.orEmpty(),
        productRatePlans = groupProductDto.productRatePlansDto.dtoListToBos(),
        inApps = inAppDtosToBO(groupProductDto.inAppsDto),
        categories = groupProductDto.availability?.settings?.settingsToCategoryBOs().orEmpty(),
        categoryType = CategoryTypeConverter(groupProductDto.categoryType.orEmpty()).toCategoryTypeBo(),
        level = groupProductDto.level ?: Product2.MAX_LEVEL,
        minPrice = groupProductDto.minPrice ?: 0.0,
        logos = toStringPair(groupProductDto.logos),
        title = groupProductDto.name.orEmpty(),
        hidden = groupProductDto.hidden ?: false
) }

/**
 * pesoC is taken from parsePeso, which receives the raw DTO value unchanged.
 */
fun inAppDtoToBO(inAppDto: InAppDto): InAppBO {
    return InAppBO(
        sku = inAppDto.sku.orEmpty(),
        type = inAppDto.type.orEmpty(),
        pesoC = parsePeso(inAppDto.pesoC)
        )
}

/**
 * A null list gives an empty list, so callers never receive null.
 */
fun inAppDtosToBO(inAppDtos: List<InAppDto>?): List<InAppBO> {
    return inAppDtos?.map { inAppDtoToBO(it) }?.toList() ?: emptyList()
}

fun List<GroupProductDto>.toGroupProductModels(): List<GroupProduct2> = map { groupProductDtoToBO(groupProductDto = it) }
/**
 * Shares its name with the category toModels used in productToBO; Kotlin picks the right one by
 * the receiver's list type.
 */
fun List<ProductDto>.toModels(): List<Product2> = map { productDtoToBO(productDto = it) }

// Each product is followed by its group products
fun List<Product2>.toProductEntities(): List<Product> = flatMap { product ->
    listOf(productBOToProduct(product)) + product.products.map { it.toProduct() }
}


/**
 * A null DTO still produces all five language slots. Each slot receives a null offer DTO, and
 * toOffer decides what that becomes.
 */
private fun LocalizedOfferDTO?.toOffersBO(): LocalizedOffer2 {
    return LocalizedOffer2(
        es = this?.es.toOffer(),
        en = this?.en.toOffer(),
        id = this?.id.toOffer(),
        th = this?.th.toOffer(),
        tr = this?.tr.toOffer()
    )
}

/**
 * Any language missing from the entity becomes an Offer2 with no details, an empty promotion type
 * and text, and an empty footer. This means the business object never holds null offers.
 */
private fun LocalizedOffer?.toOffersBO(): LocalizedOffer2 = LocalizedOffer2(
    es = this?.es?.offerToBO() ?: Offer2(emptyList(), OfferPromotion2("", ""), ""),
    en = this?.en?.offerToBO() ?: Offer2(emptyList(), OfferPromotion2("", ""), ""),
    id = this?.id?.offerToBO() ?: Offer2(emptyList(), OfferPromotion2("", ""), ""),
    th = this?.th?.offerToBO() ?: Offer2(emptyList(), OfferPromotion2("", ""), ""),
    tr = this?.tr?.offerToBO() ?: Offer2(emptyList(), OfferPromotion2("", ""), ""),
)

/**
 * Each missing part falls back to an empty value, so a null offer becomes the same empty Offer2
 * used as the per-language default above.
 */
private fun Offer?.offerToBO(): Offer2 = Offer2(
    details = this?.details?.map { it.offerDetailToBO() }.orEmpty(),
    promotion = this?.promotion?.offerPromotionToBO() ?: OfferPromotion2("", ""),
    footerText = this?.footerText.orEmpty()
)

/**
 * The detail type goes through toTypeName for storage, and text is copied as-is. offerDetailToBO
 * is the inverse, converting the type back with toOfferDetailType.
 */
private fun OfferDetail2.offerDetailFromBO(): OfferDetail {
    return OfferDetail(
        type = type.toTypeName(),
        text = this.text
    )
}

/**
 * Stored text may be null and is turned into "" for the business object.
 */
private fun OfferDetail.offerDetailToBO(): OfferDetail2 {
    return OfferDetail2(
        type = type.toOfferDetailType(),
        text = this.text.orEmpty()
    )
}

/**
 * Rebuilds the stored offer, converting each detail and the promotion in list order.
 */
private fun Offer2.offerFromBO(): Offer {
    return Offer(
        details = this.details.map { it.offerDetailFromBO() },
        promotion = this.promotion.promotionFromBO(),
        footerText = this.footerText,
    )
}

private fun OfferPromotion2.promotionFromBO() = OfferPromotion(
    type = this.type,
    promotionText = this.promotionText
)

/**
 * A null type or text in storage becomes "", matching the empty promotion used for missing offers.
 */
private fun OfferPromotion.offerPromotionToBO() = OfferPromotion2(
    type = this.type.orEmpty(),
    promotionText = this.promotionText.orEmpty()
)

/**
 * Inverse of productToBO. Nested group products are stored inside the entity through
 * toGroupProducts. Null results from rate-plan conversion are filtered out before saving.
 */
fun productBOToProduct(productBO: Product2): Product {
    return Product(
        id = productBO.id,
        sku = productBO.sku,
        name = productBO.name.toLocalizedString(),
        description = productBO.description.toLocalizedString(),
        offer = productBO.offer.toLocalizedOffer(),
        logo = productBO.logoImageURL,
        label = productBO.labelImageURL,
        icon = productBO.iconImageURL,
        effectiveStartDate = productBO.effectiveStartDate,
        effectiveEndDate = productBO.effectiveEndDate,
        productRatePlans = productBO.productRatePlans.toEntities().filterNotNull(),
        inApps = productBO.inApps.toInAppList(),
        categories = productBO.categories.toEntities(),
        categoryType = productBO.categoryType.toCategoryType(),
        level = productBO.level,
        products = productBO.products.toGroupProducts(),
        mainProductId = productBO.mainProductId,
        minPrice = productBO.minPrice,
        logos = productBO.logos.toLocalizedString(),
        title = productBO.title,
        hidden = productBO.hidden
    )
}

/**
 * Turns a nested group product into a standalone Product row. Fields products and mainProductId
 * are not passed here, so the row carries no nested group products or main product reference from
 * this call.
 */
fun GroupProduct2.toProduct(): Product {
    return Product(
        id = id,
        sku = sku,
        name = name.toLocalizedString(),
        description = description.toLocalizedString(),
        offer = offer.toLocalizedOffer(),
        logo = logoImageURL,
        label = labelImageURL,
        icon = iconImageURL,
        effectiveStartDate = effectiveStartDate,
        effectiveEndDate = effectiveEndDate,
        productRatePlans = productRatePlans.toEntities().filterNotNull(),
        inApps = inApps.toInAppList(),
        categories = categories.toEntities(),
        categoryType = categoryType.toCategoryType(),
        level = level,
        minPrice = minPrice,
        logos = logos.toLocalizedString(),
        title = title,
        hidden = hidden
    )
}

/**
 * A plain field-by-field copy with no conversion, because the stored group product already holds
 * entity-typed values. As above, products and mainProductId are not passed.
 */
fun GroupProduct.toProduct(): Product {
    return Product(
        id = id,
        sku = sku,
        name = name,
        description = description,
        offer = offer,
        logo = logo,
        label = label,
        icon = icon,
        effectiveStartDate = effectiveStartDate,
        effectiveEndDate = effectiveEndDate,
        productRatePlans = productRatePlans,
        inApps = inApps,
        categories = categories,
        categoryType = categoryType,
        level = level,
        minPrice = minPrice,
        logos = logos,
        title = title,
        hidden = hidden
    )
}

/**
 * All five language slots are converted. This is why the business object must always hold non-null
 * offers, which the BO side guarantees through its defaults.
 */
private fun LocalizedOffer2.toLocalizedOffer(): LocalizedOffer {
    return LocalizedOffer(
        es = this.es.offerFromBO(),
        en = this.en.offerFromBO(),
        id = this.id.offerFromBO(),
        th = this.th.offerFromBO(),
        tr = this.tr.offerFromBO()
    )
}

/**
 * Stored sku and image fields may be null and become "". Categories and rate plans go through the
 * entity-side converters, with null rate plans removed. No nested products are read.
 */
fun GroupProduct.toGroupProductBO(): GroupProduct2 {
    return GroupProduct2(
        id = this.id,
        sku = this.sku.orEmpty(),
        effectiveStartDate = this.effectiveStartDate.orEmpty(),
        effectiveEndDate = this.effectiveEndDate.orEmpty(),
        productRatePlans = this.productRatePlans.toBos().filterNotNull(),
        categories = this.categories.toModels().orEmpty(),
        categoryType = this.categoryType.toCategoryTypeBO(),
        level = this.level,
        name = this.name.toLocalizedStringBO(),
        description = this.description.toLocalizedStringBO(),
        offer = this.offer.toOffersBO(),
        logoImageURL = this.logo.orEmpty(),
        labelImageURL = this.label.orEmpty(),
        iconImageURL = this.icon.orEmpty(),
        minPrice = this.minPrice,
        logos = this.logos.toLocalizedStringBO(),
        title = this.title,
        hidden = this.hidden,
        inApps = this.inApps.toInAppBOList()
    )
}



fun List<GroupProduct2>.toGroupProducts(): List<GroupProduct> {
    return this.map { it.toGroupProduct() }
}

fun List<GroupProduct>.toGroupProductBos(): List<GroupProduct2> {
    return this.map { it.toGroupProductBO() }
}

/**
 * Inverse of toGroupProductBO, used through toGroupProducts when a product is saved with its
 * nested group products.
 */
fun GroupProduct2.toGroupProduct(): GroupProduct {
    return GroupProduct(
        id = this.id,
        sku = this.sku,
        effectiveStartDate = this.effectiveStartDate,
        effectiveEndDate = this.effectiveEndDate,
        productRatePlans = this.productRatePlans.toEntities().filterNotNull(),
        inApps = this.inApps.toInAppList(),
        categories = this.categories.toEntities(),
        categoryType = this.categoryType.toCategoryType(),
        level = this.level,
        name = this.name.toLocalizedString(),
        description = this.description.toLocalizedString(),
        offer = this.offer.toLocalizedOffer(),
        logo = this.logoImageURL,
        label = this.labelImageURL,
        icon = this.iconImageURL,
        minPrice = this.minPrice,
        logos = this.logos.toLocalizedString(),
        title = this.title,
        hidden = this.hidden
    )
}
