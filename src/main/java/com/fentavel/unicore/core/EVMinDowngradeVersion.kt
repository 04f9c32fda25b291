package com.fentavel.unicore.core

import Z3.x

import a4.e

import androidx.annotation.Keep

import k.b

/**
 * Major/minor version pair; ObsaLin starts it at 3.0 until a real value is assigned.
 */
data class EVMinDowngradeVersion(
    val major: Int,
    val minor: Int
) {
    @Keep
    override fun toString(): String {
        val x1 = x(0)
        return b.d(x1, x1)
            .b(EVMinDowngradeVersion::class.java, e.a, null)
            .d(this)
    }
}
