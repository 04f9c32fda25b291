package converters

import androidx.room.TypeConverter
import app.bodies.query.Distance
import app.bodies.query.DistanceUA
import app.bodies.query.UniFloat
import app.util.Angle

/**
 * Room type converter of the catalogue database. The database keeps its numbers as fixed-point
 * integers: angles in millionths of a degree, magnitudes and elongations in hundredths, distances
 * in kilometres, and astronomical-unit distances in millionths of an AU. A SQL NULL stays null.
 */
class AngleConverter {
    companion object {
        @JvmStatic
        @TypeConverter
        fun toAngle(value: Int?): Angle? = value?.let { Angle(it / 1_000_000f) }

        @JvmStatic
        @TypeConverter
        fun toFloatValue(value: Int?): UniFloat? = value?.let { UniFloat(it / 100f) }

        @JvmStatic
        @TypeConverter
        fun toDistance(value: Long?): Distance? = value?.let { Distance(it.toDouble()) }

        @JvmStatic
        @TypeConverter
        fun toDistanceUA(value: Long?): DistanceUA? = value?.let { DistanceUA().apply { this.value = it / 1_000_000.0 } }
    }
}
