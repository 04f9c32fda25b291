package app.quarator.snapshot

import app.astro.GalbeTec
import app.astro2.CelestialObjectSnapshot
import app.astro2.LodConfig
import app.astro2.MovingDetails
import app.astro2.MovingObject
import app.astro2.MovingObjectTrajectory
import app.astro2.ObserverLocation
import app.astro2.StaticDetails
import app.astro2.StaticObject
import app.astro2.TimeUpdate
import app.objects.createTrajectoryPoints
import app.astronomy.Astronomy
import app.quarator.DsoSizeCache
import app.quarator.StarColorLoader
import app.sky.render.PacketFactory
import com.google.flatbuffers.FlatBufferBuilder

/** Message type of the celestial scene (chosen: the other renderer messages use 2, 3, 4, 6, 11 to 14). */
private const val SCENE_MESSAGE: Byte = 1

/**
 * The object as the renderer draws it at [epochSeconds] for [observer]: its catalog position, its
 * altitude and azimuth there, its deep-sky size ([sizes]) and its star colour ([colors]). A moving
 * body (time-dependent) is a MovingObject, any other a StaticObject. [lodConfig],
 * [illustrationColorHex] and [distance] are taken as given.
 */
fun GalbeTec.toCelestialSnapshot(
    colors: StarColorLoader,
    sizes: DsoSizeCache,
    observer: ObserverLocation,
    epochSeconds: Long,
    lodConfig: LodConfig?,
    illustrationColorHex: String?,
    distance: Float,
): CelestialObjectSnapshot {
    // ra is altitude and dec azimuth in the result of toHorizontal.
    val horizontal = Astronomy.toHorizontal(ra, dec, observer.latitude, observer.longitude, epochSeconds)
    val size = sizes.sizeFor(fentavelID, messierID, objectType)
    val kind = if (timeDependency != 0) {
        MovingObject(MovingDetails())
    } else {
        StaticObject(
            StaticDetails(
                colorHex = colors.colorsById[fentavelID],
                messierID = if (messierID > 0) "M$messierID" else null,
            )
        )
    }
    return CelestialObjectSnapshot(
        fentavelID, name, null, objectType, timeDependency, epochSeconds,
        ra.toFloat(), dec.toFloat(), horizontal.ra.toFloat(), horizontal.dec.toFloat(), vMag,
        distance, rate, 0f,
        size?.majorAxis, size?.minorAxis, size?.positionAngle,
        null, null,
        kind, lodConfig, illustrationColorHex
    )
}

/**
 * The celestial scene message: the objects (id, name, type, time dependency, ra/dec in degrees,
 * magnitude, colour, deep-sky axes and angle), the trajectories (object id and points of
 * timestamp, ra, dec), the scene time (milliseconds and local sidereal hours), the primary and
 * secondary bodies' positions in radians when there are such bodies, and whether the objects
 * replace the renderer's ones; wrapped as a renderer message.
 */
fun buildSceneFlatBuffer(
    objects: List<CelestialObjectSnapshot>,
    trajectories: List<MovingObjectTrajectory>,
    time: TimeUpdate,
    hasPrimary: Boolean,
    primaryRa: Float,
    primaryDec: Float,
    hasSecondary: Boolean,
    secondaryRa: Float,
    secondaryDec: Float,
    replaceObjects: Boolean,
): ByteArray {
    val builder = FlatBufferBuilder(64 * 1024)
    val objectOffsets = objects.map { obj ->
        val name = obj.name?.let { builder.createString(it) } ?: 0
        val color = (obj.illustrationColorHex ?: ((obj.kind as? StaticObject)?.details?.colorHex))
            ?.let { builder.createString(it) } ?: 0
        builder.startTable(11)
        builder.addLong(0, obj.id.toLong(), 0L)
        if (name != 0) builder.addOffset(1, name, 0)
        builder.addInt(2, obj.objectType.ordinal, 0)
        builder.addInt(3, obj.timeDependency, 0)
        builder.addFloat(4, obj.ra, 0.0)
        builder.addFloat(5, obj.dec, 0.0)
        builder.addFloat(6, obj.magnitude, 0.0)
        if (color != 0) builder.addOffset(7, color, 0)
        builder.addFloat(8, obj.majorAxis ?: 0f, 0.0)
        builder.addFloat(9, obj.minorAxis ?: 0f, 0.0)
        builder.addFloat(10, obj.positionAngle ?: 0f, 0.0)
        builder.endTable()
    }
    val objectVector = builder.createVectorOfTables(objectOffsets.toIntArray())
    val trajectoryOffsets = trajectories.map { path ->
        val pointVector = builder.createTrajectoryPoints(path)
        builder.startTable(2)
        builder.addLong(0, path.objectId.toLong(), 0L)
        builder.addOffset(1, pointVector, 0)
        builder.endTable()
    }
    val trajectoryVector = builder.createVectorOfTables(trajectoryOffsets.toIntArray())
    builder.startTable(11)
    builder.addOffset(0, objectVector, 0)
    builder.addOffset(1, trajectoryVector, 0)
    builder.addLong(2, time.timestampMs, 0L)
    builder.addDouble(3, time.localSiderealTime, 0.0)
    builder.addBoolean(4, hasPrimary, false)
    builder.addFloat(5, primaryRa, 0.0)
    builder.addFloat(6, primaryDec, 0.0)
    builder.addBoolean(7, hasSecondary, false)
    builder.addFloat(8, secondaryRa, 0.0)
    builder.addFloat(9, secondaryDec, 0.0)
    builder.addBoolean(10, replaceObjects, false)
    builder.finish(PacketFactory.buildPacket(builder, builder.endTable(), SCENE_MESSAGE))
    return builder.sizedByteArray()
}
