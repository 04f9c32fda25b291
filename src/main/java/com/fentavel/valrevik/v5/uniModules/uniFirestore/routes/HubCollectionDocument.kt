/*
 * Route to document documentId inside the collection given by name, joined with one slash.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

data class HubCollectionDocument(
    val name: String,
    val documentId: String,
) : Route() {
    override fun path(): String = "$name/$documentId"
}
