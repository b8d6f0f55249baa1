/*
 * Domain set of seven category kinds, named and ordered like localData's CategoryType.
 */
package es.zenvivex.laligatvott.domain.model

enum class CategoryTypeBO {
    Video,
    Team,
    Competition,
    Sport,
    Other,
    Empty,
    Club
}
