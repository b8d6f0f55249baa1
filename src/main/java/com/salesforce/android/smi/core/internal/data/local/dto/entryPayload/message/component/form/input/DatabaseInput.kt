/*
 * Defines the Room tables for the three input kinds a single-input form section can hold: text,
 * select and date picker. Each row hangs off a DatabaseSingleInputSection through parentSectionId,
 * with cascading delete and update. Each row also carries an inputType that defaults to its own
 * kind, so the kind is known again after a load. Select inputs gather their option items through a
 * cross-reference table when read with DatabaseSelectInputWithRelated.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.Junction
import androidx.room.Relation
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseFormOptionItemCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseOptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input

/**
 * Sealed, so these three entity classes are the only DatabaseInput kinds.
 */
internal sealed interface DatabaseInput {
    // Text Input
    // FK_TextInput is of type DatabaseSingleInputSection
    @Entity(
        primaryKeys = ["id", "parentSectionId"],
        foreignKeys = [
            ForeignKey(
                entity = DatabaseSingleInputSection::class,
                parentColumns = arrayOf("id"),
                childColumns = arrayOf("parentSectionId"),
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE
            )
        ],
        indices = [Index(value = ["parentSectionId",])]
    )
    /**
     * Rows are keyed by id and parentSectionId together, so the same input id may recur under
     * different sections; the non-unique index only speeds lookups by section. required defaults
     * to false but may be stored as null.
     */
    class DatabaseTextInput(
        val parentSectionId: Long, // FK_TextInput
        val id: String,
        val label: String,
        val hintText: String? = null,
        val required: Boolean? = false,
        val textInputType: Input.TextInput.TextInputType?,
        val placeholder: String? = null,
        val prefixText: String? = null,
        val maximumCharacterCount: Int? = null,
        val textContentType: Input.TextInput.TextContentType? = null,
        val keyboardType: Input.TextInput.TextKeyboardType? = null,
        val inputType: Input.InputType = Input.InputType.TextInput
    ) : DatabaseInput

    // Select Input
    // FK_SelectInput is of type DatabaseSingleInputSection
    @Entity(
        primaryKeys = ["id", "parentSectionId"],
        foreignKeys = [
            ForeignKey(
                entity = DatabaseSingleInputSection::class,
                parentColumns = arrayOf("id"),
                childColumns = arrayOf("parentSectionId"),
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE
            )
        ],
        indices = [Index(value = ["parentSectionId"], unique = true)]
    )
    /**
     * Unlike the other two kinds, the index on parentSectionId is unique, so a section can hold at
     * most one select input and a second row for the same section violates that constraint.
     */
    data class DatabaseSelectInput(
        val parentSectionId: Long, // FK_SelectInput
        val id: String,
        val label: String,
        val hintText: String? = null,
        val required: Boolean? = false,
        val multipleSelection: Boolean = false,
        val selectedOptionIndex: Int? = null,
        val inputType: Input.InputType = Input.InputType.SelectInput
    ) : DatabaseInput {
        // Read-side wrapper: Room loads the option items through DatabaseFormOptionItemCrossRef.
        // Because the Junction names no columns of its own, the cross-ref's parentSectionId column
        // is matched to this input's parentSectionId, and its parentId column to
        // DatabaseOptionItem.parentId.
        data class DatabaseSelectInputWithRelated(
            @Embedded
            val base: DatabaseSelectInput,
            @Relation(
                parentColumn = "parentSectionId",
                entityColumn = "parentId",
                associateBy = Junction(
                    value = DatabaseFormOptionItemCrossRef::class
                )
            )
            val optionItems: List<DatabaseOptionItem>
        )
    }

    // Date Picker Input
    // FK_DatePickerInput is of type DatabaseSingleInputSection
    @Entity(
        primaryKeys = ["id", "parentSectionId"],
        foreignKeys = [
            ForeignKey(
                entity = DatabaseSingleInputSection::class,
                parentColumns = arrayOf("id"),
                childColumns = arrayOf("parentSectionId"),
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE
            )
        ],
        indices = [Index(value = ["parentSectionId",])]
    )
    /**
     * Dates are kept as raw strings, with dateFormat stored beside them, so no date parsing
     * happens in this entity.
     */
    class DatabaseDatePickerInput(
        val parentSectionId: Long, // FK_DatePickerInput
        val id: String,
        val label: String,
        val hintText: String? = null,
        val required: Boolean? = false,
        val dateFormat: String? = null,
        val startDate: String? = null,
        val minimumDate: String? = null,
        val maximumDate: String? = null,
        val inputType: Input.InputType = Input.InputType.DatePickerInput
    ) : DatabaseInput
}
