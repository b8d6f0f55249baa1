/*
 * Room row for one DorveNo field in a conversation, holding its labels, type, limits, the user's
 * current input and error state, plus an optional choiceListId.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.dorveno

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoLabels
import java.util.UUID

/**
 * The key pairs name with conversationId, so a name can appear once per conversation and recur in
 * other conversations.
 */
@Entity(
    primaryKeys = ["name", "conversationId"],
    indices = [
        Index("conversationId"),
        Index(value = ["name", "conversationId", "choiceListId"], unique = true),
    ]
)
/**
 * The embedded labels become columns of this table, and userInput and errorType are var so a
 * stored row can be edited.
 */
internal data class DatabaseDorveNoField(
    val name: String,
    val order: Int,
    @Embedded val labels: DorveNoLabels,
    val type: DorveNoFieldType,
    val required: Boolean,
    val maxLength: Int,
    var userInput: String,
    var errorType: DorveNoErrorType,
    @ColumnInfo(defaultValue = "false")
    val isHidden: Boolean,
    val conversationId: UUID,
    val choiceListId: String?
)
