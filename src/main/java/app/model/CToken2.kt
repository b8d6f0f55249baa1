package app.model

/**
 * A no-argument CToken2() gives a token with no purchases, no categories and an empty country.
 */
data class CToken2(
        val productsPurchased: List<String> = emptyList(),
        val categories: List<CTokenCategory2> = emptyList(),
        val country: String = ""
)
