/*
 * Converts form messages in both directions between the network domain model (inputs, sections,
 * submitted values, errors, record results and option items) and the local database rows. On the
 * write path, each part of a form becomes its own row, keyed by the parent entry id or the parent
 * section id, and each submitted value is stored as text plus a value type. On the read path,
 * related rows are rebuilt into domain objects, and parseValue turns the stored text back into a
 * typed Value. Rows that cannot be rebuilt are dropped instead of failing the whole form, such as
 * a stored value that no longer parses or a section with no usable input.
 */
package com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseOptionItem
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseFormInputs
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInput
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInputValue
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseSingleInputSection
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseSingleInputSectionWithRelated
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormError
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormResponse
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseRecordResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormError
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.RecordResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat

import gd.parseUriOrNull

import mc.DatabaseInputValueWithRelated
import mc.FormInputsData

import tc.mapList

/**
 * Renders a Value as the text stored in DatabaseInputValue.value; parseValue reads this text back
 * together with the stored value type. Numbers go through toString, so IntegerValue(42) becomes
 * "42" and DoubleValue(1.5) becomes "1.5". Date, date-time and text strings pass through
 * unchanged.
 */
internal fun Value.valueToText(): String {
    return when (this) {
        is Value.DateTimeValue -> dateTimeValue
        is Value.DateValue -> dateValue
        is Value.DoubleValue -> doubleValue.toString()
        is Value.IntegerValue -> integerValue.toString()
        is Value.TextValue -> textValue
        is Value.UrlValue -> urlValue.toString()
    }
}

/**
 * An option picker holds at most one chosen option, so the result has zero or one selection. A
 * null value gives an empty selection list rather than a null result, and only the option's id is
 * carried over.
 */
internal fun Input.OptionPickerInput.pickerToSelectedOptions(): InputValue.SelectedOptionsInputValue {
    return InputValue.SelectedOptionsInputValue(
        inputId = this.id,
        inputlabel = this.label,
        selections = this.value?.let { listOf(OptionItem.SelectionsOptionItem(it.optionId)) }
            ?: emptyList(),
    )
}

/**
 * Each entry in value becomes a selection that carries only its optionId, in the same order. An
 * empty value list gives an empty selection list.
 */
internal fun Input.SelectInput.selectToSelectedOptions(): InputValue.SelectedOptionsInputValue {
    return InputValue.SelectedOptionsInputValue(
        inputId = this.id,
        inputlabel = this.label,
        selections = this.value.map { OptionItem.SelectionsOptionItem(it.optionId) },
    )
}

/**
 * Returns null when the picker's string is null or cannot be parsed as its responseValueType, so
 * callers get no value rather than an empty one.
 */
internal fun Input.DatePickerInput.datePickerToSingleInputValue(): InputValue.SingleInputValue? {
    return this.datePickerInputAsValue()?.let {
        InputValue.SingleInputValue(
            inputId = this.id,
            inputlabel = this.label,
            value = it,
        )
    }
}

/**
 * For a TextInput with responseValueType IntegerValue, the value "12a" fails to parse and the
 * result is null, while "12" is wrapped as IntegerValue(12).
 */
internal fun Input.TextInput.textInputToSingleInputValue(): InputValue.SingleInputValue? {
    return this.textInputAsValue()?.let {
        InputValue.SingleInputValue(inputId = this.id, inputlabel = this.label, value = it)
    }
}

private fun Input.TextInput.textInputToValue(): Value? {
    return parseValue(this.value, this.responseValueType)
}

/**
 * Gives module code the parsed value without building an InputValue; textInputToSingleInputValue
 * builds on it.
 */
internal fun Input.TextInput.textInputAsValue(): Value? {
    return this.textInputToValue()
}

private fun Input.DatePickerInput.datePickerInputToValue(): Value? {
    return parseValue(this.value, this.responseValueType)
}

internal fun Input.DatePickerInput.datePickerInputAsValue(): Value? {
    return this.datePickerInputToValue()
}

