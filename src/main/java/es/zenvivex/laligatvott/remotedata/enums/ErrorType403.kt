/*
 * Enumerates the four categories a 403 error can be assigned to.
 */
package es.zenvivex.laligatvott.remotedata.enums

enum class ErrorType403 { GeoLicense , PlatformLicense, Registered, ProxyDetection }
