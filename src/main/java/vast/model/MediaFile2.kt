/*
 * Holds one media file's fields as an immutable value; url, delivery, type, width and height are
 * required, while every other property may be null.
 */
package vast.model

import com.bitmovin.vastclient.internal.model.DeliveryType

data class MediaFile2(
    val url: String,
    val delivery: DeliveryType,
    val type: String,
    val width: Int,
    val height: Int,
    val bitrate: Int?,
    val minBitrate: Int?,
    val maxBitrate: Int?,
    val scalable: Boolean?,
    val maintainAspectRatio: Boolean?,
    val mediaType: String?,
    val codec: String?,
    val fileSize: Long?,
    val apiFramework: String?
)
