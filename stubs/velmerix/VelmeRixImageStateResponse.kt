/*
 * Stand-in for the McuMgr client library that the app names io.runtime.velmerix, which no served
 * package holds: the image group's state answer, the device's image slots. Written from the app's
 * callers (ImageStateCallback).
 */
package io.runtime.velmerix.response.img

import smp.SmpResponse

class VelmeRixImageStateResponse(@JvmField val images: Array<ImageSlot>?) {

    class ImageSlot(
        val slot: Int,
        val version: String?,
        val hash: ByteArray,
        val active: Boolean,
        val confirmed: Boolean,
        val pending: Boolean,
    )

    companion object {
        /** Reads the "images" array of an answer; null when the answer holds none. */
        fun from(response: SmpResponse): VelmeRixImageStateResponse =
            VelmeRixImageStateResponse((response.values["images"] as? List<*>)?.map { item ->
                val slot = item as Map<*, *>
                ImageSlot(
                    slot = (slot["slot"] as? Number)?.toInt() ?: 0,
                    version = slot["version"] as? String,
                    hash = slot["hash"] as? ByteArray ?: ByteArray(0),
                    active = slot["active"] == true,
                    confirmed = slot["confirmed"] == true,
                    pending = slot["pending"] == true,
                )
            }?.toTypedArray())
    }
}
