/*
 * Empty interface whose companion provide always returns null.
 */
package app.fallback

interface NullableProvider {

    companion object NullProviderImpl {
        fun provide(): NullableProvider? {
            return null
        }
    }
}