// Unknown or missing value types fall back to a text value.
internal fun parseValue(value: String?, valueType: Value.ValueType?): Value? {
    // Conversion is strict per type: a string that fails to parse for a numeric type yields null
    // instead of falling back to text. For example, ("3.5", IntegerValue) gives null because
    // toIntOrNull rejects the fraction, while ("3.5", DoubleValue) gives DoubleValue(3.5).
    return when (valueType) {
        Value.ValueType.IntegerValue ->
            value?.toIntOrNull()?.let { Value.IntegerValue(it) }

        Value.ValueType.DoubleValue ->
            value?.toDoubleOrNull()?.let { Value.DoubleValue(it) }

        // The nullable string is passed to the helper without a safe call, so the helper decides
        // what a null or malformed string gives. A null result from it yields null here.
        Value.ValueType.UrlValue ->
            value.parseUriOrNull()?.let { Value.UrlValue(it) }

        // Date and date-time strings are not validated here; any non-null string is accepted as
        // given.
        Value.ValueType.DateValue ->
            value?.let { Value.DateValue(it) }

        Value.ValueType.DateTimeValue ->
            value?.let { Value.DateTimeValue(it) }

        else -> value?.let { Value.TextValue(it) }
    }
}

/**
 * Reverses the write done by toDatabaseInputValue. Selected-option rows were stored with a null
 * valueType and value, so they fall to the text branch with a null string and return null.
 */
internal fun DatabaseInputValue.databaseInputValueToValue(): Value? {
    return parseValue(this.value, this.valueType)
}

/**
 * The when has a single branch and no else, so adding a FormFormat subtype stops this from
 * compiling until the new type is mapped. Only the title texts are kept here; sections and errors
 * have their own mappers that also take a parent entry id.
 */
internal fun FormFormat.toDatabaseFormInputs(parentEntryId: String): DatabaseFormInputs {
    return when (this) {
        is FormFormat.InputsFormat -> {
            DatabaseFormInputs(
                entryId = parentEntryId,
                formTitle = this.formTitle.title,
                message = this.message.title,
            )
        }
    }
}

/**
 * Only the section's navigation fields are kept. Its input goes through toDatabaseInput, which
 * links to a numeric parent section id rather than to the entry id.
 */
internal fun InputSection.toDatabaseSingleInputSection(parentEntryId: String): DatabaseSingleInputSection {
    return when (this) {
        is InputSection.SingleInputSection -> {
            DatabaseSingleInputSection(
                entryId = parentEntryId,
                nextSectionInputId = this.nextSectionInputId,
                submitForm = this.submitForm,
            )
        }
    }
}

/**
 * Sections for which toInputSection returns null are removed by filterNotNull. errorMessages is
 * always empty in the rebuilt format.
 */
internal fun FormInputsData.toFormFormat(): FormFormat.InputsFormat {
    return FormFormat.InputsFormat(
        formTitle = TitleItem.DefaultTitleItem(this.header.title),
        message = TitleItem.DefaultTitleItem(this.header.message),
        sections = this.sections.mapList { it.toInputSection() }.filterNotNull(),
        errorMessages = emptyList(),
    )
}

internal fun FormError.toDatabaseFormError(parentEntryId: String): DatabaseFormError {
    return DatabaseFormError(
        entryId = parentEntryId,
        errorType = this.errorType,
        errorMessage = this.errorMessage,
        errorCode = this.errorCode,
    )
}

/**
 * The result type is fixed to FormInputsResponse because this function only accepts the inputs
 * response format, and only the title text is stored.
 */
internal fun FormResponseFormat.InputsFormResponseFormat.toDatabaseFormResponse(parentEntryId: String): DatabaseFormResponse {
    return DatabaseFormResponse(
        entryId = parentEntryId,
        resultType = FormResult.FormResultType.FormInputsResponse,
        formTitle = this.formTitle.title,
    )
}

internal fun RecordResult.toDatabaseRecordResult(parentEntryId: String): DatabaseRecordResult {
    return DatabaseRecordResult(
        entryId = parentEntryId,
        recordReferenceId = this.recordReferenceId,
        isCreated = this.isCreated,
        resultMessage = this.resultMessage,
    )
}

/**
 * Option pickers and select inputs share the DatabaseSelectInput row. A picker is marked with
 * inputType OptionPickerInput and multipleSelection false, and it keeps selectedOptionIndex. On
 * read, toInput checks inputType to choose the domain type again. Option lists are not part of
 * this row; toDatabaseOptionItems maps them separately.
 */
