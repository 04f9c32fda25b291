/*
 * Route to one article document directly under the hub_articles collection.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

data class HubArticleDocument(
    val documentId: String,
) : Route() {
    override fun path(): String = "hub_articles/$documentId"
}
