/*
 * Maps one document id to its path.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

/**
 * Route to `whats_new/{documentId}`.
 */
data class WhatsNewDocument(
    val documentId: String
): Route() {
    /**
     * Example: "a1" gives whats_new/a1.
     */
    override fun path(): String = "whats_new/$documentId"
}
