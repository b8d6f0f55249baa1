/*
 * Wraps a form value in one of six typed subclasses. Each subclass sets its own valueType tag, so
 * code can branch on the tag.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value

import java.net.URI

/** A typed value given in a form. */
sealed class Value {
    abstract val valueType: ValueType

    class TextValue(val textValue: String) : Value() { override val valueType = ValueType.TextValue }
    class IntegerValue(val integerValue: Int) : Value() { override val valueType = ValueType.IntegerValue }
    class DoubleValue(val doubleValue: Double) : Value() { override val valueType = ValueType.DoubleValue }
    /**
     * Holds a java.net.URI, so the text was already parsed as a URI when this was built.
     */
    class UrlValue(val urlValue: URI) : Value() { override val valueType = ValueType.UrlValue }
    /**
     * Dates and date-times are kept as plain strings, and no format is checked here.
     */
    class DateValue(val dateValue: String) : Value() { override val valueType = ValueType.DateValue }
    class DateTimeValue(val dateTimeValue: String) : Value() { override val valueType = ValueType.DateTimeValue }

    enum class ValueType { TextValue, IntegerValue, DoubleValue, UrlValue, DateValue, DateTimeValue }
}
