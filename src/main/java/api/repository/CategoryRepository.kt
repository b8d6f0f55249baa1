/*
 * Builds a MyChannel from a fan, country, product, optional category type, existing categories and
 * a product flag.
 */
package api.repository

import app.model.CategoryBO
import app.model.MyChannel

interface CategoryRepository {
    suspend fun getCategories(fanId: String, country: String, productId: String, categoryType: String?, categories: List<CategoryBO>, hasProducts: Boolean): MyChannel
}
