/*
 * Exposes a shared function that returns an Item's value, which may be null.
 */
package app.tree

import items.Item

object ItemValueGetter {
    val instance: (Item) -> Any? = { it.value }
}
