package app.model

/**
 * A no-argument CTokenBO() gives a token with no purchases, no categories and an empty country.
 */
data class CTokenBO(
        val productsPurchased: List<String> = emptyList(),
        val categories: List<CTokenCategoryBO> = emptyList(),
        val country: String = ""
)
