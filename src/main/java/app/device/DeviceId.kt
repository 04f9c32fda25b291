@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package app.device

/** The id that a UniDevice carries (UniDevice.id). */
typealias DeviceId = kotlin.uuid.Uuid
