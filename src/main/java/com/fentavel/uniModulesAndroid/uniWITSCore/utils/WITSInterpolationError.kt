/*
 * Sealed exception for three interpolation failures, each a data class whose message is supplied
 * by whoever throws it.
 */
package com.fentavel.uniModulesAndroid.uniWITSCore.utils

sealed class WITSInterpolationError : Exception() {
    data class Extrapolation(override val message: String) : WITSInterpolationError()
    data class EqualValues(override val message: String) : WITSInterpolationError()
    data class InvalidRange(override val message: String) : WITSInterpolationError()
}
