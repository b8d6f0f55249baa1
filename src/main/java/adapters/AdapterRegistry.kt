/*
 * Builds Moshi adapter factories for the messaging payload types. Message is chosen by its
 * messageType label and each format family by formatType, and each chosen subtype is then served
 * by its own generated adapter, so one lookup passes from one factory to another. Nested form and
 * content parts are chosen by a key or a pick function inside twelfthAdapter and
 * thirteenthAdapter. Pre-chat fields are split by their type field, and a message payload is read
 * as one flat Message object plus messageReason. Each factory answers only for its own unannotated
 * types, so all of them must be added to the same Moshi instance for these lookups to resolve.
 */
package adapters

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.*
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.*
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType
import com.salesforce.android.smi.network.data.domain.dorveno.InternalDorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.InternalChoiceListField
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * The JSON adapters of the messaging wire types that Moshi can't find by itself: the sealed
 * message, format and pre-chat field types by their type key, and the generated adapters of
 * their subtypes (which carry no @JsonClass).
 */
class AdapterRegistry {
    /**
     * A sealed type read by the name its [key] holds (a subtype's simple name, or an alias), each
     * subtype read and written reflectively, the key written back with it.
     */
    private class SealedByKey(
        val base: Class<*>,
        val key: String,
        val subtypes: List<Class<*>>,
        val aliases: Map<String, Class<*>> = emptyMap(),
        val pick: ((Map<*, *>) -> Class<*>?)? = null,
    ) {
        /**
         * Reading peeks the whole value into a map and chooses a subtype from it, then hands the
         * real reader to Moshi's adapter for that subtype. A JSON null or a non-object value
         * leaves json null, so pick is never invoked, no name matches, and the read throws
         * JsonDataException. An unmatched name throws the same way, with the base, the key, the
         * value and the reader path in the message.
         */
        fun adapter(moshi: Moshi) = object : JsonAdapter<Any>() {
            override fun fromJson(reader: com.squareup.moshi.JsonReader): Any? {
                // peekJson reads ahead on a copy of the reader, so the real reader stays at the
                // start of the value and the delegate on the fromJson line below can read it in
                // full.
                val json = reader.peekJson().readJsonValue() as? Map<*, *>
                val name = json?.get(key) as? String
                // The pick function comes first, then an alias, then a subtype whose simple name
                // equals the key's value. For TitleItem, {"itemType":"TitleItem"} matches the
                // alias and reads as DefaultTitleItem, while {"itemType":"TitleLinkItem"} matches
                // by simple name.
                val type = json?.let { pick?.invoke(it) } ?: aliases[name] ?: subtypes.firstOrNull { it.simpleName == name }
                    ?: throw com.squareup.moshi.JsonDataException("Unknown ${base.simpleName} $key '$name' at ${reader.path}")
                // This call is what consumes the value from the real reader.
                return moshi.adapter<Any>(type).fromJson(reader)
            }
            // Writing turns the value into a map through its subtype's adapter and adds the key
            // before the map is written out.
            override fun toJson(writer: com.squareup.moshi.JsonWriter, value: Any?) {
                // A null value is written as JSON null, and no subtype adapter is looked up.
                if (value == null) { writer.nullValue(); return }
                @Suppress("UNCHECKED_CAST")
                val map = (moshi.adapter<Any>(value.javaClass).toJsonValue(value) as Map<String, Any?>).toMutableMap()
                // Without a pick function the key is written back, and it replaces any value the
                // subtype's map already holds. The first alias naming this class wins, so
                // DefaultTitleItem is written with itemType "TitleItem". Any other class is
                // written under its simple name. With a pick function, as for FileAsset, the map
                // is written unchanged.
                if (pick == null) map[key] = aliases.entries.firstOrNull { it.value == value.javaClass }?.key ?: value.javaClass.simpleName
                // Moshi's adapter for Any writes the map, with its nested maps, lists and
                // primitives, as plain JSON.
                moshi.adapter(Any::class.java).toJson(writer, map)
            }
        }
    }

    /**
     * The factory answers only for an exact class match with no qualifier annotations. For any
     * other request it returns null, so Moshi goes on to its next factory. A subtype such as
     * TitleOptionItem does not match the TypedOptionItem entry, because the base is compared by
     * equality.
     */
    private fun sealedFactory(vararg types: SealedByKey) = JsonAdapter.Factory { t, annotations, moshi ->
        if (annotations.isNotEmpty()) null else types.firstOrNull { it.base == t }?.adapter(moshi)
    }

