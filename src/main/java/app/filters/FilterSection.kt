/*
 * Immutable serializable filter group holding its items plus display and selection settings.
 */
package app.filters

import kotlinx.serialization.Serializable

/**
 * Decoding requires only id, title and items; other fields take their defaults.
 */
@Serializable
data class FilterSection(
    val id: String,
    val title: String,
    val description: String? = null,
    val items: List<FilterItem>,
    val isExpanded: Boolean = true,
    val isDisabled: Boolean = false,
    val allowsMultipleSelection: Boolean = true,
    val hasSelectAllOption: Boolean = false,
    val isAllSelected: Boolean = false,
    val allSelectedLabel: String? = null
)
