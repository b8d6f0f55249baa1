package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input

/** A page of a form; submitForm marks the last one. */
sealed class InputSection {
    abstract val sectionType: SectionType

    class SingleInputSection(
        val input: Input,
        val nextSectionInputId: String? = null,
        val submitForm: Boolean? = null,
    ) : InputSection() {
        override val sectionType = SectionType.SingleInputSection

        override fun validate(): Input.ValidationError? = input.validate()
    }

    /** The first reason this section's input cannot be submitted, or null when it can. */
    abstract fun validate(): Input.ValidationError?

    enum class SectionType { SingleInputSection }
}
