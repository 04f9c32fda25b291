package com.fentavel.valrevik.unicore.repository.manager

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * The image processing state.
 * As the image processing state is a bit mask structure we will store the raw information in the object.
 */
data class EVImageProcessingState(
    /**
     * All flags of the imaging pipeline
     */
    var flags: Int = Int.MIN_VALUE
) {
    /**
     * Indicates if the result of the image processing state is valid.
     */
    fun hasValidFlag(): Boolean = (flags != Int.MIN_VALUE && ((flags and 1) == 1))

    @Keep
    override fun toString(): String {
        // The bit mask is written as one raw integer, so an unset state prints Int.MIN_VALUE,
        // -2147483648.
        return Gson().toJson(this)
    }
}
