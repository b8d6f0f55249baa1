/*
 * Models the response to a choices message as a sealed interface with one variant, which carries
 * the selected option items. It also defines an enum of its format types with a lookup by name.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.JsonClass

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem

/**
 * Handles Conversation Selections message format for a response message.
 */
sealed interface ChoicesResponseFormat : MessageFormat {
  override val formatType: ChoicesResponseFormatType

  @JsonClass(generateAdapter = true)
  class ChoicesResponseSelectionsFormat(
    val selectedOptions: List<OptionItem.SelectionsOptionItem>,
  ) : ChoicesResponseFormat {
    /**
     * Each variant fixes its own type, which narrows the interface's formatType to
     * ChoicesResponseFormatType.
     */
    override val formatType = ChoicesResponseFormatType.Selections
  }

  enum class ChoicesResponseFormatType : MessageFormat.FormatType {
    Selections,
    ;

    companion object : MessageFormat.FormatType.EnumValueTypeHelper<ChoicesResponseFormatType> {
      /**
       * Matches the exact, case-sensitive constant name: "Selections" gives Selections, but
       * "selections" or any other string returns null instead of throwing as valueOf would.
       */
      override fun enumValueOfOrNull(name: String): ChoicesResponseFormatType? =
          values().firstOrNull { it.name == name }
    }
  }
}
