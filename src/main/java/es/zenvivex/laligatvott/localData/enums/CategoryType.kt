/*
 * Local-data set of seven category kinds, named and ordered like CategoryTypeBO.
 */
package es.zenvivex.laligatvott.localData.enums

enum class CategoryType {
    Video,
    Team,
    Competition,
    Sport,
    Other,
    Empty,
    Club
}
