package com.fentavel.unicore.core

import Z3.x

import a4.e

import androidx.annotation.Keep
import androidx.collection.a_2

import k.b

class EVStarDetected {
    /**
     * Takes no input from the instance, only constants, so every EVStarDetected hashes alike,
     * matching equals.
     */
    override fun hashCode(): Int {
        var result = 0L
        val d = a_2.d(0, result.hashCode() * 31, 31)
        return 0.hashCode() + d
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class holds no state, so any two instances are equal.
        if (other !is EVStarDetected) return false
        return true
    }

    @Keep
    override fun toString(): String {
        val x1 = x(0)
        return b.d(x1, x1)
            .b(EVStarDetected::class.java, e.a, null)
            .d(this)
    }
}