internal fun Input.toDatabaseInput(parentSectionId: Long): DatabaseInput {
    return when (this) {
        is Input.DatePickerInput -> {
            DatabaseInput.DatabaseDatePickerInput(
                parentSectionId = parentSectionId,
                id = this.id,
                label = this.label.title,
                hintText = this.hintText,
                required = this.required,
                dateFormat = this.dateFormat,
                startDate = this.startDate,
                minimumDate = this.minimumDate,
                maximumDate = this.maximumDate,
            )
        }
        is Input.OptionPickerInput -> {
            DatabaseInput.DatabaseSelectInput(
                parentSectionId = parentSectionId,
                id = this.id,
                label = this.label.title,
                hintText = this.hintText,
                required = this.required,
                multipleSelection = false,
                selectedOptionIndex = this.selectedOptionIndex,
                inputType = Input.InputType.OptionPickerInput,
            )
        }
        is Input.SelectInput -> {
            DatabaseInput.DatabaseSelectInput(
                parentSectionId = parentSectionId,
                id = this.id,
                label = this.label.title,
                hintText = this.hintText,
                required = this.required,
                multipleSelection = this.multipleSelection,
            )
        }
        is Input.TextInput -> {
            DatabaseInput.DatabaseTextInput(
                parentSectionId = parentSectionId,
                id = this.id,
                label = this.label.title,
                hintText = this.hintText,
                required = this.required,
                textInputType = this.textInputType,
                placeholder = this.placeholder,
                prefixText = this.prefixText,
                maximumCharacterCount = this.maximumCharacterCount,
                textContentType = this.textContentType,
                keyboardType = this.keyboardType,
            )
        }
    }
}

/**
 * Selected options store no valueType or value, because their selections are not kept in this row;
 * toInputValues rebuilds them from the related option items. A single value is stored as its text
 * plus its own valueType, so IntegerValue(7) is stored with the value "7".
 */
internal fun InputValue.toDatabaseInputValue(parentEntryId: String): DatabaseInputValue {
    return when (this) {
        is InputValue.SelectedOptionsInputValue -> {
            DatabaseInputValue(
                parentEntryId = parentEntryId,
                inputValueType = this.inputValueType,
                inputValueId = this.inputId,
                inputValueLabel = this.inputlabel?.title,
                valueType = null,
                value = null,
            )
        }
        is InputValue.SingleInputValue -> {
            DatabaseInputValue(
                parentEntryId = parentEntryId,
                inputValueType = this.inputValueType,
                inputValueId = this.inputId,
                inputValueLabel = this.inputlabel?.title,
                valueType = this.value.valueType,
                value = this.value.valueToText(),
            )
        }
    }
}

// Only title options are stored; other option kinds are dropped.
internal fun List<OptionItem>.toDatabaseOptionItems(parentId: String): List<DatabaseOptionItem> {
    // The index is taken before filtering, so indexInList keeps each option's position in the
    // original list. For example, [title A, other B, title C] produces two rows, with indices 0
    // and 2.
    return this.mapIndexed { responseSection, optionItem ->
        when (optionItem) {
            is OptionItem.TypedOptionItem.TitleOptionItem -> {
                DatabaseOptionItem(
                    optionId = optionItem.optionId,
                    title = optionItem.titleItem.title,
                    indexInList = responseSection,
                    formResponseTypedOptionItemId = parentId,
                    formFormatFormatType = FormFormat.FormFormatType.Inputs,
                )
            }
            else -> null
        }
    }.filterNotNull()
}

/**
 * Tries the select input first, then the date picker, then the text input, and uses the first one
 * that is present. If none is present the result is null, and toFormFormat drops that section.
 */
internal fun DatabaseSingleInputSectionWithRelated.toInputSection(): InputSection.SingleInputSection? {
    return when (base.sectionType) {
        InputSection.SectionType.SingleInputSection -> {
            this.selectInput?.toInput()?.let { input ->
                InputSection.SingleInputSection(
                    input = input,
                    nextSectionInputId = base.nextSectionInputId,
                    submitForm = base.submitForm,
                )
            } ?: datePickerInput?.toDatePickerInput()?.let { input ->
                InputSection.SingleInputSection(
                    input = input,
                    nextSectionInputId = base.nextSectionInputId,
                    submitForm = base.submitForm,
                )
            } ?: textInput?.toTextInput()?.let { input ->
                InputSection.SingleInputSection(
                    input = input,
                    nextSectionInputId = base.nextSectionInputId,
                    submitForm = base.submitForm,
                )
            }
        }
    }
}

/**
 * The label was stored only as its title text, so it comes back wrapped as a DefaultTitleItem
 * whatever TitleItem kind was written.
 */
internal fun DatabaseInput.DatabaseTextInput.toTextInput(): Input.TextInput {
    return Input.TextInput(
        id = this.id,
        label = TitleItem.DefaultTitleItem(this.label),
        hintText = this.hintText,
        required = this.required,
        textInputType = this.textInputType,
        placeholder = this.placeholder,
        prefixText = this.prefixText,
        maximumCharacterCount = this.maximumCharacterCount,
        textContentType = this.textContentType,
        keyboardType = this.keyboardType,
    )
}

