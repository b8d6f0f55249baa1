/*
 * Maps DorveNo form fields and their choice list values between database rows and domain objects
 * for one conversation. On read, each DorveNoFieldWithRelated becomes either a plain field or a
 * choice list field, depending on its stored choiceListId, with its values nested in a ChoiceList.
 * On write, fields and choice values are flattened into separate row lists. Both lists are tagged
 * with the conversation id and are tied together only by the choice list id column.
 */
package com.salesforce.android.smi.core.internal.data.mapper

import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.DatabaseDorveNoField
import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.choicelist.DatabaseChoiceListValue
import com.salesforce.android.smi.network.data.domain.dorveno.InternalDorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceList
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListField
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListValue
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.InternalChoiceListField
import qc.DorveNoFieldWithRelated
import tc.mapList
import java.util.UUID

internal fun mapToDorveNoFieldList(input: List<DorveNoFieldWithRelated>): List<DorveNoField> {
    return mapList(input) { toDorveNoField(it) }
}

@Suppress("MagicNumber")
internal fun toDorveNoField(input: DorveNoFieldWithRelated): DorveNoField {
    // choiceListId alone decides the type. Non-null gives an InternalChoiceListField with its
    // values, and null gives an InternalDorveNoField. toChoiceListField never returns null, so the
    // elvis branch runs only when choiceListId is null.
    return input.dorveNoField.choiceListId?.let {
        toChoiceListField(input.dorveNoField, input.choiceListValues, it)
    } ?: toInternalDorveNoField(input.dorveNoField)
}

/**
 * Copies only the shared field columns, with isRequired becoming required. No choice list data is
 * read, so this is the result for rows whose choiceListId is null.
 */
internal fun toInternalDorveNoField(input: DatabaseDorveNoField): InternalDorveNoField {
    return InternalDorveNoField(
        name = input.name,
        order = input.order,
        labels = input.labels,
        type = input.type,
        required = input.isRequired,
        maxLength = input.maxLength,
        userInput = input.userInput,
        errorType = input.errorType,
        isHidden = input.isHidden,
    )
}

internal fun toChoiceListField(
    databaseDorveNoField: DatabaseDorveNoField,
    choiceListValues: List<DatabaseChoiceListValue>,
    choiceListId: String
): InternalChoiceListField {
    // The same choiceListId fills both the field itself and its nested ChoiceList, so the two can
    // never disagree on the read side.
    return InternalChoiceListField(
        name = databaseDorveNoField.name,
        order = databaseDorveNoField.order,
        labels = databaseDorveNoField.labels,
        type = databaseDorveNoField.type,
        required = databaseDorveNoField.isRequired,
        maxLength = databaseDorveNoField.maxLength,
        choiceListId = choiceListId,
        userInput = databaseDorveNoField.userInput,
        errorType = databaseDorveNoField.errorType,
        isHidden = databaseDorveNoField.isHidden,
        choiceList = ChoiceList(
            choiceListId = choiceListId,
            choiceListValues = mapToChoiceList(choiceListValues)
        )

    )
}

/**
 * Values are converted one by one through toChoiceListValue, with no filtering or sorting in this
 * function.
 */
internal fun mapToChoiceList(input: List<DatabaseChoiceListValue>): List<ChoiceListValue> {
    return mapList(input) { toChoiceListValue(it) }
}

/**
 * Renames choiceListValueLabel to label, and every other column keeps its name.
 */
internal fun toChoiceListValue(input: DatabaseChoiceListValue): ChoiceListValue {
    return ChoiceListValue(
        order = input.order,
        choiceListValueName = input.choiceListValueName,
        choiceListValueId = input.choiceListValueId,
        isDefaultValue = input.isDefaultValue,
        label = input.choiceListValueLabel,
    )
}

/**
 * Every row produced gets the same conversationId, whatever field it came from.
 */
internal fun mapToDatabaseDorveNoFieldList(input: List<DorveNoField>, conversationId: UUID): List<DatabaseDorveNoField> {
    return mapList(input) { toDatabaseDorveNoField(it, conversationId) }
}

/**
 * All values passed in one call are written under a single choice list id, so values belonging to
 * different fields need separate calls.
 */
internal fun mapToDatabaseChoiceListValueList(
    input: List<ChoiceListValue>,
    choiceListValueId: String,
    conversationId: UUID
): List<DatabaseChoiceListValue> {
    return mapList(input) {
        toDatabaseChoiceListValue(it, choiceListValueId, conversationId)
    }
}

/**
 * Only ChoiceListField inputs get a choiceListId, and every other field stores null.
 * toDorveNoField reads that null back as a plain field. Choice values are not written here; they
 * go through mapToDatabaseChoiceListValueList.
 */
internal fun toDatabaseDorveNoField(input: DorveNoField, conversationId: UUID): DatabaseDorveNoField {
    return DatabaseDorveNoField(
        name = input.name,
        order = input.order,
        labels = input.labels,
        type = input.type,
        isRequired = input.required,
        maxLength = input.maxLength,
        userInput = input.userInput,
        errorType = input.errorType,
        isHidden = input.isHidden,
        conversationId = conversationId,
        choiceListId = (input as? ChoiceListField)?.choiceListId
    )
}

internal fun toDatabaseChoiceListValue(
    input: ChoiceListValue,
    choiceListValueId: String,
    conversationId: UUID
): DatabaseChoiceListValue {
    // The choiceListValueId parameter fills the row's choiceListId, while input.choiceListValueId
    // fills the value's own id column. Swapping them would file the value under the wrong list.
    return DatabaseChoiceListValue(
        order = input.order,
        choiceListValueName = input.choiceListValueName,
        choiceListValueId = input.choiceListValueId,
        isDefaultValue = input.isDefaultValue,
        choiceListValueLabel = input.label,
        choiceListId = choiceListValueId,
        conversationId = conversationId
    )
}
