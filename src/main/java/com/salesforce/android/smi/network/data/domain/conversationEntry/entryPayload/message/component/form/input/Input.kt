/*
 * Fields of an in-chat form. Each has a mutable value that the form fills in and a validate method
 * that returns null when the value may be submitted, or else the first error found. required is
 * nullable and only true counts as required, so null and false behave alike. inputType fixes one
 * InputType constant per subclass.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input

import android.util.Patterns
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

        /**
         * Checks run in order and the first hit wins: blank, then length, then email, then URL.
         * Either textContentType or keyboardType being EmailAddress selects the email check. With
         * maximumCharacterCount 5, the value abcdefg on an email keyboard gives MaxCharacters, not
         * EmailAddress.
         */
        override fun validate(): ValidationError? {
            val text = value.orEmpty()
            return when {
                // A null value counts as blank through orEmpty. A blank value stops here: it gives
                // Required when required is true and null otherwise, so an optional empty field
                // skips all format checks.
                text.isBlank() -> InputValidationError.Required.takeIf { required == true }
                maximumCharacterCount != null && text.length > maximumCharacterCount -> TextInputValidationError.MaxCharacters
                (textContentType == TextContentType.EmailAddress || keyboardType == TextKeyboardType.EmailAddress) &&
                    !Patterns.EMAIL_ADDRESS.matcher(text).matches() -> TextInputValidationError.EmailAddress
                // Only keyboardType selects the URL check; a textContentType of URL alone does
                // not.
                keyboardType == TextKeyboardType.URL && !Patterns.WEB_URL.matcher(text).matches() -> TextInputValidationError.URL
                else -> null
            }
        }

        /**
         * Failures that only TextInput.validate returns, in addition to the shared Required.
         */
        enum class TextInputValidationError : ValidationError { EmailAddress, URL, MaxCharacters }
    }

    class SelectInput(
        override val id: String,
        override val label: TitleItem,
        override val hintText: String? = null,
        override val required: Boolean? = false,
        val multipleSelection: Boolean = false,
        val optionItems: List<OptionItem.TypedOptionItem.TitleOptionItem> = emptyList(),
        var value: List<OptionItem.TypedOptionItem.TitleOptionItem> = emptyList(),
    ) : Input() {
        override val inputType = InputType.SelectInput

        /**
         * A filled or optional select passes. An empty required one gives RequiredOneOrMore when
         * several options may be picked, and Required otherwise. For example, required true with
         * multipleSelection true and no value gives RequiredOneOrMore.
         */
        override fun validate(): ValidationError? = when {
            required != true || value.isNotEmpty() -> null
            multipleSelection -> SelectInputValidationError.RequiredOneOrMore
            else -> InputValidationError.Required
        }

        enum class SelectInputValidationError : ValidationError { RequiredOneOrMore }
    }

    class OptionPickerInput(
        override val id: String,
        override val label: TitleItem,
        override val hintText: String? = null,
        override val required: Boolean? = false,
        val optionItems: List<OptionItem.TypedOptionItem.TitleOptionItem> = emptyList(),
        var value: OptionItem.TypedOptionItem.TitleOptionItem? = null,
    ) : Input() {
        override val inputType = InputType.OptionPickerInput

        /**
         * Fails only when required is true and no option has been picked.
         */
        override fun validate(): ValidationError? = InputValidationError.Required.takeIf { required == true && value == null }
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

        /**
         * Checks presence only: a null or blank value fails when required. dateFormat and the
         * minimum and maximum dates are not applied here.
         */
        override fun validate(): ValidationError? = InputValidationError.Required.takeIf { required == true && value.isNullOrBlank() }
    }

    /**
     * One constant per subclass. Each subclass fixes inputType to the constant of the same name.
     */
    enum class InputType { TextInput, SelectInput, OptionPickerInput, DatePickerInput }

    /** Why an input's value cannot be submitted; null from [validate] means it can. */
    sealed interface ValidationError

    /**
     * Shared by all four input kinds. The text and select kinds add their own enums implementing
     * ValidationError for their extra failures.
     */
    enum class InputValidationError : ValidationError { Required }

    /**
     * Reads the current mutable value, so it must be called again after the value changes.
     */
    abstract fun validate(): ValidationError?
}
