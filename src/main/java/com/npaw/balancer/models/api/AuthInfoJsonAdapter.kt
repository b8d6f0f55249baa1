/*
 * Converts AuthInfo to and from JSON with Moshi, delegating each field to an adapter for its type.
 * Reading collects fields into nullable locals chosen by their index in options, then builds
 * AuthInfo. It fails if either boolean is null or absent. Writing emits all seven keys in a fixed
 * order and refuses a null AuthInfo.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import de.c_2
import yn.r0

public class AuthInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthInfo>() {
  /**
   * The index order here must match the branches in fromJson: 0 is enabled, and so on up to 6 for
   * auth_action_info.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "authenticate_probes",
      "signed_url_info", "error_info", "generator", "url", "auth_action_info")

  /**
   * One boolean adapter serves both required flags, just as one nullable string adapter serves
   * generator, url and auth_action_info.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      r0.f(), "enabled")

  private val nullableSignedUrlInfoAdapter: JsonAdapter<SignedUrlInfo?> =
      moshi.adapter(SignedUrlInfo::class.java, r0.f(), "signedUrlInfo")

  private val nullableSignedUrlErrorInfoAdapter: JsonAdapter<SignedUrlErrorInfo?> =
      moshi.adapter(SignedUrlErrorInfo::class.java, r0.f(), "errorInfo")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      r0.f(), "generator")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("AuthInfo").append(')') }

  public override fun fromJson(reader: JsonReader): AuthInfo {
    // Locals start as null so that, after the loop, a required field that never appeared can be
    // told apart from one that was read.
    var enabled: Boolean? = null
    var authenticateProbes: Boolean? = null
    var signedUrlInfo: SignedUrlInfo? = null
    var errorInfo: SignedUrlErrorInfo? = null
    var generator: String? = null
    var url: String? = null
    var authActionInfo: String? = null
    reader.k()
    while (reader.s()) {
      when (reader.H0(options)) {
        -1 -> {
          // Unknown name: skip it and its value.
          reader.L0()
          reader.M0()
        }
        0 -> {
          // An explicit JSON null for a required boolean fails immediately instead of leaving the
          // local unset.
          enabled = booleanAdapter.fromJson(reader) ?: throw c_2.x(
              "enabled", "enabled", reader)
        }
        1 -> {
          authenticateProbes = booleanAdapter.fromJson(reader) ?: throw c_2.x(
              "authenticateProbes", "authenticate_probes", reader)
        }
        // For nullable fields, an explicit JSON null and an absent key both end as null.
        2 -> signedUrlInfo = nullableSignedUrlInfoAdapter.fromJson(reader)
        3 -> errorInfo = nullableSignedUrlErrorInfoAdapter.fromJson(reader)
        4 -> generator = nullableStringAdapter.fromJson(reader)
        5 -> url = nullableStringAdapter.fromJson(reader)
        6 -> authActionInfo = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.q()
    // Required booleans never seen in the object throw here; for example, an object holding only
    // enabled fails for authenticateProbes.
    return AuthInfo(
        enabled = enabled ?: throw c_2.o("enabled", "enabled", reader),
        authenticateProbes = authenticateProbes ?: throw c_2.o("authenticateProbes",
            "authenticate_probes", reader),
        signedUrlInfo = signedUrlInfo,
        errorInfo = errorInfo,
        generator = generator,
        url = url,
        authActionInfo = authActionInfo,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AuthInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.n()
    // Keys are written under their JSON names, matching those that options recognises when
    // reading.
    writer.z0("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.z0("authenticate_probes")
    booleanAdapter.toJson(writer, value_.authenticateProbes)
    writer.z0("signed_url_info")
    nullableSignedUrlInfoAdapter.toJson(writer, value_.signedUrlInfo)
    writer.z0("error_info")
    nullableSignedUrlErrorInfoAdapter.toJson(writer, value_.errorInfo)
    writer.z0("generator")
    nullableStringAdapter.toJson(writer, value_.generator)
    writer.z0("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.z0("auth_action_info")
    nullableStringAdapter.toJson(writer, value_.authActionInfo)
    writer.t()
  }
}
