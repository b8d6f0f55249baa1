/*
 * Two shared constants: an app timeout of 30 and the CondicionesLegales string.
 */
package es.zenvivex.laligatvott.remotedata.constant

const val APP_TIME_OUT = 30
const val LEGAL_CONDITIONS = "CondicionesLegales"
