/*
 * A stateless marker type: every instance equals every other, hashes to the same value and prints
 * itself as JSON through Moshi.
 */
package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

class EVStarDetected {
    override fun hashCode(): Int {
        var result = 0L
        // result is 0L, so d is 0 and the hash is always 0, which matches equals treating all
        // instances as equal.
        val d = (0 + result.hashCode() * 31) * 31
        return 0.hashCode() + d
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EVStarDetected) return false
        return true
    }

    @Keep
    override fun toString(): String {
        // Builds a new Moshi instance with the reflective Kotlin adapter on every call.
        return Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVStarDetected::class.java).lenient().toJson(this)
    }
}
