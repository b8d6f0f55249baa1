/*
 * Converts categories between the remote DTO, the domain model and the local entity, with category
 * types always translated by their text through CategoryTypeConverter. Remote data enters through
 * fromDto, and the model and entity then convert into each other.
 */
package app.mapper

import app.model.CategoryBO
import es.zenvivex.laligatvott.localData.entities.Category
import es.zenvivex.laligatvott.remotedata.dto.subscription.CategoryDto

/**
 * Empty is sent through the empty string rather than its toString() text; any other type goes
 * through its toString() text, which the converter lowercases, so text matching no known name
 * becomes Other.
 */
fun CategoryBO.toEntity(): Category {
    return Category(
        id = id,
        type = CategoryTypeConverter(if (type == CategoryTypeConverter("").toCategoryTypeBo()) "" else type.toString()).toCategoryType(),
        parentCategoryType = CategoryTypeConverter(if (parentCategoryType == CategoryTypeConverter("").toCategoryTypeBo()) "" else parentCategoryType.toString()).toCategoryType(),
        parentCategoryId = parentCategoryId,
        countries = countries
    )
}

fun Category.toModel(): CategoryBO {
    return CategoryBO(
        id = id,
        type = CategoryTypeConverter(type.toString()).toCategoryTypeBo(),
        parentCategoryType = CategoryTypeConverter(parentCategoryType.toString()).toCategoryTypeBo(),
        parentCategoryId = parentCategoryId,
        countries = countries
    )
}

/**
 * A null id or parent id becomes an empty string, and a null type becomes "", which maps to Empty.
 */
fun CategoryDto.fromDto(countries: List<String>): CategoryBO {
    return CategoryBO(
        id = id.orEmpty(),
        type = CategoryTypeConverter(type.orEmpty()).toCategoryTypeBo(),
        parentCategoryType = CategoryTypeConverter(parentCategoryType.orEmpty()).toCategoryTypeBo(),
        parentCategoryId = parentCategoryId.orEmpty(),
        countries = countries
    )
}

fun List<CategoryBO>.toEntities() = map { it.toEntity() }
fun List<Category>.toModels() = map { it.toModel() }

/**
 * A null list gives an empty list, and every category receives the same countries list.
 */
fun List<CategoryDto>?.fromDtoList(countries: List<String> = emptyList()) =
    this?.map { it.fromDto(countries) } ?: emptyList()
