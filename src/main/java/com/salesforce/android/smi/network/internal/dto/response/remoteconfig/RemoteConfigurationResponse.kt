/*
 * Holds the configuration response and, at construction, builds the exposed configuration from the
 * constructor argument as a copy carrying the response timestamp. The first form in that copy has
 * its choice-list fields linked and its hidden fields flagged; any later forms keep their parsed
 * state.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListField
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator uses this annotation to produce RemoteConfigurationResponseJsonAdapter
 * for this class.
 */
@JsonClass(generateAdapter = true)
internal class RemoteConfigurationResponse(
    embeddedServiceConfig: RemoteConfiguration,
    val timestamp: Long
) {
    // Stamps the configuration with the response timestamp and links pre-chat fields to their choice lists.
    val embeddedServiceConfig: RemoteConfiguration =
        embeddedServiceConfig.copy(timestamp = timestamp).also { content ->
            val choiceListConfiguration = content.choiceListConfiguration
            (content.forms.firstOrNull())?.let { configuration ->

                configuration.formFields
                    ?.filterIsInstance<ChoiceListField>()
                    ?.forEach { field ->
                        choiceListConfiguration
                            ?.choiceList
                            ?.find { choiceList -> choiceList.choiceListId == field.choiceListId }
                            ?.let { choiceList -> field.choiceList = choiceList }
                    }

                // This sets the flag on the field objects in place; a null hidden list flags
                // nothing.
                configuration.hiddenFormFields?.forEach { field -> field.isHidden = true }
            }
        }
}
