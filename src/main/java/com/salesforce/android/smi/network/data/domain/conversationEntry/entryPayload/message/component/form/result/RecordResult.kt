package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result

/** A record the service made or updated from a submitted form. */
class RecordResult(val recordReferenceId: String, val isCreated: Boolean, val resultMessage: String? = null)
