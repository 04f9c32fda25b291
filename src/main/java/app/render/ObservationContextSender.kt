package app.render

import app.astro2.ObservationContext
import app.sky.render.PacketFactory
import com.google.flatbuffers.FlatBufferBuilder
import device.DeviceType

/**
 * Sends the observation context to the renderer (message type 6): the timestamp (field 0), the
 * observer's location as a struct of latitude, longitude and altitude (field 1), the orientation
 * as a struct of its timestamp, four zero bytes and three zero angles (field 2) and, when a device
 * is placed, its pointing as a struct of a mode flag (0 for a telescope), azimuth and altitude in
 * radians (field 3). Moved here from the R8 dump app/helpers/AppHelpers.serializeCameraState,
 * which writes it with the builder's obfuscated names. Returns whether the renderer took it.
 */
fun SkymapController.sendObservationContext(context: ObservationContext): Boolean {
    val builder = FlatBufferBuilder(1024)
    builder.startTable(4)
    builder.addLong(0, context.timestamp, 0L)
    val location = context.location
    // Structs are written from the end toward the start, so their values go in reverse order.
    builder.prep(8, 24)
    builder.putDouble(location.altitude)
    builder.putDouble(location.longitude)
    builder.putDouble(location.latitude)
    builder.addStruct(1, builder.offset(), 0)
    builder.prep(8, 24)
    builder.putLong(context.orientation.timestamp)
    builder.putInt(0)
    builder.putFloat(0.0f)
    builder.putFloat(0.0f)
    builder.putFloat(0.0f)
    builder.addStruct(2, builder.offset(), 0)
    val pointing = context.deviceLocation
    if (pointing != null) {
        val modeFlag = if (pointing.deviceType != DeviceType.TELESCOPE) 1 else 0
        // Degrees are converted to radians, for example 90.0 becomes about 1.5708.
        val altitudeRadians = (pointing.altitudeDeg * Math.PI / 180.0).toFloat()
        val azimuthRadians = (pointing.azimuthDeg * Math.PI / 180.0).toFloat()
        builder.prep(4, 12)
        builder.putInt(modeFlag)
        builder.putFloat(azimuthRadians)
        builder.putFloat(altitudeRadians)
        builder.addStruct(3, builder.offset(), 0)
    }
    builder.finish(PacketFactory.buildPacket(builder, builder.endTable(), 6.toByte()))
    return send(builder.sizedByteArray())
}