internal fun DatabaseInput.DatabaseDatePickerInput.toDatePickerInput(): Input.DatePickerInput {
    return Input.DatePickerInput(
        id = this.id,
        label = TitleItem.DefaultTitleItem(this.label),
        hintText = this.hintText,
        required = this.required,
        dateFormat = this.dateFormat,
        startDate = this.startDate,
        minimumDate = this.minimumDate,
        maximumDate = this.maximumDate,
    )
}

/**
 * The domain type is chosen from the stored inputType. Only OptionPickerInput rebuilds a picker,
 * with its options and selectedOptionIndex. Every other inputType yields a SelectInput whose value
 * list holds the stored option items. In both cases each option is tagged with the row's
 * parentSectionId.
 */
internal fun DatabaseInput.DatabaseSelectInput.DatabaseSelectInputWithRelated.toInput(): Input {
    return when (base.inputType) {
        Input.InputType.OptionPickerInput -> {
            Input.OptionPickerInput(
                id = base.id,
                label = TitleItem.DefaultTitleItem(base.label),
                hintText = base.hintText,
                required = base.required,
                options = this.optionItems.mapList { optionItem ->
                    optionItem.toTitleOptionItem(base.parentSectionId)
                },
                selectedOptionIndex = this.base.selectedOptionIndex,
            )
        }
        else -> {
            Input.SelectInput(
                id = base.id,
                label = TitleItem.DefaultTitleItem(base.label),
                hintText = base.hintText,
                required = base.required,
                multipleSelection = base.multipleSelection,
                value = this.optionItems.mapList { optionItem ->
                    optionItem.toTitleOptionItem(base.parentSectionId)
                },
            )
        }
    }
}

/**
 * A missing title becomes an empty string so that a TitleItem can still be built. parentId is the
 * section id as a string, so 12L becomes "12".
 */
internal fun DatabaseOptionItem.toTitleOptionItem(parentSectionId: Long): OptionItem.TypedOptionItem.TitleOptionItem {
    return OptionItem.TypedOptionItem.TitleOptionItem(
        optionId = this.optionId,
        parentId = parentSectionId.toString(),
        titleItem = TitleItem.DefaultTitleItem(this.title ?: ""),
    )
}

/**
 * A null list yields an empty list, so callers never receive null.
 */
internal fun List<DatabaseRecordResult>?.toRecordResults(): List<RecordResult> {
    return this?.mapList {
        RecordResult(
            recordReferenceId = it.recordReferenceId,
            isCreated = it.isCreated,
            resultMessage = it.resultMessage,
        )
    }.orEmpty()
}

/**
 * A single-value row whose stored text no longer parses for its type is skipped by mapNotNull, so
 * the result can be shorter than the input. For example, a row with valueType IntegerValue and
 * value "x" is dropped. Selected-option rows are always kept, and their selections carry only each
 * option's id.
 */
internal fun List<DatabaseInputValueWithRelated>?.toInputValues(): List<InputValue> {
    return this?.mapNotNull {
        when (it.base.inputValueType) {
            InputValue.InputValueType.SingleInputValue -> {
                it.base.databaseInputValueToValue()?.let { value ->
                    InputValue.SingleInputValue(
                        inputId = it.base.inputValueId,
                        inputlabel = it.base.inputValueLabel?.let { inputLabel ->
                            TitleItem.DefaultTitleItem(
                                inputLabel,
                            )
                        },
                        value = value,
                    )
                }
            }
            InputValue.InputValueType.SelectedOptionsInputValue -> {
                InputValue.SelectedOptionsInputValue(
                    inputId = it.base.inputValueId,
                    inputlabel =
                        it.base.inputValueLabel?.let { inputLabel ->
                            TitleItem.DefaultTitleItem(
                                inputLabel,
                            )
                        },
                    selections =
                        it.optionItems.map { optionItem ->
                            OptionItem.SelectionsOptionItem(optionItem.optionId)
                        },
                )
            }
        }
    }.orEmpty()
}

/**
 * Follows the same null-to-empty rule as toRecordResults. The entry id is not carried into the
 * domain error.
 */
internal fun List<DatabaseFormError>?.toFormErrors(): List<FormError> {
    return this?.mapList {
        FormError(
            errorType = it.errorType,
            errorMessage = it.errorMessage,
            errorCode = it.errorCode,
        )
    }.orEmpty()
}
