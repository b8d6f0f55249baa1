/*
 * Resolves VAST macro values by letting the configured macro value provider override each
 * requested macro. The context is mapped once per call to a public scope, and each macro is
 * converted to its public form for the provider. The result is rebuilt with each macro's original
 * name and contexts.
 */
package com.bitmovin.player.core.vast

import com.bitmovin.player.api.advertising.vast.macro.VastMacroContext
import com.bitmovin.player.api.advertising.vast.macro.VastMacroScope
import com.bitmovin.player.core.ads2.InternalBitmovinMacroConfig
import com.bitmovin.vastclient.internal.macros.MacroContext
import macros.Macro
import macros.MacroResolver

internal class VastMacroResolver(
    private val macroConfig: InternalBitmovinMacroConfig,
) : MacroResolver {
    override fun getMacros(
        macroNames: Set<Macro>,
        context: MacroContext,
    ): Set<Macro> {
        val macroContext = context.toVastMacroContext()

        // Without a provider, or when the provider returns null, the macro keeps its existing
        // values.
        return macroNames.map { macro ->
            val values = macroConfig
                .macroValueProvider
                ?.provideMacroValues(
                    macro = macro.toPublicVastMacro(),
                    macroContext = macroContext,
                ) ?: macro.values

            Macro(name = macro.name, values = values, contexts = macro.contexts)
        }.toSet()
    }

    private fun MacroContext.toVastMacroContext(): VastMacroContext = VastMacroContext(
        scope = when (this) {
            // The request URL context maps to the RequestUri scope; tracking pixels keep a scope
            // of the same name.
            MacroContext.VastRequestUrl -> VastMacroScope.RequestUri
            MacroContext.TrackingPixel -> VastMacroScope.TrackingPixel
        },
    )
}
