package macros

import com.bitmovin.vastclient.internal.macros.MacroContext

/**
 * A macro only applies in the contexts it lists, so resolution is per context.
 */
internal interface MacroResolver {
    /**
     * @param macroNames macros that need to be resolved
     * @param context the context the macros are resolved for
     * @return the resolved macros
     */
    fun getMacros(macroNames: Set<Macro>, context: MacroContext): Set<Macro>
}
