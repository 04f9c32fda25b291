/*
 * Errors raised when encoding a target list, for an empty list or mixed target kinds, each with a
 * fixed message.
 */
package com.fentavel.uniModulesAndroid.uniFenneRex.protocols

sealed class UniTargetEncodingError : Exception() {

    class EmptyTargetList : UniTargetEncodingError()

    class MixedTypesNotAllowed : UniTargetEncodingError()

    /**
     * The class is sealed, so a new subclass needs its own branch here.
     */
    override val message: String
        get() = when (this) {
            is EmptyTargetList         -> "Cannot encode an empty target list"
            is MixedTypesNotAllowed    -> "All targets must be of the same type (landscape or celestial)"
        }
}
