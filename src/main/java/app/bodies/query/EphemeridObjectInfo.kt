/*
 * Holds nine lists of values for one object, assigned after construction through lateinit
 * properties, and gives equality, hashing and a string form based on all of them. Every property
 * must be assigned before equals, hashCode or toString is called, since reading an unset lateinit
 * property throws.
 */
package app.bodies.query

import app.util.Angle

class EphemeridObjectInfo {
    lateinit var alt: List<Angle>
    lateinit var az: List<Angle>
    lateinit var ra: List<Angle>
    lateinit var dec: List<Angle>
    lateinit var mag: List<Float?>
    lateinit var dist: List<Double?>
    lateinit var elongation: List<Angle?>
    lateinit var constellation: ArrayList<String>
    lateinit var phase: ArrayList<Float>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EphemeridObjectInfo) return false

        // Lists compare element by element, so two instances holding different list objects with
        // the same contents are equal.
        if (alt != other.alt) return false
        if (az != other.az) return false
        if (ra != other.ra) return false
        if (dec != other.dec) return false
        if (mag != other.mag) return false
        if (dist != other.dist) return false
        if (elongation != other.elongation) return false
        if (constellation != other.constellation) return false
        if (phase != other.phase) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the nine list hashes in the same order that equals checks them, so equal
        // instances hash alike.
        var result = alt.hashCode()
        result = 31 * result + az.hashCode()
        result = 31 * result + ra.hashCode()
        result = 31 * result + dec.hashCode()
        result = 31 * result + mag.hashCode()
        result = 31 * result + dist.hashCode()
        result = 31 * result + elongation.hashCode()
        result = 31 * result + constellation.hashCode()
        result = 31 * result + phase.hashCode()
        return result
    }
    override fun toString(): String {
        return "EphemeridObjectInfo(alt=$alt, az=$az, ra=$ra, dec=$dec, mag=$mag, dist=$dist, elongation=$elongation, constellation=$constellation, phase=$phase)"
    }
}
