/*
 * Route to a user's whole favorite_items collection, the parent of every FavoriteItem document.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

data class FavoriteItems(
    val uid: String,
) : Route() {
    override fun path(): String = "usersData/$uid/favorite_items"
}
