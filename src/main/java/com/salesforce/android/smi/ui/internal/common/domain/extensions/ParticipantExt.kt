/*
 * Joins participant display names with commas and maps a role string to ParticipantRoleType,
 * falling back to System.
 */
package com.salesforce.android.smi.ui.internal.common.domain.extensions

import com.salesforce.android.smi.network.data.domain.participant.Participant

fun List<Participant>.defaultJoinToString() = joinToString(separator = ",") { it.displayName }

fun Participant.roleType() =
    ParticipantRoleType.fromString(role)
