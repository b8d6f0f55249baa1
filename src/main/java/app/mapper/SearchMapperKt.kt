/*
 * Turns each sub-page of a search schema into a SearchPaths holding its path.
 */
package app.mapper

import app.model.SearchPaths
import es.zenvivex.laligatvott.remotedata.dto.search.PetitionSchemaDto

fun PetitionSchemaDto.toSearchPaths(): List<SearchPaths> = this.subPages.toList().map { SearchPaths(it.path) }
