/*
 * Builds an AnonymizeDto from a user by combining a fixed list of attribute names with the names
 * of the user's extended properties that currently hold a value, plus an empty third list.
 */
package es.zenvivex.laligatvott.remotedata.extensions

import es.zenvivex.laligatvott.remotedata.dto.AnonymizeDto
import es.zenvivex.laligatvott.remotedata.dto.ExtendedPropertiesDto
import es.zenvivex.laligatvott.remotedata.dto.UserDto

val anonymizeAttributes = listOf(
    "Active Directory",
    "Update Email Verification",
    "Profile Avatar",
    "External Invitation",
    "Fan Tracking",
    "Disable Fan",
    "Fan Identifier",
    "name",
    "avatarname",
    "alias",
    "email",
    "surname",
    "secondname",
    "title",
    "birthdate",
    "mobilenumber",
    "homenumber",
    "address",
    "zip",
    "city",
    "state",
    "stateCode",
    "documentnumber"
)

fun UserDto.toAnonymizedDto() =
    AnonymizeDto(anonymizeAttributes, extendedProperties.toListNames(), listOf())

/**
 * A null list gives an empty list. Entries whose value is blank or the literal text "null" are
 * dropped first, then null or empty names. Example: city="null" and zip="x" give ["zip"].
 */
fun List<ExtendedPropertiesDto>?.toListNames(): List<String> =
    this?.filter { !it.value.isNullOrBlank() && it.value != "null" }
        ?.mapNotNull { it.name?.takeIf { name -> name.isNotEmpty() } }
        ?: emptyList()
