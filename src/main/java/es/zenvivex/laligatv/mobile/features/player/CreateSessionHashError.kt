/*
 * Accepts a session-hash creation failure and discards it, returning Unit.
 */
package es.zenvivex.laligatv.mobile.features.player

internal suspend fun createSessionHashError(e: Throwable) = Unit
