package app.objects

import app.astro2.CelestialObjectSnapshot
import app.astro2.MovingObjectTrajectory
import app.astro2.TrajectoryPoint
import app.navigation.SceneCoordinator
import app.sky.render.PacketFactory
import com.google.flatbuffers.FlatBufferBuilder

/** Message type of the selection packet (chosen: the types the app names are 2, 3, 6, 10 to 13). */
private const val SELECTION_MESSAGE: Byte = 14

/**
 * The renderer packet that redraws the selection (EvUtils.handleObjectSelection): the selected id,
 * the paths to draw — [trajectories], then [overlays] (science-event circles) — each with its
 * object id, name, object type, time dependency, points (timestamp, ra, dec) and colour, and the
 * ids of the scene's objects, wrapped as a renderer message.
 */
fun buildSelectionPacket(
    coordinator: SceneCoordinator,
    trajectories: List<MovingObjectTrajectory>,
    overlays: List<MovingObjectTrajectory>,
    snapshots: List<CelestialObjectSnapshot>,
): ByteArray {
    val builder = FlatBufferBuilder(1024)
    val paths = (trajectories + overlays).map { path ->
        val name = builder.createString(path.objectName)
        val color = path.color?.let { builder.createString(it) } ?: 0
        val pointVector = builder.createTrajectoryPoints(path)
        builder.startTable(6)
        builder.addLong(0, path.objectId.toLong(), 0L)
        builder.addOffset(1, name, 0)
        builder.addInt(2, path.objectType.ordinal, 0)
        builder.addInt(3, path.timeDependency, 0)
        builder.addOffset(4, pointVector, 0)
        if (color != 0) builder.addOffset(5, color, 0)
        builder.endTable()
    }
    val pathVector = builder.createVectorOfTables(paths.toIntArray())
    builder.startVector(8, snapshots.size, 8)
    for (snapshot in snapshots.asReversed()) builder.addLong(snapshot.id.toLong())
    val idVector = builder.endVector()
    builder.startTable(3)
    builder.addLong(0, coordinator.selectedObjectId.value?.toLong() ?: 0L, 0L)
    builder.addOffset(1, pathVector, 0)
    builder.addOffset(2, idVector, 0)
    builder.finish(PacketFactory.buildPacket(builder, builder.endTable(), SELECTION_MESSAGE))
    return builder.sizedByteArray()
}

/** The vector of a path's (timestamp, ra, dec) point structs, written back to front. */
internal fun FlatBufferBuilder.createTrajectoryPoints(path: MovingObjectTrajectory): Int {
    val points = path.points.filterIsInstance<TrajectoryPoint>()
    startVector(16, points.size, 8)
    for (point in points.asReversed()) {
        prep(8, 16)
        putFloat(point.dec)
        putFloat(point.ra)
        putLong(point.timestamp)
    }
    return endVector()
}