    /** The form's sealed parts: inputs, sections, values and results. */
    private val formParts = sealedFactory(
        SealedByKey(Input::class.java, "inputType", listOf(Input.TextInput::class.java, Input.SelectInput::class.java, Input.OptionPickerInput::class.java, Input.DatePickerInput::class.java)),
        SealedByKey(InputSection::class.java, "sectionType", listOf(InputSection.SingleInputSection::class.java)),
        SealedByKey(InputValue::class.java, "inputValueType", listOf(InputValue.SingleInputValue::class.java, InputValue.SelectedOptionsInputValue::class.java)),
        SealedByKey(Value::class.java, "valueType", listOf(Value.TextValue::class.java, Value.IntegerValue::class.java, Value.DoubleValue::class.java, Value.UrlValue::class.java, Value.DateValue::class.java, Value.DateTimeValue::class.java)),
        SealedByKey(FormResult::class.java, "resultType", listOf(FormResult.FormRecordsResult::class.java, FormResult.FormErrorResult::class.java)),
    )

    /** Options, their titles and files: by item type, files by mime type. */
    private val contentParts = sealedFactory(
        SealedByKey(OptionItem::class.java, "itemType", listOf(OptionItem.SelectionsOptionItem::class.java, OptionItem.TypedOptionItem.TitleOptionItem::class.java, OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem::class.java)),
        SealedByKey(OptionItem.TypedOptionItem::class.java, "itemType", listOf(OptionItem.TypedOptionItem.TitleOptionItem::class.java, OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem::class.java)),
        SealedByKey(TitleItem::class.java, "itemType", listOf(TitleItem.DefaultTitleItem::class.java, TitleItem.TitleLinkItem::class.java, TitleItem.TitleImageItem::class.java, TitleItem.TitleItemWithInteractions::class.java),
            aliases = mapOf("TitleItem" to TitleItem.DefaultTitleItem::class.java)),
        SealedByKey(FileAsset::class.java, "mimeType", listOf(FileAsset.ImageAsset::class.java, FileAsset.PdfAsset::class.java, FileAsset.UnknownAsset::class.java),
            pick = { json ->
                val mime = json["mimeType"] as? String
                when {
                    // A file with no mimeType string reads as UnknownAsset. This function returns
                    // a class in every branch, so the alias and simple-name lookups are never
                    // reached for FileAsset.
                    mime == null -> FileAsset.UnknownAsset::class.java
                    // Any image type, such as "image/png" or "image/jpeg", reads as ImageAsset.
                    mime.startsWith("image/") -> FileAsset.ImageAsset::class.java
                    // Only an exact match with the PDF enum's value reads as PdfAsset. Any other
                    // type, such as "video/mp4", falls to UnknownAsset.
                    mime == FileAsset.PdfAsset.PdfMimeType.PDF.value -> FileAsset.PdfAsset::class.java
                    else -> FileAsset.UnknownAsset::class.java
                }
            }),
    )

    /**
     * Wraps one generated adapter in a factory that answers for exactly that class with no
     * annotations. make runs each time Moshi asks this factory to create the adapter.
     */
    private fun generated(type: Class<*>, make: (Moshi) -> JsonAdapter<*>) = JsonAdapter.Factory { t, annotations, moshi ->
        if (t == type && annotations.isEmpty()) make(moshi) else null
    }

    /**
     * The polymorphic factory reads the messageType label and delegates to Moshi's adapter for the
     * matching subtype, which the generated factories below supply. On writing, it emits the label
     * before the subtype's fields. A label not listed here fails with JsonDataException, because
     * no fallback is set.
     */
    fun firstAdapter(): JsonAdapter.Factory = PolymorphicJsonAdapterFactory.of(Message::class.java, "messageType")
        .withSubtype(Message.StaticContentMessage::class.java, "StaticContentMessage")
        .withSubtype(Message.ChoicesMessage::class.java, "ChoicesMessage")
        .withSubtype(Message.ChoicesResponseMessage::class.java, "ChoicesResponseMessage")
        .withSubtype(Message.FormMessage::class.java, "FormMessage")
        .withSubtype(Message.FormResponseMessage::class.java, "FormResponseMessage")

    /**
     * These five factories supply the adapters that firstAdapter delegates to, one for each
     * Message subtype.
     */
    fun secondAdapter() = generated(Message.StaticContentMessage::class.java) { Message_StaticContentMessageJsonAdapter(it) }
    fun thirdAdapter() = generated(Message.ChoicesMessage::class.java) { Message_ChoicesMessageJsonAdapter(it) }
    fun fourthAdapter() = generated(Message.ChoicesResponseMessage::class.java) { Message_ChoicesResponseMessageJsonAdapter(it) }
    fun fifthAdapter() = generated(Message.FormMessage::class.java) { Message_FormMessageJsonAdapter(it) }
    fun sixthAdapter() = generated(Message.FormResponseMessage::class.java) { Message_FormResponseMessageJsonAdapter(it) }

