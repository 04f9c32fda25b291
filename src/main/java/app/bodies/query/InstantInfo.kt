/*
 * Holds one set of nullable values for an object, fixed at construction, with equality, hashing
 * and a string form over all eight fields. The hash and the string form also keep a constellation
 * slot that is always null.
 */
package app.bodies.query

import app.util.Angle

class InstantInfo(
        val alt: Angle?,
        val az: Angle?,
        val ra: Angle?,
        val dec: Angle?,
        val mag: Float?,
        val dist: Double?,
        val elongation : Angle?,
        val phase: Float?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstantInfo) return false

        if (alt != other.alt) return false
        if (az != other.az) return false
        if (ra != other.ra) return false
        if (dec != other.dec) return false
        if (mag != other.mag) return false
        if (dist != other.dist) return false
        if (elongation != other.elongation) return false
        if (phase != other.phase) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so instances that are equal under equals, nulls included,
        // get the same hash; with every field null the result is 0.
        var result = alt?.hashCode() ?: 0
        result = 31 * result + (az?.hashCode() ?: 0)
        result = 31 * result + (ra?.hashCode() ?: 0)
        result = 31 * result + (dec?.hashCode() ?: 0)
        result = 31 * result + (mag?.hashCode() ?: 0)
        result = 31 * result + (dist?.hashCode() ?: 0)
        result = 31 * result + (elongation?.hashCode() ?: 0)
        // The constellation slot is always null and adds nothing
        result = 31 * result
        result = 31 * result + (phase?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The printed label is Instant, not the class name.
        return "Instant(alt=$alt, az=$az, ra=$ra, dec=$dec, mag=$mag, dist=$dist, elongation=$elongation, constellation=null, phase=$phase)"
    }
}
