/*
 * Holds one interpreted result: a timestamp, a latitude and longitude, the objects with their
 * observable time lapses, a list of timestamps and the parameters used. equals compares all six
 * fields, and the lists compare element by element through each element's own equals. hashCode
 * mixes the same fields in the same order with the factor 31, so equal results hash alike.
 */
package app.explore

import app.util.Angle
import java.util.ArrayList

class WITSInterpretedResult(val timestamp:Long, val latitude:Angle,val longitude:Angle,val result:ArrayList<WITSObjectObservableTimeLapses>,val timestamps:ArrayList<Long>, val witsParam:WITSParameters) :
        WITSResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WITSInterpretedResult) return false

        if (timestamp != other.timestamp) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (result != other.result) return false
        if (timestamps != other.timestamps) return false
        if (witsParam != other.witsParam) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + this.result.hashCode()
        result = 31 * result + timestamps.hashCode()
        // Multiplying without adding leaves a zero-valued slot in the hash chain between
        // timestamps and witsParam, and toString prints tag=0 as fixed text to match.
        result = 31 * result // tag is always 0
        result = 31 * result + witsParam.hashCode()
        return result
    }

    override fun toString(): String {
        return "WITSInterpretedResult(timestamp=$timestamp, latitude=$latitude, longitude=$longitude, result=$result, timestamps=$timestamps, tag=0, witsParam=$witsParam)"
    }
}