    /**
     * The labels are not the class names: "Text" reads as TextFormat. The subtype adapters come
     * from twelfthAdapter.
     */
    fun seventhAdapter(): JsonAdapter.Factory = PolymorphicJsonAdapterFactory.of(StaticContentFormat::class.java, "formatType")
        .withSubtype(StaticContentFormat.TextFormat::class.java, "Text")
        .withSubtype(StaticContentFormat.AttachmentsFormat::class.java, "Attachments")
        .withSubtype(StaticContentFormat.RichLinkFormat::class.java, "RichLink")

    /**
     * "Buttons" is read as DisplayableOptionsFormat.
     */
    fun eighthAdapter(): JsonAdapter.Factory = PolymorphicJsonAdapterFactory.of(ChoicesFormat::class.java, "formatType")
        .withSubtype(ChoicesFormat.DisplayableOptionsFormat::class.java, "Buttons")
        .withSubtype(ChoicesFormat.QuickRepliesFormat::class.java, "QuickReplies")
        .withSubtype(ChoicesFormat.CarouselFormat::class.java, "Carousel")

    fun ninthAdapter(): JsonAdapter.Factory = PolymorphicJsonAdapterFactory.of(ChoicesResponseFormat::class.java, "formatType")
        .withSubtype(ChoicesResponseFormat.ChoicesResponseSelectionsFormat::class.java, "Selections")

    /**
     * FormFormat and FormResponseFormat both use the label "Inputs". Each family has its own
     * factory, so the requested base type decides which subtype the label means.
     */
    fun tenthAdapter(): JsonAdapter.Factory = PolymorphicJsonAdapterFactory.of(FormFormat::class.java, "formatType")
        .withSubtype(FormFormat.InputsFormat::class.java, "Inputs")

    fun eleventhAdapter(): JsonAdapter.Factory = PolymorphicJsonAdapterFactory.of(FormResponseFormat::class.java, "formatType")
        .withSubtype(FormResponseFormat.InputsFormResponseFormat::class.java, "Inputs")
        .withSubtype(FormResponseFormat.ResultFormResponseFormat::class.java, "Result")

    /** The generated adapters of the static-content and choices formats. */
    fun twelfthAdapter() = JsonAdapter.Factory { t, annotations, moshi ->
        if (annotations.isNotEmpty()) null else contentParts.create(t, annotations, moshi) ?: when (t) {
            // contentParts is asked first, but it answers only for its four bases. The format
            // classes therefore fall through to this when block, and any other class gets null.
            StaticContentFormat.TextFormat::class.java -> StaticContentFormat_TextFormatJsonAdapter(moshi)
            StaticContentFormat.AttachmentsFormat::class.java -> StaticContentFormat_AttachmentsFormatJsonAdapter(moshi)
            StaticContentFormat.RichLinkFormat::class.java -> StaticContentFormat_RichLinkFormatJsonAdapter(moshi)
            ChoicesFormat.DisplayableOptionsFormat::class.java -> ChoicesFormat_DisplayableOptionsFormatJsonAdapter(moshi)
            ChoicesFormat.QuickRepliesFormat::class.java -> ChoicesFormat_QuickRepliesFormatJsonAdapter(moshi)
            ChoicesFormat.CarouselFormat::class.java -> ChoicesFormat_CarouselFormatJsonAdapter(moshi)
            else -> null
        }
    }

    /** The generated adapters of the form and response formats. */
    fun thirteenthAdapter() = JsonAdapter.Factory { t, annotations, moshi ->
        if (annotations.isNotEmpty()) null else formParts.create(t, annotations, moshi) ?: when (t) {
            // Likewise, formParts covers only the five form bases. The response and form format
            // classes are matched here.
            ChoicesResponseFormat.ChoicesResponseSelectionsFormat::class.java -> ChoicesResponseFormat_ChoicesResponseSelectionsFormatJsonAdapter(moshi)
            FormFormat.InputsFormat::class.java -> FormFormat_InputsFormatJsonAdapter(moshi)
            FormResponseFormat.InputsFormResponseFormat::class.java -> FormResponseFormat_InputsFormResponseFormatJsonAdapter(moshi)
            FormResponseFormat.ResultFormResponseFormat::class.java -> FormResponseFormat_ResultFormResponseFormatJsonAdapter(moshi)
            else -> null
        }
    }

