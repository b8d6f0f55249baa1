/*
 * Converts between JSON objects and SignedUrlInfo for Moshi. fromJson reads the keys in any order
 * and sends the three text fields through one shared String adapter and expiration through a boxed
 * Long adapter. It then calls the constructor with whatever it found. toJson writes the four keys
 * in a fixed order.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

class SignedUrlInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignedUrlInfo>() {
  /**
   * Index order is what the when in fromJson branches on; "signed_url" is the JSON name for
   * signedUrl.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("resource", "token", "signed_url",
      "expiration")

  /**
   * One adapter serves resource, token and signedUrl.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "resource")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "expiration")

  /**
   * 35 is 21 characters for the prefix, plus 13 for "SignedUrlInfo", plus 1 for ")".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SignedUrlInfo").append(')') }

  override fun fromJson(reader: JsonReader): SignedUrlInfo {
    // Every field starts as null and stays null if its key is absent or given as JSON null, so the
    // constructor call needs no mask; a repeated key keeps its last value.
    var resource: String? = null
    var token: String? = null
    var signedUrl: String? = null
    var expiration: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> resource = this.nullableStringAdapter.fromJson(reader)
        1 -> token = this.nullableStringAdapter.fromJson(reader)
        2 -> signedUrl = this.nullableStringAdapter.fromJson(reader)
        3 -> expiration = this.nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, so that the next key can be read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignedUrlInfo(
        resource = resource,
        token = token,
        signedUrl = signedUrl,
        expiration = expiration
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignedUrlInfo?) {
    // A null value fails here; the exception message points callers to nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resource")
    this.nullableStringAdapter.toJson(writer, value_.resource)
    writer.name("token")
    this.nullableStringAdapter.toJson(writer, value_.token)
    writer.name("signed_url")
    this.nullableStringAdapter.toJson(writer, value_.signedUrl)
    writer.name("expiration")
    this.nullableLongAdapter.toJson(writer, value_.expiration)
    writer.endObject()
  }
}
