/*
 * Describes one sky object: its identifiers and type, right ascension and declination, Messier
 * flag and number, rate, visual magnitude and a list of TimeLapse windows. It exposes its type to
 * the Celestial interface through getType. equals and hashCode work by value over all ten fields,
 * so instances compare correctly inside the ArrayList that WITSInterpretedResult holds.
 */
package app.explore

import app.bodies.query.Celestial
import app.bodies.query.ObjectType
import app.util.Angle
import java.util.ArrayList

class WITSObjectObservableTimeLapses(val fentavelId: Long,
                                     val name: String,
                                     val objectType: ObjectType,
                                     val ra:Angle,
                                     val dec:Angle,
                                     val isMessier:Boolean,
                                     val messierId:Int,
                                     val rate:Int,
                                     val vMag:Float,
                                     val timeLapses:ArrayList<TimeLapse>
) : Celestial {
    override fun getType(): ObjectType = objectType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WITSObjectObservableTimeLapses) return false

        if (fentavelId != other.fentavelId) return false
        if (name != other.name) return false
        if (objectType != other.objectType) return false
        if (ra != other.ra) return false
        if (dec != other.dec) return false
        if (isMessier != other.isMessier) return false
        if (messierId != other.messierId) return false
        if (rate != other.rate) return false
        // compareTo rather than != makes NaN equal to NaN and makes 0.0f differ from -0.0f. This
        // matches Float.hashCode, which hashes the raw bits, so equal objects keep equal hashes.
        if (vMag.compareTo(other.vMag) != 0) return false
        if (timeLapses != other.timeLapses) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fentavelId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + objectType.hashCode()
        result = 31 * result + ra.hashCode()
        result = 31 * result + dec.hashCode()
        result = 31 * result + isMessier.hashCode()
        result = 31 * result + messierId
        result = 31 * result + rate
        result = 31 * result + vMag.hashCode()
        // The list hash depends on order and on each TimeLapse's hashCode, so reordering the
        // windows changes the hash.
        result = 31 * result + timeLapses.hashCode()
        return result
    }

    override fun toString(): String {
        return "WITSObjectObservableTimeLapses(FentavelID=$fentavelId, name=$name, objectType=$objectType, ra=$ra, dec=$dec, isMessier=$isMessier, messierID=$messierId, rate=$rate, vMag=$vMag, timeLapses=$timeLapses)"
    }
}
