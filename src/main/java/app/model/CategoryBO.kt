/*
 * Links a category, by id and type, to its parent category and countries.
 */
package app.model

import es.zenvivex.laligatvott.domain.model.CategoryTypeBO

data class CategoryBO(
    val id: String,
    val type: CategoryTypeBO,
    val parentCategoryType: CategoryTypeBO,
    val parentCategoryId: String,
    val countries: List<String>
)
