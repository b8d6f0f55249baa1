/*
 * Describes a form message: a title, a message, an ordered list of input sections and optional
 * image strings. Its FormFormatType has the single tag Inputs, which the companion looks up by
 * exact name.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

/** A form sent inside the chat. */
sealed interface FormFormat : MessageFormat {
    override val formatType: FormFormatType

    class InputsFormat(
        val formTitle: TitleItem.DefaultTitleItem,
        val message: TitleItem.DefaultTitleItem,
        val sections: List<InputSection>,
        val images: List<String>? = null,
    ) : FormFormat {
        override val formatType = FormFormatType.Inputs
    }

    enum class FormFormatType : MessageFormat.FormatType {
        Inputs;

        companion object : MessageFormat.FormatType.EnumValueTypeHelper<FormFormatType> {
            /**
             * Only "Inputs" matches; any other name, including "FormResponseInputs", gives null.
             */
            override fun enumValueOfOrNull(name: String): FormFormatType? =
                values().firstOrNull { it.name == name }
        }
    }
}
