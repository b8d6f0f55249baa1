/*
 * Pairs raw DRM bytes with their format and compares, hashes and prints the array by content.
 */
package com.bitmovin.player.model.drm

data class DrmData(val data: ByteArray, val type: Type) {

    /**
     * These overrides exist because the generated data-class equality would compare the ByteArray
     * by reference, not by its bytes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DrmData

        if (!data.contentEquals(other.data)) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        return data.contentHashCode() * 31 + type.hashCode()
    }

    override fun toString(): String {
        return "DrmData(data=${data.contentToString()}, type=$type)"
    }

    enum class Type {
        PSSH_BOX
    }
}