    /** The generated adapters of the acknowledgement and typing payloads. */
    fun fourteenthAdapter() = JsonAdapter.Factory { t, annotations, moshi ->
        if (annotations.isNotEmpty()) null else when (t) {
            // These are concrete payload classes with no type key, matched by class alone.
            EntryPayload.AcknowledgeDeliveryPayload::class.java -> EntryPayload_AcknowledgeDeliveryPayloadJsonAdapter(moshi)
            EntryPayload.AcknowledgeReadPayload::class.java -> EntryPayload_AcknowledgeReadPayloadJsonAdapter(moshi)
            EntryPayload.TypingIndicatorPayload::class.java -> EntryPayload_TypingIndicatorPayloadJsonAdapter(moshi)
            EntryPayload.TypingStartedIndicatorPayload::class.java -> EntryPayload_TypingStartedIndicatorPayloadJsonAdapter(moshi)
            EntryPayload.TypingStoppedIndicatorPayload::class.java -> EntryPayload_TypingStoppedIndicatorPayloadJsonAdapter(moshi)
            EntryPayload.UnknownEntryPayload::class.java -> EntryPayload_UnknownEntryPayloadJsonAdapter(moshi)
            else -> null
        }
    }

    /** Pre-chat fields: a choice-list field by its type, any other as a plain field. */
    fun fifteenthAdapter(): JsonAdapter.Factory =
            JsonAdapter.Factory { t, annotations, moshi ->
                if (t != DorveNoField::class.java || annotations.isNotEmpty()) null
                else object : JsonAdapter<DorveNoField>() {
                    /**
                     * Both adapters are resolved once, when Moshi creates this adapter. Adapters
                     * for both internal field classes must therefore be resolvable in the same
                     * Moshi instance at that time.
                     */
                    private val choiceAdapter = moshi.adapter(InternalChoiceListField::class.java)
                    private val plainAdapter = moshi.adapter(InternalDorveNoField::class.java)
                    override fun fromJson(reader: com.squareup.moshi.JsonReader): DorveNoField? {
                        val peek = reader.peekJson()
                        // An object whose "type" equals the enum constant's name, "ChoiceList",
                        // reads as a choice-list field. A missing type, any other value or a
                        // non-object value reads as a plain field.
                        val isChoice = (peek.readJsonValue() as? Map<*, *>)?.get("type") == DorveNoFieldType.ChoiceList.name
                        return if (isChoice) choiceAdapter.fromJson(reader) else plainAdapter.fromJson(reader)
                    }
                    /**
                     * Writing picks the adapter by runtime class. Any value that is not an
                     * InternalChoiceListField is cast to InternalDorveNoField, so it must be one,
                     * or null.
                     */
                    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: DorveNoField?) = when (value) {
                        is InternalChoiceListField -> choiceAdapter.toJson(writer, value)
                        else -> plainAdapter.toJson(writer, value as InternalDorveNoField?)
                    }
                }
            }

    /** The message payload of an entry sent or received. */
    fun sixteenthAdapter() = JsonAdapter.Factory { t, annotations, moshi ->
        if (t != EntryPayload.MessagePayload::class.java || annotations.isNotEmpty()) null
        else object : JsonAdapter<EntryPayload.MessagePayload>() {
            /**
             * The Message adapter is resolved once, through whatever factory in this Moshi serves
             * Message, such as firstAdapter.
             */
            private val messageAdapter = moshi.adapter(Message::class.java)
            override fun fromJson(reader: com.squareup.moshi.JsonReader): EntryPayload.MessagePayload? {
                // The message's fields and messageReason sit side by side in one object, so the
                // raw map is peeked for the reason before the message reader consumes the value.
                val json = reader.peekJson().readJsonValue() as? Map<*, *>
                // A null message gives a null payload, and the reason is then ignored.
                val message = messageAdapter.fromJson(reader) ?: return null
                // The reason is matched to a MessageReason constant by name. A missing value, a
                // value that is not a string or a name with no matching constant leaves it null.
                val reason = (json?.get("messageReason") as? String)?.let { r -> MessageReason.values().firstOrNull { it.name == r } }
                // The payload's id is taken from the message itself.
                return EntryPayload.MessagePayload(message.id, message, messageReason = reason)
            }
            override fun toJson(writer: com.squareup.moshi.JsonWriter, value: EntryPayload.MessagePayload?) {
                if (value == null) { writer.nullValue(); return }
                @Suppress("UNCHECKED_CAST")
                val map = (messageAdapter.toJsonValue(value.content) as Map<String, Any?>).toMutableMap()
                // The reason is written flat beside the message fields. A null reason adds no key,
                // so it reads back as null.
                value.messageReason?.let { map["messageReason"] = it.name }
                // The same flat map that fromJson expects is written through Moshi's adapter for
                // Any.
                moshi.adapter(Any::class.java).toJson(writer, map)
            }
        }
    }
}
