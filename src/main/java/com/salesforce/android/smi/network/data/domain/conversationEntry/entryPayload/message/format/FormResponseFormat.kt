/*
 * Carries a form reply either as the values the user gave or as the service's FormResult, tagged
 * Inputs or Result. The enum's lookup accepts both the prefixed scopedName and the bare constant
 * name, so either stored spelling reads back.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

/** The answer to a form: the values given, or the service's result. */
sealed interface FormResponseFormat : MessageFormat {
    override val formatType: FormResponseFormatType

    class InputsFormResponseFormat(
        val formTitle: TitleItem,
        val inputValues: List<InputValue>,
    ) : FormResponseFormat {
        override val formatType = FormResponseFormatType.Inputs
    }

    class ResultFormResponseFormat(val result: FormResult) : FormResponseFormat {
        override val formatType = FormResponseFormatType.Result
    }

    enum class FormResponseFormatType : MessageFormat.FormatType {
        Inputs, Result;

        /** Stored under this name, as FormFormatType also has an Inputs. */
        val scopedName: String get() = "FormResponse$name"

        companion object : MessageFormat.FormatType.EnumValueTypeHelper<FormResponseFormatType> {
            /**
             * For each constant in declaration order, checks scopedName first and then the bare
             * name. "FormResponseInputs" and "Inputs" both give Inputs, "FormResponseResult" gives
             * Result, and "formresponseresult" gives null.
             */
            override fun enumValueOfOrNull(name: String): FormResponseFormatType? =
                values().firstOrNull { it.scopedName == name || it.name == name }
        }
    }
}
