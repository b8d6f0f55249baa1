package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.richLink

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

/** A link shown in a rich link message, with its title. */
class LinkItem(val url: String, val titleItem: TitleItem)
