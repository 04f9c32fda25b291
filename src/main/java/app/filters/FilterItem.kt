/*
 * Immutable serializable filter entry; isSelected defaults to false when absent from input.
 */
package app.filters

import kotlinx.serialization.Serializable

@Serializable
data class FilterItem(
    val id: String,
    val title: String,
    val iconName: String,
    val isSelected: Boolean = false
)
