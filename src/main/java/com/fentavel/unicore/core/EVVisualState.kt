package com.fentavel.unicore.core

/**
 * Wraps a single Int mask; mutable after construction.
 */
data class EVVisualState(var stateMask: Int)
