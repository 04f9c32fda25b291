/*
 * Like HubArticleContent, but under a caller-named collection: name x gives
 * x/{documentId}/{languageCode}/content.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

data class HubCollectionContent(
    val name: String,
    val documentId: String,
    val languageCode: String,
) : Route() {
    override fun path(): String = "$name/$documentId/$languageCode/content"
}
