/*
 * Declares no converters of its own and only inherits the Moshi adapter helpers.
 */
package app.data.converters

class EmptyMoshiConverterB : MoshiConverterBase()
