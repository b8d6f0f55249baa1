package com.salesforce.android.smi.core.internal.data.local.dao

import dao.WriteDao

/**
 * Generic Upsert variant. Each object is inserted first; where the insert returns -1 the object
 * is updated instead and 0 is returned in place of the row id.
 */
internal abstract class UpsertBaseDao<T : Any> : WriteDao<T> {
    override suspend fun save(`object`: T): Long = shouldUpdate(`object`, insert(`object`))

    /**
     * insertAll results are replaced by index, so they must match objects in order; [5, -1, 7]
     * becomes [5, 0, 7].
     */
    override suspend fun save(`objects`: List<T>): List<Long> = insertAll(`objects`).toMutableList().apply {
        forEachIndexed { index, value -> this[index] = shouldUpdate(`objects`[index], value) }
    }

    suspend fun shouldUpdate(`object`: T, returnValue: Long): Long = if (returnValue == -1L) {
        update(`object`)
        0L
    } else {
        returnValue
    }
}
