package com.salesforce.android.smi.ui.internal.common.domain.extensions

/**
 * A generic enumeration for representing their role in a conversation.
 */
enum class ParticipantRoleType {
    Agent,
    Chatbot,
    EndUser,
    System;

    companion object {
        /**
         * Transform the [str] into an instance of [ParticipantRoleType] or returns [System] if
         * no match can be made.
         */
        fun fromString(str: String?): ParticipantRoleType = str?.let {
            try {
                // valueOf matches constant names exactly and is case-sensitive, so "agent" falls
                // back to System, as does null.
                valueOf(it)
            } catch (e: Exception) {
                null
            }
        } ?: System
    }
}
