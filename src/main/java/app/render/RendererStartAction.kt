/*
 * Invokes the renderer's onStart callback if set, otherwise nothing.
 */
package app.render

internal suspend fun startRenderer(renderer: SkymapController) {
    renderer.onStart?.invoke()
}
