/*
 * Pairs nullable ra and dec values; either may be missing on its own.
 */
package app.viewmodel

data class RaDecData(val ra: Double?, val dec: Double?)
