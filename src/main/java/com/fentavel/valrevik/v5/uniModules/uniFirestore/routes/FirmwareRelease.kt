package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

import app.firestore.config.BackendType

data class FirmwareRelease(
    val deviceType: String,
) : Route() {
    /**
     * deviceType extends the document id rather than adding a segment: "abc" gives
     * "app/firmware_abc".
     */
    override fun path(): String = "app/firmware_$deviceType"

    // Firmware releases are always read from the server.
    override fun backendType(): BackendType = BackendType.Server
}
