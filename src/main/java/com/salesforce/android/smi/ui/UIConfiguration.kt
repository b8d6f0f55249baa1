package com.salesforce.android.smi.ui

import android.os.Parcel
import android.os.Parcelable
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.AttachmentConfiguration
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.TranscriptConfiguration
import java.net.URL
import java.util.UUID

/**
 * A Salesforce Messaging for In-App startup configuration. [UIConfiguration] props are used to customize the UI.
 *
 * @property createConversationOnSubmit If a conversation should be created on first message submission
 * @property urlDisplayMode [UrlDisplayMode] to display Urls
 * @property attachmentConfiguration [AttachmentConfiguration] to specify attachment customizations
 */
data class UIConfiguration(
    override val serviceAPI: URL,
    override val organizationId: String,
    override val developerName: String,
    val conversationId: UUID,
    val createConversationOnSubmit: Boolean,
    override val isUserVerificationRequired: Boolean,
    val urlDisplayMode: UrlDisplayMode,
    override val remoteLocaleMap: Map<String, String>,
    val attachmentConfiguration: AttachmentConfiguration,
    val transcriptConfiguration: TranscriptConfiguration
) : Configuration {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UIConfiguration> = ParcelCreator()
    }

    /**
     * Creates a [UIConfiguration] from an existing [Configuration] instance.
     *
     * @param configuration [Configuration] instance
     * @param conversationId [UUID] for the conversation id
     * @param createConversationOnSubmit If a conversation should be created on first message submission
     * @param urlDisplayMode [UrlDisplayMode] to display Urls
     * @param attachmentConfiguration [AttachmentConfiguration] to specify attachment customizations
     * @param transcriptConfiguration [TranscriptConfiguration] to specify transcript customizations
     */
    constructor(
        configuration: Configuration,
        conversationId: UUID,
        createConversationOnSubmit: Boolean = true,
        urlDisplayMode: UrlDisplayMode = UrlDisplayMode.InlineBrowser,
        attachmentConfiguration: AttachmentConfiguration = AttachmentConfiguration(),
        transcriptConfiguration: TranscriptConfiguration = TranscriptConfiguration()
    ) : this(
        configuration.serviceAPI,
        configuration.organizationId,
        configuration.developerName,
        conversationId,
        createConversationOnSubmit,
        configuration.isUserVerificationRequired,
        urlDisplayMode,
        configuration.remoteLocaleMap,
        attachmentConfiguration,
        transcriptConfiguration
    )

    /**
     * The parcel contains no special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Override that compares two instances of UIConfiguration field by field to allow for
     * equality checks.
     *
     * @param other the instance being compared to
     * @return true if all fields are equivalent
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UIConfiguration) return false

        // Any field compared here must also feed hashCode, so equal instances always hash alike.
        return !(
            serviceAPI != other.serviceAPI ||
                organizationId != other.organizationId ||
                developerName != other.developerName ||
                conversationId != other.conversationId ||
                createConversationOnSubmit != other.createConversationOnSubmit ||
                isUserVerificationRequired != other.isUserVerificationRequired ||
                urlDisplayMode != other.urlDisplayMode ||
                remoteLocaleMap != other.remoteLocaleMap ||
                attachmentConfiguration != other.attachmentConfiguration ||
                transcriptConfiguration != other.transcriptConfiguration
            )
    }
    /**
     * This returns a hashcode based on all of our values.
     */
    override fun hashCode(): Int {
        // Uses the common 31-multiplier combination over the same ten fields that equals compares.
        var result = serviceAPI.hashCode()
        result = 31 * result + organizationId.hashCode()
        result = 31 * result + developerName.hashCode()
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + createConversationOnSubmit.hashCode()
        result = 31 * result + isUserVerificationRequired.hashCode()
        result = 31 * result + urlDisplayMode.hashCode()
        result = 31 * result + remoteLocaleMap.hashCode()
        result = 31 * result + attachmentConfiguration.hashCode()
        result = 31 * result + transcriptConfiguration.hashCode()
        return result
    }

    /**
     * Override that returns a string representation of the instance.
     *
     * @return A string representation of the instance.
     */
    override fun toString(): String {
        // Only attachmentConfiguration.endUserToAgent and
        // transcriptConfiguration.allowTranscriptDownload are printed, not the whole objects.
        return """
            UIConfiguration:
            serviceAPI: $serviceAPI
            organizationId: $organizationId
            developerName: $developerName
            conversationId: $conversationId
            createConversationOnSubmit: $createConversationOnSubmit
            urlDisplayMode: ${urlDisplayMode.name}
            isUserVerificationRequired: $isUserVerificationRequired
            remoteLocaleMap: $remoteLocaleMap
            attachmentConfiguration: ${attachmentConfiguration.endUserToAgent},
            transcriptConfiguration: ${transcriptConfiguration.allowTranscriptDownload}
    """.trimIndent()
    }

    /**
     * Parcelable property that writes itself to the provided Parcel.
     *
     * @param out The parcel to write to
     * @param flags 0 or 1 (PARCELABLE_WRITE_RETURN_VALUE)
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Field order here is the wire format. createFromParcel reads the same fields in the same
        // order, so adding, removing or moving a field must change both places together.
        out.apply {
            writeSerializable(serviceAPI)
            writeString(organizationId)
            writeString(developerName)
            writeSerializable(conversationId)
            writeInt(if (createConversationOnSubmit) 1 else 0)
            writeInt(if (isUserVerificationRequired) 1 else 0)
            writeString(urlDisplayMode.name)
            // The entry count is written first so the reader knows how many key/value pairs
            // follow. An empty map writes only 0.
            writeInt(remoteLocaleMap.size)
            remoteLocaleMap.forEach { (key, value) ->
                writeString(key)
                writeString(value)
            }
            writeParcelable(attachmentConfiguration, flags)
            writeParcelable(transcriptConfiguration, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<UIConfiguration> {
        override fun createFromParcel(parcel: Parcel): UIConfiguration {
            return UIConfiguration(
                parcel.readSerializable() as URL,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as UUID,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                UrlDisplayMode.valueOf(parcel.readString()!!),
                mutableMapOf<String, String>().apply {
                    // The count is read once, when the range is built, so the loop runs exactly
                    // that many times. A null key or value is read back as an empty string.
                    for (i in 0 until parcel.readInt()) {
                        put(parcel.readString().orEmpty(), parcel.readString().orEmpty())
                    }
                },
                parcel.readParcelable(UIConfiguration::class.java.classLoader)!!,
                parcel.readParcelable(UIConfiguration::class.java.classLoader)!!,
            )
        }

        /**
         * Slots start as null, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<UIConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
