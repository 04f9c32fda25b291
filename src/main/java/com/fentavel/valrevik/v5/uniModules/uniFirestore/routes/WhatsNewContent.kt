/*
 * Maps a document id and language code to the path of that language's content.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

/**
 * Route to `whats_new/{documentId}/{languageCode}/content`.
 */
data class WhatsNewContent(
    val documentId: String,
    val languageCode: String
): Route() {
    /**
     * Example: ("a1", "en") gives whats_new/a1/en/content.
     */
    override fun path(): String = "whats_new/$documentId/$languageCode/content"
}
