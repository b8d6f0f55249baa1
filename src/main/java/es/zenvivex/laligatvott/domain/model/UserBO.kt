/*
 * Serializable user profile record whose string fields default to empty, so partial data can be
 * held without nulls.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

/**
 * Only authInfo is nullable and it defaults to null, while guest defaults to a new GuestBO.
 */
data class UserBO(
        val idUser: String = "",
        val contactEmail: String = "",
        val country: String = "",
        val language: String = "",
        val name: String = "",
        val surname: String = "",
        val avatarUrl: String = "",
        val authInfo: AuthInfoBO? = null,
        val guest: GuestBO = GuestBO(),
        val authorization: String = "",
        val birthDate: String = "",
        val zip: String = "",
        val city: String = "",
        val mobileNumber: String = ""
) : Serializable
