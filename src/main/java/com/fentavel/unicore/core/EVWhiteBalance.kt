/*
 * Holds blue and red white-balance values as mutable, JVM-visible fields.
 */
package com.fentavel.unicore.core

data class EVWhiteBalance(@JvmField var blue: Float, @JvmField var red: Float)
