package com.fentavel.unicore.core

import androidx.annotation.Keep
import com.squareup.moshi.Moshi

/**
 * stateMask is a bit set, and hasBitN tests the single bit of value N. Example: 35 (32+2+1) makes
 * hasBit32, hasBit2 and hasBit1 true and every other check false. stateMask is mutable and feeds
 * hashCode, so changing it while the object sits in a hashed collection breaks lookup.
 */
data class EVSystemState (
    var stateMask: Long
) {
    /** The mask, as the state sync code reads it. */
    val raw: Long get() = stateMask

    /** The mask, as VisionViewModel reads the stabilized bit (1 shl 12). */
    val flags: Long get() = stateMask

    // Named bits, after the keys that StateSyncLambda reports them under: 1 geolocation set,
    // 2 time set, 8 moving, 16 aligning, 32 tracking. StateUpdater sends the location while the
    // telescope has none, and syncs the time unconditionally until it has one.
    fun isConnected(): Boolean = hasBit1()

    fun isInitialized(): Boolean = hasBit2()

    fun isTracking(): Boolean = hasBit32()

    // The names that ObservationViewModel reads the bits under: location set (1), time set (2),
    // aligning (16); a go-to runs while the mount moves (8, system_state_isMoving).
    fun isLocationSet(): Boolean = hasBit1()

    fun isTimeSet(): Boolean = hasBit2()

    fun isAligning(): Boolean = hasBit16()

    fun isGotoInProgress(): Boolean = hasBit8()

    /** Moving (bit 8), as the science mission reads it. */
    fun isSlewing(): Boolean = hasBit8()

    /** The mount is not idle: moving or aligning. */
    fun isBusy(): Boolean = hasBit8() || hasBit16()

    /**
     * Tracking with no alignment running (bit 32 set, bit 16 clear), as the repository's
     * EVSystemState reads it; no file names the observing bit itself.
     */
    fun isObserving(): Boolean = hasBit32() && !hasBit16()

    /** Exiting (bit 128, system_state_isExiting of StateSyncLambda). */
    fun isStopping(): Boolean = stateMask != Long.MIN_VALUE && (stateMask and 128) == 128L

    /** Still starting up (bit 256), which also keeps ObsaLin.isUsable false. */
    fun isStarting(): Boolean = hasBit256()

    /** What keeps ObsaLin.isUsable false besides a pause: moving, aligning or starting (8, 16, 256). */
    fun isBlocking(): Boolean = hasBit8() || hasBit16() || hasBit256()

    /** The science mission's goto and start wait while the mount is blocking (chosen: no file names a goto-blocked bit). */
    fun isGotoBlocked(): Boolean = isBlocking()

    fun hasBit32(): Boolean {
        // Long.MIN_VALUE marks an unset mask, and every check returns false for it.
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 32) == 32L
    }

    fun hasBit512(): Boolean {
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 512) == 512L
    }

    fun hasBit1(): Boolean {
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 1) == 1L
    }

    fun hasBit16(): Boolean {
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 16) == 16L
    }

    fun hasBit256(): Boolean {
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 256) == 256L
    }

    fun hasBit4(): Boolean {
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 4) == 4L
    }

    fun hasBit8(): Boolean {
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 8) == 8L
    }

    fun hasBit64(): Boolean {
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 64) == 64L
    }

    fun hasBit2(): Boolean {
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 2) == 2L
    }

    fun hasBit8192(): Boolean {
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 8192) == 8192L
    }

    fun hasBit8388608(): Boolean {
        if (this.stateMask == Long.MIN_VALUE) return false
        return (this.stateMask and 8388608) == 8388608L
    }

    @Keep
    override fun toString(): String {
        return Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(EVSystemState::class.java).lenient().toJson(this)
    }
}
