/*
 * Converts between JSON objects and LatencyProbeSettings for Moshi. fromJson matches keys against
 * the options table, reads the three Long fields through longAdapter and the nullable Int through
 * nullableIntAdapter, and clears one bit of mask0 for each key it sees. When all four keys are
 * present it calls the constructor directly. Otherwise it passes the mask to a reflected
 * constructor, which is looked up once and kept in constructorRef. toJson always writes all four
 * keys in the same order.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import util.AuthInfoMapper

class LatencyProbeSettingsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LatencyProbeSettings>() {
  /**
   * Each name's position in this table is the index that selectName returns, so it must stay in
   * step with the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("callTimeoutMilliseconds",
      "timeBetweenCallsMilliseconds", "timeBetweenBurstsMilliseconds", "chunkExpirationProbingMs")

  /**
   * Shared by all three Long fields; it is built for the primitive type, so a null it yields is
   * turned into an exception in fromJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "callTimeoutMilliseconds")

  /**
   * Built for the boxed Integer, so JSON null comes through as null here instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "chunkExpirationProbingMs")

  /**
   * Caches the constructor lookup across calls; two threads on their first call may both look it
   * up, and either result is used the same way.
   */
  @Volatile
  private var constructorRef: Constructor<LatencyProbeSettings>? = null

  /**
   * 42 is the exact length: 21 characters for "GeneratedJsonAdapter(", 20 for the class name and 1
   * for ")".
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LatencyProbeSettings").append(')') }

  override fun fromJson(reader: JsonReader): LatencyProbeSettings {
    // These starting values reach the object only in the reflected path, and there the mask bit
    // stays set so that the declared defaults replace them.
    var callTimeoutMilliseconds: Long = 0L
    var timeBetweenCallsMilliseconds: Long = 0L
    var timeBetweenBurstsMilliseconds: Long = 0L
    var chunkExpirationProbingMs: Int? = null
    // One bit per parameter with a default value; a cleared bit means the value was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          callTimeoutMilliseconds = this.longAdapter.fromJson(reader) ?:
              throw AuthInfoMapper.unexpectedNull("callTimeoutMilliseconds", "callTimeoutMilliseconds",
              reader)
          // If a key appears twice, the later value wins and clearing the bit again changes
          // nothing.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          timeBetweenCallsMilliseconds = this.longAdapter.fromJson(reader) ?:
              throw AuthInfoMapper.unexpectedNull("timeBetweenCallsMilliseconds",
              "timeBetweenCallsMilliseconds", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          timeBetweenBurstsMilliseconds = this.longAdapter.fromJson(reader) ?:
              throw AuthInfoMapper.unexpectedNull("timeBetweenBurstsMilliseconds",
              "timeBetweenBurstsMilliseconds", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          chunkExpirationProbingMs = this.nullableIntAdapter.fromJson(reader)
          // An explicit JSON null still clears this bit, so null is stored instead of the declared
          // default.
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, so that the next hasNext and selectName
          // start at the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four low bits cleared gives -1 with 0b1111 removed, which is -16; for example, with only
    // the first two keys read the mask is -4, so this check fails.
    if (mask0 == -16) {
      // Every parameter was read, so the constructor can be called directly.
      return LatencyProbeSettings(
          callTimeoutMilliseconds = callTimeoutMilliseconds,
          timeBetweenCallsMilliseconds = timeBetweenCallsMilliseconds,
          timeBetweenBurstsMilliseconds = timeBetweenBurstsMilliseconds,
          chunkExpirationProbingMs = chunkExpirationProbingMs
      )
    }
    // Some values are missing: use the synthetic constructor that fills in the defaults.
    val localConstructor: Constructor<LatencyProbeSettings> = this.constructorRef ?:
        LatencyProbeSettings::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, AuthInfoMapper.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The lookup matches the constructor that takes the four parameters, then an int mask,
        // then the marker type.
        this.constructorRef = it }
    // Each set bit in mask0 tells the constructor to use the default for that parameter; with the
    // mask -4, the defaults apply to timeBetweenBurstsMilliseconds and chunkExpirationProbingMs.
    return localConstructor.newInstance(
        callTimeoutMilliseconds,
        timeBetweenCallsMilliseconds,
        timeBetweenBurstsMilliseconds,
        chunkExpirationProbingMs,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LatencyProbeSettings?) {
    // A null value fails here; the exception message points callers to nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("callTimeoutMilliseconds")
    this.longAdapter.toJson(writer, value_.callTimeoutMilliseconds)
    writer.name("timeBetweenCallsMilliseconds")
    this.longAdapter.toJson(writer, value_.timeBetweenCallsMilliseconds)
    writer.name("timeBetweenBurstsMilliseconds")
    this.longAdapter.toJson(writer, value_.timeBetweenBurstsMilliseconds)
    writer.name("chunkExpirationProbingMs")
    this.nullableIntAdapter.toJson(writer, value_.chunkExpirationProbingMs)
    writer.endObject()
  }
}
