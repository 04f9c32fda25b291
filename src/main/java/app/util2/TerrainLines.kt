package app.util2

import com.google.flatbuffers.FlatBufferBuilder
import fennerex.models.UniSilhouetteLine

/** The horizon or silhouette lines in the order that TerrainBridge writes them. */
fun AppUtils.Companion.convertPoints(lines: List<UniSilhouetteLine>): List<UniSilhouetteLine> = lines

/**
 * Writes one terrain line as a table of the terrain packet: its points (azimuth, altitude,
 * elevation, distance, importance as float structs) and its sector; returns the table's offset.
 */
fun AppUtils.Companion.packPoint(builder: FlatBufferBuilder, line: UniSilhouetteLine): Int {
    builder.startVector(20, line.points.size, 4)
    for (point in line.points.asReversed()) {
        builder.prep(4, 20)
        builder.putFloat(point.importance)
        builder.putFloat(point.distance)
        builder.putFloat(point.elevation)
        builder.putFloat(point.altitude)
        builder.putFloat(point.azimuth)
    }
    val points = builder.endVector()
    builder.startTable(2)
    builder.addOffset(0, points, 0)
    builder.addInt(1, line.sectorIndex, 0)
    return builder.endTable()
}
