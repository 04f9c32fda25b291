package com.fentavel.unicore.core

/**
 * Blue comes before red in the constructor; both stay mutable.
 */
data class EVWhiteBalance(var blue: Float, var red: Float)
