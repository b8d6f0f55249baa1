/*
 * Wraps exactly one Platform configuration as the top-level parameters value.
 */
package app.config3

data class Params(val platform: Platform)
