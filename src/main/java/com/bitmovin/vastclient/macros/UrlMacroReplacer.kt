package com.bitmovin.vastclient.macros

import com.bitmovin.vastclient.internal.macros.MacroContext
import kotlin.random.Random
import macros.Macro
import macros.MacroResolver
import replacer.MacroPatterns
import replacer.MacroReplacer
import replacer.UrlEncoder

/**
 * Default implementation of [MacroReplacer].
 *
 * Resolves all macro placeholders from a URL and ensures system defaults (CACHEBUSTING,
 * TIMESTAMP) are always present. Values passed into macros are URL encoded.
 * Implement your own [MacroReplacer] if you want to customize the behaviour.
 */
class UrlMacroReplacer(
    private val urlEncoder: UrlEncoder,
    private val dynamicMacroProvider: MacroResolver,
) : MacroReplacer {

    /**
     * Replaces all macro placeholders in [url] using the provided [macros].
     *
     * Only macros whose [Macro.contexts] contain [context] are used as input values.
     * The macro names found in the URL are resolved through the dynamic macro provider;
     * CACHEBUSTING and TIMESTAMP fall back to the defaults in [withDefaultMacros].
     * Macros left without values are not replaced.
     * All macro values are passed through [UrlEncoder.encode] before replacement.
     */
    override fun replaceMacros(url: String, context: MacroContext, macros: Set<Macro>): String {
        var finalUrl = url
        val relevantInputMacros = macros.filter { it.contexts.contains(context) }
        // Every macro named in the URL is built, even without an input value, so the dynamic
        // provider can fill it in.
        val urlMacros = extractMacroNames(url).map { macroName ->
            val foundMacro = relevantInputMacros.find { it.name == macroName }
            // If several input macros share a name, the first match is used.
            Macro.get(macroName, values = foundMacro?.values ?: emptyList(), contexts = foundMacro?.contexts ?: listOf(context))
        }.toSet()
        val finalMacros = withDefaultMacros(dynamicMacroProvider.getMacros(urlMacros, context))
        // Macros without values are skipped, so their placeholders stay in the URL.
        val macrosWithValues = finalMacros.filter { it.values.isNotEmpty() }
        macrosWithValues.forEach { macro ->
            val replacement = macro.values.joinToString(",") { urlEncoder.encode(it) }
            finalUrl = finalUrl.replace("[${macro.name}]", replacement)
            // This also covers URLs whose brackets are already percent-encoded.
            finalUrl = finalUrl.replace("%5B${macro.name}%5D", replacement)
        }
        return finalUrl
    }

    /**
     * Ensures that CACHEBUSTING and TIMESTAMP always have a value.
     * Adds them with defaults only if they are missing or empty in [macros].
     */
    private fun withDefaultMacros(macros: Set<Macro>): Collection<Macro> {
        // If several macros share a name, the last one kept by associateBy wins.
        val finalMacros = macros.associateBy { it.name }.toMutableMap()
        // A provided macro is replaced by a default only when it has no values.
        if (!finalMacros.containsKey("CACHEBUSTING") || (finalMacros["CACHEBUSTING"]?.values?.isEmpty() == true)) {
            // Random 8-digit cache buster
            finalMacros["CACHEBUSTING"] = Macro.CacheBustingMacro(Random.nextInt(10000000, 99999999))
        }
        if (!finalMacros.containsKey("TIMESTAMP") || (finalMacros["TIMESTAMP"]?.values?.isEmpty() == true)) {
            finalMacros["TIMESTAMP"] = Macro.TimestampMacro()
        }
        return finalMacros.values
    }

    private fun extractMacroNames(url: String): Set<String> {
        return MacroPatterns.macroRegex.findAll(url).mapNotNull { it.groupValues.getOrNull(1) }.toSet()
    }
}
