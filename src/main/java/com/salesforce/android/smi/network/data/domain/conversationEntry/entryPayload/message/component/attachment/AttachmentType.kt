package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment

/** What an attachment holds, taken from its mime type. */
enum class AttachmentType { Image, Pdf, Unknown }
