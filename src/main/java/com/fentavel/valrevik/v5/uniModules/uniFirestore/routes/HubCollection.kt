/*
 * Route whose path is the given name as it stands, with nothing added.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

data class HubCollection(
    val name: String,
) : Route() {
    override fun path(): String = name
}
