/*
 * Describes one suspending refresh step, keyed by id; a null interval disables throttling.
 */
package app.lifecycle

data class UniLifecycleRefreshHandler(
    val id: String,
    val minIntervalMs: Long?,
    val action: suspend () -> Unit
)
