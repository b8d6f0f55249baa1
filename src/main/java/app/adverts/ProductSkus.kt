package app.adverts

import app.subscriptions.copyProduct
import es.zenvivex.laligatvott.localData.entities.GroupProduct
import es.zenvivex.laligatvott.localData.entities.Product

fun Product.googleSkus(): List<String> = inApps
    .filter { it.type == "google" }
    .map { it.sku }

/**
 * Extracts the list of SKUs from a GroupProduct's inApps.
 */
fun GroupProduct.groupSkus(): List<String> = inApps.map { it.sku }.distinct()

/**
 * Gets the distinct list of skus from the product's inApps.
 */
fun Product.productSkus(): List<String> = inApps.map { it.sku }.distinct()

/**
 * Filters the GroupProduct of the category to only show the products that matches the
 * provided list of skus
 */
fun Product.filterGroupsBySkus(skus: List<String>): Product? {
    val listOfGroups: MutableList<GroupProduct> = mutableListOf()
    for (group in products) {
        // Check if any SKU in the group is in the category's SKU list.
        val groupSkus = group.groupSkus()
        skus.forEach {
            if (it in groupSkus && group.sku !in listOfGroups.map { added -> added.sku }.distinct()) {
                listOfGroups.add(group)
            }
        }
    }
    return if (listOfGroups.isNotEmpty()) {
        this.copyProduct(
            products = listOfGroups.toList()
        )
    } else null
}
