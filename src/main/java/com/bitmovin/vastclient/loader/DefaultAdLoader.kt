/*
 * Expands macros in the URL, fetches the result through a data source built for the expanded URL,
 * and parses the fetched content. A fetch failure is returned unchanged, and the parser is not
 * called.
 */
package com.bitmovin.vastclient.loader

import result.Failure
import result.Result
import result.Success
import macro.MacroEngine
import macro.expandMacros
import datasource.DataSourceFactory
import vast.ParserResult
import vast.VastLoadingParser
import vast.VastParser
import failure.VastFailure

class DefaultAdLoader(
    private val dataSourceFactory: DataSourceFactory,
    private val vastParser: VastParser,
    private val macroEngine: MacroEngine
) : VastLoadingParser {

    override suspend fun load(url: String): Result<ParserResult, VastFailure> =
        when (val fetched = dataSourceFactory.create(macroEngine.expandMacros(url)).fetch()) {
            is Success -> vastParser.parse(fetched.value)
            is Failure -> fetched
        }
}
