/*
 * Passes the hit's object id to onObjectSelected, if one is set.
 */
package app.render

internal suspend fun refreshRenderer(renderer: SkymapController, hit: ObjectHitResult) {
    renderer.onObjectSelected?.invoke(hit.objectId)
}
