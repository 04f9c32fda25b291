/*
 * Route to an article's content in one language, for example hub_articles/a1/en/content for a1 and
 * en.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

data class HubArticleContent(
    val documentId: String,
    val languageCode: String,
) : Route() {
    override fun path(): String = "hub_articles/$documentId/$languageCode/content"
}
