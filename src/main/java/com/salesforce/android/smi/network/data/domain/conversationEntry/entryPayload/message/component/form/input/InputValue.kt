/*
 * Models a user's answer to one form field in two shapes: a single typed Value, or a list of
 * chosen options. Each subclass sets its own inputValueType tag, so code can branch on the tag
 * instead of checking types.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

/** An answer to one form field. */
sealed class InputValue {
    abstract val inputId: String
    abstract val inputlabel: TitleItem?
    abstract val inputValueType: InputValueType

    class SingleInputValue(
        override val inputId: String,
        override val inputlabel: TitleItem? = null,
        val value: Value,
    ) : InputValue() {
        /**
         * Set per subclass, so the tag always matches the Kotlin subclass.
         */
        override val inputValueType = InputValueType.SingleInputValue
    }

    class SelectedOptionsInputValue(
        override val inputId: String,
        override val inputlabel: TitleItem? = null,
        val selections: List<OptionItem.SelectionsOptionItem>,
    ) : InputValue() {
        /**
         * Nothing here requires a choice, so selections may be empty.
         */
        override val inputValueType = InputValueType.SelectedOptionsInputValue
    }

    enum class InputValueType { SingleInputValue, SelectedOptionsInputValue }
}
