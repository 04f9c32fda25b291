/*
 * Route to one favorite document, usersData/{uid}/favorite_items/{objectId}, built from both ids.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

data class FavoriteItem(
    val uid: String,
    val objectId: String,
) : Route() {
    override fun path(): String = "usersData/$uid/favorite_items/$objectId"
}
