/*
 * Converts between JSON objects and SignedUrlErrorInfo for Moshi, one key per field. fromJson uses
 * one shared String adapter for both text fields and a boxed Long adapter for expiration. toJson
 * writes the three keys in a fixed order.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

class SignedUrlErrorInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignedUrlErrorInfo>() {
  /**
   * Each name's index must match its branch in fromJson; these are the JSON names, not the
   * property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error_code", "error_message",
      "expiration")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "errorCode")

  /**
   * Built for the boxed Long, so a JSON null for expiration gives null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "expiration")

  /**
   * 40 is 21 characters for the prefix, plus 18 for the class name, plus 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SignedUrlErrorInfo").append(')') }

  override fun fromJson(reader: JsonReader): SignedUrlErrorInfo {
    // No mask is needed here. A missing key leaves its value null, which every parameter accepts,
    // and a repeated key keeps its last value.
    var errorCode: String? = null
    var errorMessage: String? = null
    var expiration: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> errorCode = this.nullableStringAdapter.fromJson(reader)
        1 -> errorMessage = this.nullableStringAdapter.fromJson(reader)
        2 -> expiration = this.nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignedUrlErrorInfo(
        errorCode = errorCode,
        errorMessage = errorMessage,
        expiration = expiration
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignedUrlErrorInfo?) {
    // A null value fails here; the exception message points callers to nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error_code")
    this.nullableStringAdapter.toJson(writer, value_.errorCode)
    writer.name("error_message")
    this.nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.name("expiration")
    this.nullableLongAdapter.toJson(writer, value_.expiration)
    writer.endObject()
  }
}
