package com.fentavel.unicore.core

/**
 * Wraps a single Int mask; mutable after construction.
 */
data class EVVisualState(var stateMask: Int) {
    /** The mask, as ObservationViewModel reads the detection bits. */
    val flags: Int get() = stateMask
}
