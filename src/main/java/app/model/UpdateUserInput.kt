/*
 * Bundles a required UserBO with an optional File, which may be null.
 */
package app.model

import es.zenvivex.laligatvott.domain.model.UserBO
import java.io.File

data class UpdateUserInput(
    val file: File?,
    val user: UserBO
)
