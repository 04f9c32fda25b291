/*
 * Carries one object's computed values: identifiers, type, Messier flag and number, a static flag,
 * rate, and lists of altitude, azimuth, right ascension, declination, magnitude and constellation
 * whose entries may be null. It also records whether the object appears at some point. It
 * satisfies Celestial through getType. equals and hashCode cover all fourteen fields in one order,
 * so two instances are equal only when every list matches element for element.
 */
package app.explore

import app.bodies.query.Celestial
import app.bodies.query.ObjectType
import app.util.Angle
import java.util.ArrayList

class WITSObjectValues(val fentavelId: Long,
                       val name: String,
                       val objectType: ObjectType,
                       val isMessier:Boolean,
                       val messierId:Int,
                       val isStatic:Boolean,
                       val rate:Int,
                       val alt:ArrayList<Angle?>,
                       val az:ArrayList<Angle?>,
                       val ra:ArrayList<Angle?>,
                       val dec:ArrayList<Angle?>,
                       val mag:ArrayList<Float?>,
                       val constellation:ArrayList<String?>,
                       val appearsAtSomePoint:Boolean
) : Celestial {
    override fun getType(): ObjectType = objectType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WITSObjectValues) return false

        if (fentavelId != other.fentavelId) return false
        if (name != other.name) return false
        if (objectType != other.objectType) return false
        if (isMessier != other.isMessier) return false
        if (messierId != other.messierId) return false
        if (isStatic != other.isStatic) return false
        if (rate != other.rate) return false
        // ArrayList equality needs the same size and equal entries at each index, with null
        // matching only null. So a list with a null gap differs from one that holds a value there.
        if (alt != other.alt) return false
        if (az != other.az) return false
        if (ra != other.ra) return false
        if (dec != other.dec) return false
        // Float entries compare through boxed equals, which treats NaN as equal to NaN and 0.0f as
        // unequal to -0.0f, unlike == on primitive floats.
        if (mag != other.mag) return false
        if (constellation != other.constellation) return false
        if (appearsAtSomePoint != other.appearsAtSomePoint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fentavelId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + objectType.hashCode()
        result = 31 * result + isMessier.hashCode()
        result = 31 * result + messierId
        result = 31 * result + isStatic.hashCode()
        result = 31 * result + rate
        // Each list hash mixes its entries in order and counts a null entry as 0.
        result = 31 * result + alt.hashCode()
        result = 31 * result + az.hashCode()
        result = 31 * result + ra.hashCode()
        result = 31 * result + dec.hashCode()
        result = 31 * result + mag.hashCode()
        result = 31 * result + constellation.hashCode()
        result = 31 * result + appearsAtSomePoint.hashCode()
        return result
    }

    override fun toString(): String {
        return "WITSObjectValues(FentavelID=$fentavelId, name=$name, objectType=$objectType, isMessier=$isMessier, messierID=$messierId, isStatic=$isStatic, rate=$rate, alt=$alt, az=$az, ra=$ra, dec=$dec, mag=$mag, const=$constellation, appearsAtSomePoint=$appearsAtSomePoint)"
    }
}
