package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

/** A field of a form sent inside the chat. */
sealed class Input {
    abstract val id: String
    abstract val label: TitleItem
    abstract val hintText: String?
    abstract val required: Boolean?
    abstract val inputType: InputType

    class TextInput(
        override val id: String,
        override val label: TitleItem,
        override val hintText: String? = null,
        override val required: Boolean? = false,
        val textInputType: TextInputType? = TextInputType.Singleline,
        val placeholder: String? = null,
        val prefixText: String? = null,
        val maximumCharacterCount: Int? = null,
        val textContentType: TextContentType? = null,
        val keyboardType: TextKeyboardType? = null,
        val responseValueType: Value.ValueType? = null,
        var value: String? = null,
    ) : Input() {
        override val inputType = InputType.TextInput

        enum class TextInputType { Singleline, Multiline }
        enum class TextContentType {
            Name, NamePrefix, GivenName, MiddleName, FamilyName, NameSuffix, Nickname, JobTitle, OrganizationName, Location,
            FullStreetAddress, StreetAddressLine1, StreetAddressLine2, AddressCity, AddressState, AddressCityAndState, Sublocality,
            CountryName, PostalCode, TelephoneNumber, EmailAddress, URL, CreditCardNumber, Username, Password, NewPassword, OneTimeCode
        }
        enum class TextKeyboardType {
            Default, AsciiCapable, NumbersAndPunctuation, URL, NumberPad, PhonePad, NamePhonePad,
            EmailAddress, DecimalPad, Twitter, WebSearch
        }
    }

    class SelectInput(
        override val id: String,
        override val label: TitleItem,
        override val hintText: String? = null,
        override val required: Boolean? = false,
        val multipleSelection: Boolean = false,
        val options: List<OptionItem.TypedOptionItem.TitleOptionItem> = emptyList(),
        var value: OptionItem.TypedOptionItem.TitleOptionItem? = null,
    ) : Input() {
        override val inputType = InputType.SelectInput
    }

    class OptionPickerInput(
        override val id: String,
        override val label: TitleItem,
        override val hintText: String? = null,
        override val required: Boolean? = false,
        val options: List<OptionItem.TypedOptionItem.TitleOptionItem> = emptyList(),
        var value: List<OptionItem.TypedOptionItem.TitleOptionItem> = emptyList(),
    ) : Input() {
        override val inputType = InputType.OptionPickerInput
    }

    class DatePickerInput(
        override val id: String,
        override val label: TitleItem,
        override val hintText: String? = null,
        override val required: Boolean? = false,
        val dateFormat: String? = null,
        val startDate: String? = null,
        val minimumDate: String? = null,
        val maximumDate: String? = null,
        val responseValueType: Value.ValueType? = Value.ValueType.DateValue,
        var value: String? = null,
    ) : Input() {
        override val inputType = InputType.DatePickerInput
    }

    enum class InputType { TextInput, SelectInput, OptionPickerInput, DatePickerInput }
}
