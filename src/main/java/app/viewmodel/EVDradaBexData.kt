/*
 * Pairs nullable alt and az values; either may be missing on its own.
 */
package app.viewmodel

data class EVDradaBexData(val alt: Double?, val az: Double?)
