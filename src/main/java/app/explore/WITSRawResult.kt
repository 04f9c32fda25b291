/*
 * Holds one raw result: a timestamp, a latitude and longitude, the per-object WITSObjectValues, a
 * list of timestamps and a precise flag. equals and hashCode cover these six fields in one order
 * and compare the lists element by element. As in WITSInterpretedResult, the hash keeps a zero
 * slot, here between timestamps and precise.
 */
package app.explore

import app.util.Angle
import java.util.ArrayList

class WITSRawResult(val timestamp:Long, val latitude:Angle, val longitude:Angle, val result:ArrayList<WITSObjectValues>, val timestamps:ArrayList<Long>, val precise:Boolean) : WITSResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WITSRawResult) return false

        if (timestamp != other.timestamp) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (result != other.result) return false
        if (timestamps != other.timestamps) return false
        if (precise != other.precise) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + this.result.hashCode()
        result = 31 * result + timestamps.hashCode()
        result = 31 * result // tag is always 0
        result = 31 * result + precise.hashCode()
        return result
    }

    override fun toString(): String {
        return "WITSRawResult(timestamp=$timestamp, latitude=$latitude, longitude=$longitude, result=$result, timestamps=$timestamps, tag=0, precise=$precise)"
    }
}
